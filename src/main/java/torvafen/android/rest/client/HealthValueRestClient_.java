/*
 * Implements HealthValueRestClient with a RestTemplate holding only a Gson converter and the
 * basic-auth interceptor. Both methods send a GET to a fixed path and decode the body as
 * SchoolHealthyScoreResponse. A set error handler turns a failure into a null return.
 */
package torvafen.android.rest.client;

import android.content.Context;

import java.util.ArrayList;

import org.androidannotations.api.rest.RestErrorHandler;
import org.springframework.core.NestedRuntimeException;
import org.springframework.http.HttpMethod;
import org.springframework.http.client.ClientHttpRequestInterceptor;
import org.springframework.http.converter.json.GsonHttpMessageConverter;
import org.springframework.web.client.RestTemplate;

import torvafen.android.db.po.healthvalue.SchoolHealthyScoreResponse;
import torvafen.android.libary.utils.http.HttpBasicAuthenticatorInterceptor_;

public final class HealthValueRestClient_ implements HealthValueRestClient {
  private RestTemplate restTemplate;
  private String rootUrl;
  private RestErrorHandler restErrorHandler;

  public HealthValueRestClient_(Context context) {
    // Empty, so each request uses its path exactly as written.
    rootUrl = "";
    restTemplate = new RestTemplate();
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
  public SchoolHealthyScoreResponse getLastMonthHealthValue() {
    Object response = null;
    try {
      // No placeholders, so this uses the exchange overload without URL variables; this method
      // reads the lastweek path.
      response = restTemplate.exchange(rootUrl.concat("v1/school/healthy/lastweek"), HttpMethod.GET, null, SchoolHealthyScoreResponse.class).getBody();
    } catch (NestedRuntimeException e) {
      // When a handler is set, it receives the exception and the method returns null; otherwise
      // the exception is rethrown.
      if (restErrorHandler!= null) {
        restErrorHandler.onRestClientExceptionThrown(e);
      } else {
        throw e;
      }
    }
    return ((SchoolHealthyScoreResponse ) response);
  }

  @Override
  public SchoolHealthyScoreResponse getMonthHealthValue() {
    Object response = null;
    try {
      // Same request as getLastMonthHealthValue except for the thisweek path.
      response = restTemplate.exchange(rootUrl.concat("v1/school/healthy/thisweek"), HttpMethod.GET, null, SchoolHealthyScoreResponse.class).getBody();
    } catch (NestedRuntimeException e) {
      if (restErrorHandler!= null) {
        restErrorHandler.onRestClientExceptionThrown(e);
      } else {
        throw e;
      }
    }
    return ((SchoolHealthyScoreResponse ) response);
  }

}
