/*
 * Declares two GET endpoints that fetch user feedback keyed by a lastSendTime path segment, one on
 * the update path and one on the old path, implemented by DefaultRestClient_.
 */
package torvafen.android.rest.client;

import java.util.List;

import org.androidannotations.annotations.rest.Get;
import org.androidannotations.annotations.rest.Rest;
import org.androidannotations.api.rest.RestClientErrorHandling;
import org.springframework.http.converter.json.GsonHttpMessageConverter;

import torvafen.android.db.po.UserFeedbackPO;
import torvafen.android.libary.utils.http.HttpBasicAuthenticatorInterceptor;

@Rest(converters = { GsonHttpMessageConverter.class }, interceptors = { HttpBasicAuthenticatorInterceptor.class })
public interface DefaultRestClient extends RestClientErrorHandling{
	
	@Get("v4/user/feedback/fetch/update/{lastSendTime}")
	List<UserFeedbackPO> getNewFeedbacks(long lastSendTime);
	
	// Differs from getNewFeedbacks only in the path segment.
	@Get("v4/user/feedback/fetch/old/{lastSendTime}")
	List<UserFeedbackPO> getOldFeedbacks(long lastSendTime);
}
