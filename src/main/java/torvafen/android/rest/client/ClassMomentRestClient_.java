/*
 * Implements ClassMomentRestClient by turning each call into one RestTemplate.exchange request.
 * The constructor builds a RestTemplate with only a Gson converter and the basic-auth interceptor.
 * Each method then fills a map of URL variables, appends the path template to rootUrl, sends the
 * request and casts the decoded body to the declared return type. Shared state is the template,
 * the empty rootUrl and an optional error handler, which changes failure behaviour for all
 * methods: with a handler set, a failed call reports the exception and returns null, and without
 * one it rethrows.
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
import org.springframework.http.client.ClientHttpRequestInterceptor;
import org.springframework.http.converter.json.GsonHttpMessageConverter;
import org.springframework.web.client.RestTemplate;

import torvafen.android.db.po.classmoment.ChildWeekSummary;
import torvafen.android.db.po.classmoment.ClassGroupMenu;
import torvafen.android.db.po.classmoment.ClassMoment;
import torvafen.android.db.po.classmoment.ClassMomentForCourse;
import torvafen.android.db.po.classmoment.ClassMomentReply;
import torvafen.android.db.table.ClassWeekSummary;
import torvafen.android.libary.utils.http.HttpBasicAuthenticatorInterceptor_;
import torvafen.android.rest.client.java.util.List_ChildWeekSummary;
import torvafen.android.rest.client.java.util.List_ClassMoment;
import torvafen.android.rest.client.java.util.List_ClassWeekSummary;

public final class ClassMomentRestClient_ implements ClassMomentRestClient {
  /**
   * Configured once in the constructor and reused by every request method.
   */
  private RestTemplate restTemplate;
  /**
   * Empty, so rootUrl.concat(path) yields the path template unchanged and no base address is added
   * here.
   */
  private String rootUrl;
  /**
   * Null until setRestErrorHandler is called; each method checks it only when a request fails.
   */
  private RestErrorHandler restErrorHandler;

  public ClassMomentRestClient_(Context context) {
    rootUrl = "";
    restTemplate = new RestTemplate();
    // Dropping RestTemplate's default converters leaves Gson as the only converter, so every body,
    // including String results, is read and written through it.
    restTemplate.getMessageConverters().clear();
    restTemplate.getMessageConverters().add(new GsonHttpMessageConverter());
    // A fresh mutable list replaces the current interceptors so the next line can append to it.
    restTemplate.setInterceptors(new ArrayList<ClientHttpRequestInterceptor>());
    // Every request passes through this interceptor before it is sent.
    restTemplate.getInterceptors().add(HttpBasicAuthenticatorInterceptor_.getInstance_(context));
  }

  @Override
  public void setRestErrorHandler(RestErrorHandler arg0) {
    // Takes effect for all later calls; passing null restores the rethrow behaviour.
    restErrorHandler = arg0;
  }

  @Override
  public List<ClassMoment> getSchoolMomentList(long schoolId, ClassGroupMenu dataType) {
    // Stays null if the exchange fails and the handler absorbs the exception, and in that case
    // null is what the method returns.
    Object response = null;
    // Keys must match the {placeholders} exactly; insertion order does not matter because lookup
    // is by name.
    HashMap<String, Object> urlVariables = new HashMap<String, Object>();
    try {
      // dataType is expanded through its string form; for example, schoolId 42 gives
      // v3/school/class/moment/42/0/list?type= followed by that string.
      urlVariables.put("dataType", dataType);
      urlVariables.put("schoolId", schoolId);
      // List_ClassMoment carries the element type for Gson, since Java has no class literal for
      // List<ClassMoment>; the body is cast back to the list type on return.
      response = restTemplate.exchange(rootUrl.concat("v3/school/class/moment/{schoolId}/0/list?type={dataType}"), HttpMethod.GET, null, List_ClassMoment.class, urlVariables).getBody();
    } catch (NestedRuntimeException e) {
      if (restErrorHandler!= null) {
        // With a handler set, the exception goes no further, and the method falls through and
        // returns null.
        restErrorHandler.onRestClientExceptionThrown(e);
      } else {
        // Without a handler, the caller sees the original exception.
        throw e;
      }
    }
    return ((List<ClassMoment> ) response);
  }

  @Override
  public ClassMoment getClassMoment(long classMomentId) {
    Object response = null;
    HashMap<String, Object> urlVariables = new HashMap<String, Object>();
    try {
      urlVariables.put("classMomentId", classMomentId);
      // A single path variable, so classMomentId 7 expands to v3/school/class/moment/7/detail.
      response = restTemplate.exchange(rootUrl.concat("v3/school/class/moment/{classMomentId}/detail"), HttpMethod.GET, null, ClassMoment.class, urlVariables).getBody();
    } catch (NestedRuntimeException e) {
      if (restErrorHandler!= null) {
        restErrorHandler.onRestClientExceptionThrown(e);
      } else {
        throw e;
      }
    }
    return ((ClassMoment ) response);
  }

  @Override
  public String getClassCourseSetting(long classId) {
    Object response = null;
    HashMap<String, Object> urlVariables = new HashMap<String, Object>();
    try {
      urlVariables.put("classId", classId);
      response = restTemplate.exchange(rootUrl.concat("v3/school/class/moment/{classId}/course/settings"), HttpMethod.GET, null, String.class, urlVariables).getBody();
    } catch (NestedRuntimeException e) {
      if (restErrorHandler!= null) {
        restErrorHandler.onRestClientExceptionThrown(e);
      } else {
        throw e;
      }
    }
    return ((String ) response);
  }

  @Override
  public ClassMomentForCourse getClassCourse(long momentId) {
    Object response = null;
    HashMap<String, Object> urlVariables = new HashMap<String, Object>();
    try {
      urlVariables.put("momentId", momentId);
      // Same return type as the two-argument getClassCourse but a different path, selected by
      // argument count.
      response = restTemplate.exchange(rootUrl.concat("v3/school/class/moment/{momentId}/course/detail"), HttpMethod.GET, null, ClassMomentForCourse.class, urlVariables).getBody();
    } catch (NestedRuntimeException e) {
      if (restErrorHandler!= null) {
        restErrorHandler.onRestClientExceptionThrown(e);
      } else {
        throw e;
      }
    }
    return ((ClassMomentForCourse ) response);
  }

  @Override
  public ClassWeekSummary getChildWeekSummary(long childId, long weekTime) {
    Object response = null;
    HashMap<String, Object> urlVariables = new HashMap<String, Object>();
    try {
      urlVariables.put("childId", childId);
      urlVariables.put("weekTime", weekTime);
      response = restTemplate.exchange(rootUrl.concat("v2/class/weeksummary/child/{childId}/detail?weekTime={weekTime}"), HttpMethod.GET, null, ClassWeekSummary.class, urlVariables).getBody();
    } catch (NestedRuntimeException e) {
      if (restErrorHandler!= null) {
        restErrorHandler.onRestClientExceptionThrown(e);
      } else {
        throw e;
      }
    }
    return ((ClassWeekSummary ) response);
  }

  @Override
  public List<ChildWeekSummary> getClassWeekSummary(long classId, long weekTime) {
    Object response = null;
    HashMap<String, Object> urlVariables = new HashMap<String, Object>();
    try {
      urlVariables.put("classId", classId);
      urlVariables.put("weekTime", weekTime);
      // Per-child summaries for one class and week, decoded via List_ChildWeekSummary and cast to
      // List<ChildWeekSummary>.
      response = restTemplate.exchange(rootUrl.concat("v2/class/weeksummary/{classId}/list?weekTime={weekTime}"), HttpMethod.GET, null, List_ChildWeekSummary.class, urlVariables).getBody();
    } catch (NestedRuntimeException e) {
      if (restErrorHandler!= null) {
        restErrorHandler.onRestClientExceptionThrown(e);
      } else {
        throw e;
      }
    }
    return ((List<ChildWeekSummary> ) response);
  }

  @Override
  public List<ClassMoment> getClassMomentList(long schoolId, long classId, ClassGroupMenu dataType, long minUpdateTime) {
    Object response = null;
    HashMap<String, Object> urlVariables = new HashMap<String, Object>();
    try {
      urlVariables.put("dataType", dataType);
      // minUpdateTime goes into the query; for example, schoolId 1, classId 2 and minUpdateTime
      // 1000 expand to v3/school/class/moment/1/2/list?type=...&minUpdateTime=1000.
      urlVariables.put("minUpdateTime", minUpdateTime);
      urlVariables.put("classId", classId);
      urlVariables.put("schoolId", schoolId);
      response = restTemplate.exchange(rootUrl.concat("v3/school/class/moment/{schoolId}/{classId}/list?type={dataType}&minUpdateTime={minUpdateTime}"), HttpMethod.GET, null, List_ClassMoment.class, urlVariables).getBody();
    } catch (NestedRuntimeException e) {
      if (restErrorHandler!= null) {
        restErrorHandler.onRestClientExceptionThrown(e);
      } else {
        throw e;
      }
    }
    return ((List<ClassMoment> ) response);
  }

  @Override
  public List<ClassWeekSummary> getChildWeekSummarys(long childId, long minWeekTime) {
    Object response = null;
    HashMap<String, Object> urlVariables = new HashMap<String, Object>();
    try {
      urlVariables.put("childId", childId);
      urlVariables.put("minWeekTime", minWeekTime);
      // Decoded via List_ClassWeekSummary and cast to List<ClassWeekSummary>, so the element type
      // differs from getClassWeekSummary.
      response = restTemplate.exchange(rootUrl.concat("v2/class/weeksummary/child/{childId}/list?minWeekTime={minWeekTime}"), HttpMethod.GET, null, List_ClassWeekSummary.class, urlVariables).getBody();
    } catch (NestedRuntimeException e) {
      if (restErrorHandler!= null) {
        restErrorHandler.onRestClientExceptionThrown(e);
      } else {
        throw e;
      }
    }
    return ((List<ClassWeekSummary> ) response);
  }

  @Override
  public ClassMomentForCourse getClassCourse(long classId, long weekTime) {
    Object response = null;
    HashMap<String, Object> urlVariables = new HashMap<String, Object>();
    try {
      urlVariables.put("classId", classId);
      urlVariables.put("weekTime", weekTime);
      response = restTemplate.exchange(rootUrl.concat("v3/school/class/moment/{classId}/list/course?weekTime={weekTime}"), HttpMethod.GET, null, ClassMomentForCourse.class, urlVariables).getBody();
    } catch (NestedRuntimeException e) {
      if (restErrorHandler!= null) {
        restErrorHandler.onRestClientExceptionThrown(e);
      } else {
        throw e;
      }
    }
    return ((ClassMomentForCourse ) response);
  }

  @Override
  public String getCourseSettingResult(long classId) {
    Object response = null;
    HashMap<String, Object> urlVariables = new HashMap<String, Object>();
    try {
      urlVariables.put("classId", classId);
      // POST with a null entity, so no request body is sent.
      response = restTemplate.exchange(rootUrl.concat("v3/school/class/moment/{classId}/course/settings/save"), HttpMethod.POST, null, String.class, urlVariables).getBody();
    } catch (NestedRuntimeException e) {
      if (restErrorHandler!= null) {
        restErrorHandler.onRestClientExceptionThrown(e);
      } else {
        throw e;
      }
    }
    return ((String ) response);
  }

  @Override
  public ClassMomentReply replyClassMoment(long classId, long classMomentId, ClassMomentReply replyPO) {
    Object response = null;
    // Wrapping replyPO in an HttpEntity with no headers lets the Gson converter serialize it as
    // the PUT body and set the content type.
    HttpEntity<ClassMomentReply> request = new HttpEntity<ClassMomentReply>(replyPO);
    HashMap<String, Object> urlVariables = new HashMap<String, Object>();
    try {
      urlVariables.put("classId", classId);
      urlVariables.put("classMomentId", classMomentId);
      // The server's decoded ClassMomentReply is returned, not the object passed in.
      response = restTemplate.exchange(rootUrl.concat("v3/school/class/moment/{classId}/reply/{classMomentId}"), HttpMethod.PUT, request, ClassMomentReply.class, urlVariables).getBody();
    } catch (NestedRuntimeException e) {
      if (restErrorHandler!= null) {
        restErrorHandler.onRestClientExceptionThrown(e);
      } else {
        throw e;
      }
    }
    return ((ClassMomentReply ) response);
  }

  @Override
  public String deleteClassMomentReply(long classMomentReplyId) {
    Object response = null;
    HashMap<String, Object> urlVariables = new HashMap<String, Object>();
    try {
      urlVariables.put("classMomentReplyId", classMomentReplyId);
      // DELETE without a body, so only the reply id in the path identifies the target.
      response = restTemplate.exchange(rootUrl.concat("v3/school/class/moment/delete/reply/{classMomentReplyId}"), HttpMethod.DELETE, null, String.class, urlVariables).getBody();
    } catch (NestedRuntimeException e) {
      if (restErrorHandler!= null) {
        restErrorHandler.onRestClientExceptionThrown(e);
      } else {
        throw e;
      }
    }
    return ((String ) response);
  }

  @Override
  public String deleteClassMoment(long classId, long classMomentId) {
    Object response = null;
    HashMap<String, Object> urlVariables = new HashMap<String, Object>();
    try {
      urlVariables.put("classId", classId);
      urlVariables.put("classMomentId", classMomentId);
      // Both ids go in the path; for example, classId 3 and classMomentId 9 give
      // v3/school/class/moment/3/delete/9.
      response = restTemplate.exchange(rootUrl.concat("v3/school/class/moment/{classId}/delete/{classMomentId}"), HttpMethod.DELETE, null, String.class, urlVariables).getBody();
    } catch (NestedRuntimeException e) {
      if (restErrorHandler!= null) {
        restErrorHandler.onRestClientExceptionThrown(e);
      } else {
        throw e;
      }
    }
    return ((String ) response);
  }

}
