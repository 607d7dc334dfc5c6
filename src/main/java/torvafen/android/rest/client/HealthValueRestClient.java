/*
 * Declares two parameterless GET endpoints that return a school health-score response, one on the
 * thisweek path and one on the lastweek path.
 */
package torvafen.android.rest.client;

import org.androidannotations.annotations.rest.Get;
import org.androidannotations.annotations.rest.Rest;
import org.androidannotations.api.rest.RestClientErrorHandling;
import org.springframework.http.converter.json.GsonHttpMessageConverter;

import torvafen.android.db.po.healthvalue.SchoolHealthyScoreResponse;
import torvafen.android.libary.utils.http.HttpBasicAuthenticatorInterceptor;

@Rest(converters = { GsonHttpMessageConverter.class }, interceptors = { HttpBasicAuthenticatorInterceptor.class })
public interface HealthValueRestClient extends RestClientErrorHandling{

	// Fixed paths with no parameters, so the result depends only on what the server returns for
	// that path.
	@Get("v1/school/healthy/thisweek")
	SchoolHealthyScoreResponse getMonthHealthValue();
	
	@Get("v1/school/healthy/lastweek")
	SchoolHealthyScoreResponse getLastMonthHealthValue();
	
}
