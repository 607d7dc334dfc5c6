/*
 * Sends user-relationship, registration and profile requests to paths joined onto rootUrl, all
 * through one RestTemplate that the constructor sets up with a Gson converter and one interceptor.
 * Each method either fills {name} placeholders in a URI template from a map of URL variables or
 * wraps a request object in an HttpEntity body, then calls exchange and casts the response body to
 * its declared return type. Every method handles failure the same way: a NestedRuntimeException
 * goes to restErrorHandler when one is set, and the method then returns null; otherwise the
 * exception is rethrown. Call setRestErrorHandler before any request whose errors should be
 * reported rather than thrown.
 */
package torvafen.android.rest.client;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.androidannotations.api.rest.RestErrorHandler;
import org.springframework.core.NestedRuntimeException;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;
import org.springframework.http.converter.json.GsonHttpMessageConverter;
import org.springframework.web.client.RestTemplate;

import torvafen.android.db.po.RegistrationRequest;
import torvafen.android.db.po.UserAttentionPO;
import torvafen.android.db.po.UserHouseProfile;
import torvafen.android.db.po.relation.ChildInterestingRequest;
import torvafen.android.libary.utils.http.HttpBasicAuthenticatorInterceptor_;
import torvafen.android.rest.client.java.util.List_UserAttentionPO;

public final class UserFamilyRestClient_
    implements UserFamilyRestClient
{

    /**
     * Shared by every request method and configured once in the constructor.
     */
    private RestTemplate restTemplate;
    /**
     * Prefix joined onto every path. Nothing shown reassigns it, so with "" the request URL is
     * just the path, such as "v4/user/register".
     */
    private String rootUrl;
    /**
     * Stays null until setRestErrorHandler is called. While it is null, request errors are
     * rethrown to the caller.
     */
    private RestErrorHandler restErrorHandler;

    public UserFamilyRestClient_(Context context) {
        rootUrl = "";
        restTemplate = new RestTemplate();
        // Removes the default converters, so request bodies and all response bodies, including
        // String results, are read and written only by the Gson converter added next.
        restTemplate.getMessageConverters().clear();
        restTemplate.getMessageConverters().add(new GsonHttpMessageConverter());
        // Installs a fresh mutable list so the add on the next line has a list to append to.
        restTemplate.setInterceptors(new ArrayList());
        restTemplate.getInterceptors().add(HttpBasicAuthenticatorInterceptor_.getInstance_(context));
    }

    /**
     * Passing null restores the rethrow behaviour in every request method.
     */
    public void setRestErrorHandler(RestErrorHandler restErrorHandler) {
        this.restErrorHandler = restErrorHandler;
    }

    /**
     * Sends a PUT with no body. For example, attentionUserId 42 expands the template to
     * "v4/user/attention/join/42". Returns the response body as a String.
     */
    public String addUserAttention(long attentionUserId) {
        // Stays null when an error is passed to the handler instead of thrown.
        String result = null;
        try {
            HashMap urlVariables = new HashMap();
            urlVariables.put("attentionUserId", (attentionUserId));
            ResponseEntity response = restTemplate.exchange(rootUrl.concat("v4/user/attention/join/{attentionUserId}"), HttpMethod.PUT, null, String.class, urlVariables);
            result = ((String) response.getBody());
        } catch (NestedRuntimeException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
            } else {
                throw e;
            }
        }
        return result;
    }

    /**
     * Sends a GET with no URL variables. List_UserAttentionPO is passed as the response type
     * because a Class object cannot carry a generic List element type; the subclass supplies
     * UserAttentionPO as that element type.
     */
    public List<UserAttentionPO> getUserAttentionRecmList() {
        List result = null;
        try {
            ResponseEntity response = restTemplate.exchange(rootUrl.concat("v4/user/attention/recommend"), HttpMethod.GET, null, List_UserAttentionPO.class);
            result = ((List) response.getBody());
        } catch (NestedRuntimeException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
            } else {
                throw e;
            }
        }
        return result;
    }

    /**
     * Both values are filled by name from the map, including the one in the query string. For
     * example, userId 7 and minDataTime 1000 give "v4/user/attention/fans/7?minDataTime=1000".
     */
    public List<UserAttentionPO> getUserFansList(long userId, long minDataTime) {
        List result = null;
        try {
            HashMap urlVariables = new HashMap();
            urlVariables.put("userId", (userId));
            urlVariables.put("minDataTime", (minDataTime));
            ResponseEntity response = restTemplate.exchange(rootUrl.concat("v4/user/attention/fans/{userId}?minDataTime={minDataTime}"), HttpMethod.GET, null, List_UserAttentionPO.class, urlVariables);
            result = ((List) response.getBody());
        } catch (NestedRuntimeException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
            } else {
                throw e;
            }
        }
        return result;
    }

    /**
     * Placeholders are matched by key name, so the order of the put calls does not matter. For
     * example, userId 7, updateTime 5 and minDataTime 0 give
     * "v4/user/attention/7?updateTime=5&minDataTime=0".
     */
    public List<UserAttentionPO> getUserAttentionList(long userId, long updateTime, long minDataTime) {
        List result = null;
        try {
            HashMap urlVariables = new HashMap();
            urlVariables.put("updateTime", (updateTime));
            urlVariables.put("userId", (userId));
            urlVariables.put("minDataTime", (minDataTime));
            ResponseEntity response = restTemplate.exchange(rootUrl.concat("v4/user/attention/{userId}?updateTime={updateTime}&minDataTime={minDataTime}"), HttpMethod.GET, null, List_UserAttentionPO.class, urlVariables);
            result = ((List) response.getBody());
        } catch (NestedRuntimeException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
            } else {
                throw e;
            }
        }
        return result;
    }

    /**
     * Sends a GET and converts the JSON body into a UserHouseProfile.
     */
    public UserHouseProfile getUserHouseProfile(long userId) {
        UserHouseProfile result = null;
        try {
            HashMap urlVariables = new HashMap();
            urlVariables.put("userId", (userId));
            ResponseEntity response = restTemplate.exchange(rootUrl.concat("v4/user/house/new/{userId}"), HttpMethod.GET, null, UserHouseProfile.class, urlVariables);
            result = ((UserHouseProfile) response.getBody());
        } catch (NestedRuntimeException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
            } else {
                throw e;
            }
        }
        return result;
    }

    /**
     * The request object is serialized by Gson as the JSON body of a POST. No URL variables are
     * used.
     */
    public String register(RegistrationRequest request) {
        String result = null;
        try {
            HttpEntity<RegistrationRequest> requestEntity = new HttpEntity((request));
            ResponseEntity response = restTemplate.exchange(rootUrl.concat("v4/user/register"), HttpMethod.POST, requestEntity, String.class);
            result = ((String) response.getBody());
        } catch (NestedRuntimeException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
            } else {
                throw e;
            }
        }
        return result;
    }

    /**
     * Uses POST with no body, whereas addUserAttention uses PUT.
     */
    public String removeUserAttention(long attentionUserId) {
        String result = null;
        try {
            HashMap urlVariables = new HashMap();
            urlVariables.put("attentionUserId", (attentionUserId));
            ResponseEntity response = restTemplate.exchange(rootUrl.concat("v4/user/attention/undo/{attentionUserId}"), HttpMethod.POST, null, String.class, urlVariables);
            result = ((String) response.getBody());
        } catch (NestedRuntimeException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
            } else {
                throw e;
            }
        }
        return result;
    }

    /**
     * Posts the request object as a JSON body to a v1 path; the other methods use v4 paths.
     */
    public String updateChildInteresting(ChildInterestingRequest profile) {
        String result = null;
        try {
            HttpEntity<ChildInterestingRequest> requestEntity = new HttpEntity((profile));
            ResponseEntity response = restTemplate.exchange(rootUrl.concat("v1/child/interesting"), HttpMethod.POST, requestEntity, String.class);
            result = ((String) response.getBody());
        } catch (NestedRuntimeException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
            } else {
                throw e;
            }
        }
        return result;
    }

}
