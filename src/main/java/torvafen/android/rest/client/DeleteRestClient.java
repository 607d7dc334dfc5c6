/*
 * Declares one endpoint that removes a class moment by id through a POST rather than a DELETE,
 * carrying a string map as the request body.
 */
package torvafen.android.rest.client;

import java.util.Map;

import org.androidannotations.annotations.rest.Post;
import org.androidannotations.annotations.rest.Rest;
import org.androidannotations.api.rest.RestClientErrorHandling;
import org.springframework.http.converter.json.GsonHttpMessageConverter;

import torvafen.android.libary.utils.http.HttpBasicAuthenticatorInterceptor;

@Rest(converters = { GsonHttpMessageConverter.class }, interceptors = { HttpBasicAuthenticatorInterceptor.class })
public interface DeleteRestClient extends RestClientErrorHandling{

	// The map is serialized by Gson as the JSON body.
	@Post("v3/school/class/moment/delete/{classMomentId}")
	String deleteDataToId(long classMomentId,Map<String, String> map);
}
