/*
 * Implements TeacherAttendanceRestClient by turning each call into a RestTemplate.exchange on
 * rootUrl plus the path template. Placeholders are filled from a map keyed by name, and request
 * objects are wrapped in an HttpEntity. The constructor prepares the shared template with Gson as
 * its only converter and the interceptor obtained through the Context. Every method shares one
 * failure path: a NestedRuntimeException from the exchange is rethrown when no RestErrorHandler is
 * set; otherwise it goes to the handler and the method returns null, so callers that set a handler
 * must check for null.
 */
package torvafen.android.rest.client;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.androidannotations.api.rest.RestErrorHandler;
import org.springframework.core.NestedRuntimeException;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;
import org.springframework.http.client.ClientHttpRequestInterceptor;
import org.springframework.http.converter.json.GsonHttpMessageConverter;
import org.springframework.web.client.RestTemplate;

import torvafen.android.db.po.teacherattendance.SchoolLocationRequest;
import torvafen.android.db.po.teacherattendance.TeacherCheck;
import torvafen.android.db.po.teacherattendance.TeacherCheckDaily;
import torvafen.android.db.po.teacherattendance.TeacherCheckRequest;
import torvafen.android.db.po.teacherattendance.TeacherCheckSummary;
import torvafen.android.libary.utils.http.HttpBasicAuthenticatorInterceptor_;
import torvafen.android.rest.client.java.util.List_TeacherCheck;
import torvafen.android.rest.client.java.util.List_TeacherCheckSummary;

public final class TeacherAttendanceRestClient_ implements TeacherAttendanceRestClient{

	/**
	 * Shared by all calls; it is assigned only in the constructor.
	 */
	private RestTemplate restTemplate;
	/**
	 * Prefixed to every path template before the placeholders are expanded.
	 */
	private String rootUrl;
	/**
	 * Null until setRestErrorHandler is called; once set, every method stops rethrowing and
	 * returns null on failure.
	 */
	private RestErrorHandler restErrorHandler;

	public TeacherAttendanceRestClient_(Context context) {
		rootUrl = "";
		restTemplate = new RestTemplate();
		// Clearing first drops RestTemplate's default converters, so Gson alone writes request
		// bodies and reads every reply, including the String ones.
		restTemplate.getMessageConverters().clear();
		restTemplate.getMessageConverters().add(new GsonHttpMessageConverter());
		// A fresh list is installed before the add, so this template ends up with exactly one
		// interceptor.
		restTemplate.setInterceptors(new ArrayList<ClientHttpRequestInterceptor>());
		// The interceptor is obtained through the given Context and runs on every request this
		// template sends.
		restTemplate.getInterceptors().add(HttpBasicAuthenticatorInterceptor_.getInstance_(context));
	}
	
	@Override
	public void setRestErrorHandler(RestErrorHandler restErrorHandler) {
		this.restErrorHandler = restErrorHandler;
	}

	@Override
	public TeacherCheck getTeacherCheck(String teacherId) {
		try {
			HashMap<String, Object> uriVariables;
			uriVariables = new HashMap<String, Object>();
			// The key must match the {teacherId} placeholder by name; for example "42" expands the
			// path to v1/teacher/check/byteacher/42/today.
			uriVariables.put("teacherId", teacherId);
			ResponseEntity<TeacherCheck> responseEntity = restTemplate.exchange(rootUrl +"v1/teacher/check/byteacher/{teacherId}/today",
			    HttpMethod.GET, null, TeacherCheck.class, uriVariables);
			// getBody() can itself be null when the reply has no content, so a null result does
			// not always mean an error was handled.
			return responseEntity.getBody();
		} catch (NestedRuntimeException e) {
			// The catch covers RestTemplate's HTTP and transport errors, which extend
			// NestedRuntimeException; other runtime exceptions pass through untouched.
			if (restErrorHandler == null) {
				throw e;
			}
			else {
				restErrorHandler.onRestClientExceptionThrown(e);
				// The handler is called before the null return, so it sees the failure even though
				// the caller gets only null.
				return null;
			}
		}
	}

	@Override
	public TeacherCheckDaily getTeacherCheckDaily() {
		try {
			// The path has no placeholders, so the exchange overload without a variables map is
			// used.
			ResponseEntity<TeacherCheckDaily> responseEntity = restTemplate.exchange(rootUrl +"v1/teacher/check/summary/today",
			    HttpMethod.GET, null, TeacherCheckDaily.class);
			return responseEntity.getBody();
		} catch (NestedRuntimeException e) {
			if (restErrorHandler == null) {
				throw e;
			}
			else {
				restErrorHandler.onRestClientExceptionThrown(e);
				return null;
			}
		}
	}

	@Override
	public List<TeacherCheck> getTeacherCheckList(String teacherId, String monthTime) {
		try {
			HashMap<String, Object> uriVariables;
			uriVariables = new HashMap<String, Object>();
			// The order of insertion does not matter, because monthTime and teacherId are matched
			// to the template by name, not by position.
			uriVariables.put("monthTime", monthTime);
			uriVariables.put("teacherId", teacherId);
			// List_TeacherCheck is given as the response class because a class literal cannot
			// express List<TeacherCheck>; its body is returned as that list.
			ResponseEntity<List_TeacherCheck> responseEntity = restTemplate.exchange(rootUrl +"v1/teacher/check/list/{teacherId}/month/{monthTime}",
			    HttpMethod.GET, null, List_TeacherCheck.class, uriVariables);
			return responseEntity.getBody();
		} catch (NestedRuntimeException e) {
			if (restErrorHandler == null) {
				throw e;
			}
			else {
				restErrorHandler.onRestClientExceptionThrown(e);
				return null;
			}
		}
	}

	@Override
	public List<TeacherCheckSummary> getTeacherCheckSummary(String monthTime) {
		try {
			HashMap<String, Object> uriVariables;
			uriVariables = new HashMap<String, Object>();
			uriVariables.put("monthTime", monthTime);
			// This uses the same named-list approach as the per-teacher list, but only monthTime
			// fills the path.
			ResponseEntity<List_TeacherCheckSummary> responseEntity = restTemplate.exchange(rootUrl +"v1/teacher/check/list/month/{monthTime}",
			    HttpMethod.GET, null, List_TeacherCheckSummary.class, uriVariables);
			return responseEntity.getBody();
		} catch (NestedRuntimeException e) {
			if (restErrorHandler == null) {
				throw e;
			}
			else {
				restErrorHandler.onRestClientExceptionThrown(e);
				return null;
			}
		}
	}

	@Override
	public String updateSchoolAddress(String schoolId, SchoolLocationRequest schoolLocationRequest) {
		try {
			HttpEntity<SchoolLocationRequest> httpEntity;
			// The location object becomes the JSON POST body; no headers are set here, so the
			// content type comes from the converter.
			httpEntity = new HttpEntity<SchoolLocationRequest>(schoolLocationRequest);
			HashMap<String, Object> uriVariables;
			uriVariables = new HashMap<String, Object>();
			uriVariables.put("schoolId", schoolId);
			// Only the school id is a URI variable, and the body travels separately in the entity.
			ResponseEntity<String> responseEntity = restTemplate.exchange(rootUrl +"v1/teacher/check/school/location/{schoolId}",
			    HttpMethod.POST, httpEntity, String.class, uriVariables);
			return responseEntity.getBody();
		} catch (NestedRuntimeException e) {
			if (restErrorHandler == null) {
				throw e;
			}
			else {
				restErrorHandler.onRestClientExceptionThrown(e);
				return null;
			}
		}
	}

	@Override
	public String teacherSubmitCheck(TeacherCheckRequest teacherCheckRequest) {
		try {
			HttpEntity<TeacherCheckRequest> httpEntity;
			httpEntity = new HttpEntity<TeacherCheckRequest>(teacherCheckRequest);
			// This is a PUT with a body but no path variables, so the form of exchange without a
			// variables map is used.
			ResponseEntity<String> responseEntity = restTemplate.exchange(rootUrl +"v1/teacher/check/submit",
			    HttpMethod.PUT, httpEntity, String.class);
			return responseEntity.getBody();
		} catch (NestedRuntimeException e) {
			if (restErrorHandler == null) {
				throw e;
			}
			else {
				restErrorHandler.onRestClientExceptionThrown(e);
				return null;
			}
		}
	}


}
