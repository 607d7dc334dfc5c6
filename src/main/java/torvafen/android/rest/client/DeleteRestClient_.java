/*
 * Implements DeleteRestClient. The constructor sets up a RestTemplate with only a Gson converter
 * and the basic-auth interceptor, and deleteDataToId posts the caller's map as a JSON body to the
 * delete path for one class moment. Failures go to the error handler when one is set, and then the
 * method returns null.
 */
package torvafen.android.rest.client;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.rest.RestErrorHandler;
import org.springframework.core.NestedRuntimeException;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpMethod;
import org.springframework.http.client.ClientHttpRequestInterceptor;
import org.springframework.http.converter.json.GsonHttpMessageConverter;
import org.springframework.web.client.RestTemplate;

import torvafen.android.libary.utils.http.HttpBasicAuthenticatorInterceptor_;

public final class DeleteRestClient_ implements DeleteRestClient {
  private RestTemplate restTemplate;
  private String rootUrl;
  private RestErrorHandler restErrorHandler;

  public DeleteRestClient_(Context context) {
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
  public String deleteDataToId(long classMomentId, Map<String, String> map) {
    Object response = null;
    // No headers are set, so the converter chooses the content type when it writes the map.
    HttpEntity<Map<String, String>> request = new HttpEntity<Map<String, String>>(map);
    HashMap<String, Object> urlVariables = new HashMap<String, Object>();
    try {
      urlVariables.put("classMomentId", classMomentId);
      // classMomentId 12 expands to v3/school/class/moment/delete/12, and the response body is
      // read as a String.
      response = restTemplate.exchange(rootUrl.concat("v3/school/class/moment/delete/{classMomentId}"), HttpMethod.POST, request, String.class, urlVariables).getBody();
    } catch (NestedRuntimeException e) {
      // With a handler set, the exception is reported, not rethrown.
      if (restErrorHandler!= null) {
        restErrorHandler.onRestClientExceptionThrown(e);
      } else {
        throw e;
      }
    }
    return ((String ) response);
  }

}
