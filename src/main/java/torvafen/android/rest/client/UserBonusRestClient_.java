/*
 * Implements UserBonusRestClient over a RestTemplate that the constructor prepares with Gson as
 * the only converter and the interceptor from the Context as the only interceptor. Each method
 * appends a path template to rootUrl, expands the placeholders, including those inside the query
 * string, from a map keyed by name, wraps any body in an HttpEntity, and unwraps the reply body.
 * Errors share one path: a NestedRuntimeException is rethrown when no RestErrorHandler is set;
 * otherwise it goes to the handler and the method returns null.
 */
package torvafen.android.rest.client;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.api.rest.RestErrorHandler;
import org.springframework.core.NestedRuntimeException;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;
import org.springframework.http.client.ClientHttpRequestInterceptor;
import org.springframework.http.converter.json.GsonHttpMessageConverter;
import org.springframework.web.client.RestTemplate;

import torvafen.android.db.po.userbonus.UserBonus;
import torvafen.android.db.po.userbonus.UserBonusProfile;
import torvafen.android.db.po.userbonus.UserInfo;
import torvafen.android.libary.utils.http.HttpBasicAuthenticatorInterceptor_;
import torvafen.android.rest.client.java.util.List_UserBonus;

/**
 * Every method below follows the same sequence: build the URL, optionally wrap a body, exchange,
 * return the body, or route the failure by restErrorHandler.
 */
public final class UserBonusRestClient_ implements UserBonusRestClient{

	private RestTemplate restTemplate;
	private String rootUrl;
	/**
	 * Null by default; setting it through setRestErrorHandler makes failures return null instead
	 * of throwing.
	 */
	private RestErrorHandler restErrorHandler;

	public UserBonusRestClient_(Context context) {
		rootUrl = "";
		restTemplate = new RestTemplate();
		restTemplate.getMessageConverters().clear();
		restTemplate.getMessageConverters().add(new GsonHttpMessageConverter());
		restTemplate.setInterceptors(new ArrayList<ClientHttpRequestInterceptor>());
		restTemplate.getInterceptors().add(HttpBasicAuthenticatorInterceptor_.getInstance_(context));
	}
	
	@Override
	public void setRestErrorHandler(RestErrorHandler restErrorHandler) {
		this.restErrorHandler = restErrorHandler;
	}

	@Override
	public List<UserBonus> getUserBonus(long minUpdateTime, String statue) {
		try {
			HashMap<String, Object> uriVariables;
			uriVariables = new HashMap<String, Object>();
			// Query placeholders are expanded like path ones: minUpdateTime 0 and statue s yield
			// v3/user/bonus/list?minDataId=0&status=s, with the values URL-encoded by the
			// template.
			uriVariables.put("statue", statue);
			uriVariables.put("minUpdateTime", minUpdateTime);
			// List_UserBonus is the response class because List<UserBonus> has no class literal;
			// its body is returned as the list.
			ResponseEntity<List_UserBonus> responseEntity = restTemplate.exchange(rootUrl +"v3/user/bonus/list?minDataId={minUpdateTime}&status={statue}",
			    HttpMethod.GET, null, List_UserBonus.class, uriVariables);
			// A null list comes from an empty reply as well as from a handled error, so null alone
			// does not mean there are no bonuses.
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
	public UserBonusProfile getUserBonusProfile() {
		try {
			ResponseEntity<UserBonusProfile> responseEntity = restTemplate.exchange(rootUrl +"v3/user/bonus/profile",
			    HttpMethod.GET, null, UserBonusProfile.class);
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
	public String sendVefyCode(Map<String, String> body) {

		try {
			HttpEntity<Map<String, String>> httpEntity;
			// Gson writes the map as a flat JSON object of its string pairs.
			httpEntity = new HttpEntity<Map<String, String>>(body);
			// Only the fixed action query is in the URL, so the overload without variables is
			// used.
			ResponseEntity<String > responseEntity = restTemplate.exchange(rootUrl +"v1/verificationCode?action=bindBankCard",
			    HttpMethod.POST, httpEntity,  String.class);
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
	public String requestSettle(long bonusId) {

		try {
			HashMap<String, Object> uriVariables;
			uriVariables = new HashMap<String, Object>();
			// bonusId is expanded as decimal text into the path; for example 9 gives
			// v3/user/bonus/9/apply, and the POST carries no body.
			uriVariables.put("bonusId", bonusId);
			ResponseEntity<String > responseEntity = restTemplate.exchange(rootUrl +"v3/user/bonus/{bonusId}/apply",
			    HttpMethod.POST, null,  String.class, uriVariables);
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
	public UserInfo createUserCard(UserInfo userInfo) {
		try {
			HttpEntity<UserInfo> httpEntity;
			httpEntity = new HttpEntity<UserInfo>(userInfo);
			// The returned UserInfo is decoded from the reply, as a separate object from the
			// argument that was sent.
			ResponseEntity<UserInfo > responseEntity = restTemplate.exchange(rootUrl +"v3/user/bonus/userinfo",
			    HttpMethod.POST, httpEntity,  UserInfo.class);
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
	public UserInfo deleteUserInfo() {
		try {
			// This DELETE has no body, yet a UserInfo is still decoded from the reply.
			ResponseEntity<UserInfo > responseEntity = restTemplate.exchange(rootUrl +"v3/user/bonus/userinfo/delete",
			    HttpMethod.DELETE, null,  UserInfo.class);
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
