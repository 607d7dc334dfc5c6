/*
 * Declares the single notice call: an HTTP POST that sends an edited ClassMomentProfile as JSON
 * and returns the reply as a String.
 */
package torvafen.android.rest.client;

import org.androidannotations.annotations.rest.Post;
import org.androidannotations.annotations.rest.Rest;
import org.androidannotations.api.rest.RestClientErrorHandling;
import org.springframework.http.converter.json.GsonHttpMessageConverter;

import torvafen.android.db.po.ClassMomentProfile;
import torvafen.android.libary.utils.http.HttpBasicAuthenticatorInterceptor;

@Rest(converters = {GsonHttpMessageConverter.class}, interceptors = { HttpBasicAuthenticatorInterceptor.class})
public interface NoticeRestClient extends RestClientErrorHandling {

    // noticeId fills the {noticeId} path segment, and notice becomes the request body.
    @Post("v4/school/class/notice/{noticeId}/edit")
    public String editNoticeMain(long noticeId,ClassMomentProfile notice);

}
