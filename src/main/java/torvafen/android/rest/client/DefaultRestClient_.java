/*
 * Implements DefaultRestClient with a RestTemplate configured in the constructor with only a Gson
 * converter and the basic-auth interceptor. Both methods expand lastSendTime into their path, send
 * a GET and decode the body as a list of UserFeedbackPO. With an error handler set, a failed call
 * returns null instead of throwing.
 */
package torvafen.android.rest.client;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.androidannotations.api.rest.RestErrorHandler;
import org.springframework.core.NestedRuntimeException;
import org.springframework.http.HttpMethod;
import org.springframework.http.client.ClientHttpRequestInterceptor;
import org.springframework.http.converter.json.GsonHttpMessageConverter;
import org.springframework.web.client.RestTemplate;

import torvafen.android.db.po.UserFeedbackPO;
import torvafen.android.libary.utils.http.HttpBasicAuthenticatorInterceptor_;
import torvafen.android.rest.client.java.util.List_UserFeedbackPO;

public final class DefaultRestClient_ implements DefaultRestClient {
  private RestTemplate restTemplate;
  private String rootUrl;
  private RestErrorHandler restErrorHandler;

  public DefaultRestClient_(Context context) {
    // Empty, so concat leaves each path template as written.
    rootUrl = "";
    restTemplate = new RestTemplate();
    // Clearing the defaults leaves Gson as the only converter for responses.
    restTemplate.getMessageConverters().clear();
    restTemplate.getMessageConverters().add(new GsonHttpMessageConverter());
    restTemplate.setInterceptors(new ArrayList<ClientHttpRequestInterceptor>());
    restTemplate.getInterceptors().add(HttpBasicAuthenticatorInterceptor_.getInstance_(context));
  }

  @Override
  public void setRestErrorHandler(RestErrorHandler arg0) {
    restErrorHandler = arg0;
  }

  @Override
  public List<UserFeedbackPO> getNewFeedbacks(long lastSendTime) {
    Object response = null;
    HashMap<String, Object> urlVariables = new HashMap<String, Object>();
    try {
      urlVariables.put("lastSendTime", lastSendTime);
      // lastSendTime is boxed and expanded as a decimal number, so 1500 gives
      // v4/user/feedback/fetch/update/1500; List_UserFeedbackPO gives Gson the element type that a
      // List class literal cannot carry.
      response = restTemplate.exchange(rootUrl.concat("v4/user/feedback/fetch/update/{lastSendTime}"), HttpMethod.GET, null, List_UserFeedbackPO.class, urlVariables).getBody();
    } catch (NestedRuntimeException e) {
      // The handler absorbs the exception, so response stays null and null is returned.
      if (restErrorHandler!= null) {
        restErrorHandler.onRestClientExceptionThrown(e);
      } else {
        throw e;
      }
    }
    return ((List<UserFeedbackPO> ) response);
  }

  @Override
  public List<UserFeedbackPO> getOldFeedbacks(long lastSendTime) {
    Object response = null;
    HashMap<String, Object> urlVariables = new HashMap<String, Object>();
    try {
      urlVariables.put("lastSendTime", lastSendTime);
      // Same expansion as getNewFeedbacks, with old in place of update, so 1500 gives
      // v4/user/feedback/fetch/old/1500.
      response = restTemplate.exchange(rootUrl.concat("v4/user/feedback/fetch/old/{lastSendTime}"), HttpMethod.GET, null, List_UserFeedbackPO.class, urlVariables).getBody();
    } catch (NestedRuntimeException e) {
      if (restErrorHandler!= null) {
        restErrorHandler.onRestClientExceptionThrown(e);
      } else {
        throw e;
      }
    }
    return ((List<UserFeedbackPO> ) response);
  }

}
