/*
 * Implements TopicRestClient with a RestTemplate that the constructor sets up with Gson as the
 * only converter and the interceptor from the Context as the only interceptor. Each method builds
 * the URL from rootUrl plus a path template, fills ids from a map keyed by name, wraps any request
 * object in an HttpEntity, and sends a POST whose reply body is returned as a String. Failures
 * follow one rule: without a RestErrorHandler the NestedRuntimeException is rethrown; with one,
 * the handler receives it and the method returns null.
 */
package torvafen.android.rest.client;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;

import org.androidannotations.api.rest.RestErrorHandler;
import org.springframework.core.NestedRuntimeException;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;
import org.springframework.http.client.ClientHttpRequestInterceptor;
import org.springframework.http.converter.json.GsonHttpMessageConverter;
import org.springframework.web.client.RestTemplate;

import torvafen.android.db.po.topic.TopicImageText;
import torvafen.android.db.po.topic.TopicPostCreateRequest;
import torvafen.android.libary.utils.http.HttpBasicAuthenticatorInterceptor_;

public final class TopicRestClient_ implements TopicRestClient{

	private RestTemplate restTemplate;
	private String rootUrl;
	/**
	 * Stays null until setRestErrorHandler runs, and that choice selects rethrowing versus
	 * returning null.
	 */
	private RestErrorHandler restErrorHandler;

	public TopicRestClient_(Context context) {
		rootUrl = "";
		restTemplate = new RestTemplate();
		// Replacing the default converters leaves Gson alone to encode request objects and decode
		// every String reply.
		restTemplate.getMessageConverters().clear();
		restTemplate.getMessageConverters().add(new GsonHttpMessageConverter());
		restTemplate.setInterceptors(new ArrayList<ClientHttpRequestInterceptor>());
		// The interceptor list is rebuilt to hold just this entry, which then applies to every
		// exchange below.
		restTemplate.getInterceptors().add(HttpBasicAuthenticatorInterceptor_.getInstance_(context));
	}
	
	@Override
	public void setRestErrorHandler(RestErrorHandler restErrorHandler) {
		this.restErrorHandler = restErrorHandler;
	}

	@Override
	public String editTopicAndText(long topicPostPictureId, TopicImageText topicImageText) {
		try {
			HttpEntity<TopicImageText> httpEntity;
			httpEntity = new HttpEntity<TopicImageText>(topicImageText);
			HashMap<String, Object> uriVariables;
			uriVariables = new HashMap<String, Object>();
			// The long id is boxed into the map and expanded as decimal text; for example 15 gives
			// v3/topic/post/edit/15/picture.
			uriVariables.put("topicPostPictureId", topicPostPictureId);
			ResponseEntity<String> responseEntity = restTemplate.exchange(rootUrl +"v3/topic/post/edit/{topicPostPictureId}/picture",
			    HttpMethod.POST, httpEntity, String.class, uriVariables);
			// A null String can come from an empty reply body as well as from a handled error.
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
	public String notifyData(long topicPostId) {
		try {
			HashMap<String, Object> uriVariables;
			uriVariables = new HashMap<String, Object>();
			uriVariables.put("topicPostId", topicPostId);
			ResponseEntity<String> responseEntity = restTemplate.exchange(rootUrl +"v3/topic/post/notify_transfer_completed/{topicPostId}",
			    HttpMethod.POST, null, String.class, uriVariables);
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
	public String createTopicAndText(long topicPostId, TopicImageText topicImageText) {
		try {
			HttpEntity<TopicImageText> httpEntity;
			httpEntity = new HttpEntity<TopicImageText>(topicImageText);
			HashMap<String, Object> uriVariables;
			uriVariables = new HashMap<String, Object>();
			// The key must read topicPostId to match the create path, whereas the edit path uses
			// topicPostPictureId.
			uriVariables.put("topicPostId", topicPostId);
			ResponseEntity<String> responseEntity = restTemplate.exchange(rootUrl +"v3/topic/post/create/{topicPostId}/picture",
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
	public String editTopic(TopicPostCreateRequest topicPostCreateRequest) {
		try {
			// The path has no variables, so only the body entity and the response type are passed.
			HttpEntity<TopicPostCreateRequest> httpEntity = new HttpEntity<TopicPostCreateRequest>(topicPostCreateRequest);
			ResponseEntity<String> responseEntity = restTemplate.exchange(rootUrl +"v3/topic/post/edit/topic_post",
			    HttpMethod.POST, httpEntity, String.class);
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
