/*
 * Implements NoticeRestClient with one RestTemplate per instance. The constructor installs Gson as
 * the only converter and adds the interceptor obtained from the Context. editNoticeMain then
 * expands the path, posts the notice and returns the reply body. A RestErrorHandler set through
 * setRestErrorHandler decides whether a failed request is reported to it or rethrown.
 */
package torvafen.android.rest.client;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;

import org.androidannotations.api.rest.RestErrorHandler;
import org.springframework.core.NestedRuntimeException;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;
import org.springframework.http.client.ClientHttpRequestInterceptor;
import org.springframework.http.converter.json.GsonHttpMessageConverter;
import org.springframework.web.client.RestTemplate;

import torvafen.android.db.po.ClassMomentProfile;
import torvafen.android.libary.utils.http.HttpBasicAuthenticatorInterceptor_;

public final class NoticeRestClient_
    implements NoticeRestClient
{

    /**
     * This field is private and assigned only in the constructor, so every request URL is exactly
     * the path template.
     */
    private String rootUrl;
    private RestTemplate restTemplate;
    private RestErrorHandler restErrorHandler;

    public NoticeRestClient_(Context context) {
        rootUrl = "";
        restTemplate = new RestTemplate();
        // Clearing the list first leaves Gson as the only converter, so both the notice body and
        // the reply pass through it.
        restTemplate.getMessageConverters().clear();
        restTemplate.getMessageConverters().add(new GsonHttpMessageConverter());
        restTemplate.setInterceptors(new ArrayList<ClientHttpRequestInterceptor>());
        restTemplate.getInterceptors().add(HttpBasicAuthenticatorInterceptor_.getInstance_(context));
    }

    public void setRestErrorHandler(RestErrorHandler arg0) {
        restErrorHandler = arg0;
    }

    public String editNoticeMain(long noticeId, ClassMomentProfile notice) {
        String _result = null;
        try {
            String _url = rootUrl.concat("v4/school/class/notice/{noticeId}/edit");
            HttpHeaders _headers = null;
            HttpEntity<ClassMomentProfile> _requestEntity = new HttpEntity<ClassMomentProfile>(notice, _headers);
            HashMap<String, Object> uriVariables = new HashMap<String, Object>();
            uriVariables.put("noticeId", noticeId);
            // The map expands the template; for example, noticeId 42 gives
            // v4/school/class/notice/42/edit.
            ResponseEntity<String> _responseEntity = restTemplate.exchange(_url, HttpMethod.POST, _requestEntity, String.class, uriVariables);
            _result = _responseEntity.getBody();
        } catch (NestedRuntimeException _e) {
            // With a handler set, the exception goes to it and null is returned. Without a
            // handler, the exception reaches the caller.
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(_e);
            } else {
                throw _e;
            }
        }
        return _result;
    }

}
