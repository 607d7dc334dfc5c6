/*
 * Implements each RelationRestClient query with one RestTemplate per instance, configured in the
 * constructor with Gson and the interceptor from the given Context. Each method follows the same
 * path: join rootUrl to its template, wrap an empty GET entity, expand any placeholders from a
 * map, call exchange and return the decoded body. Failures arrive as NestedRuntimeException. If a
 * handler has been set, it receives the failure and the method returns null; otherwise the failure
 * is rethrown. Every catch block reads the handler field at that moment.
 */
package torvafen.android.rest.client;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.androidannotations.api.rest.RestErrorHandler;
import org.springframework.core.NestedRuntimeException;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;
import org.springframework.http.client.ClientHttpRequestInterceptor;
import org.springframework.http.converter.json.GsonHttpMessageConverter;
import org.springframework.web.client.RestTemplate;

import torvafen.android.db.po.relation.ChatContactsUserModel;
import torvafen.android.db.po.relation.ChatMemberResponse;
import torvafen.android.db.po.relation.ChildDetailModel;
import torvafen.android.db.po.relation.ClassChildMember;
import torvafen.android.db.po.relation.ClassMembersResponse;
import torvafen.android.db.po.relation.SchoolMemberResponse;
import torvafen.android.db.po.relation.SchoolTeacherModel;
import torvafen.android.db.po.relation.ShareContactsResponse;
import torvafen.android.db.po.relation.SimpleChildModel;
import torvafen.android.db.po.relation.SimpleClassModel;
import torvafen.android.db.table.SimpleUserModel;
import torvafen.android.libary.utils.http.HttpBasicAuthenticatorInterceptor_;
import torvafen.android.rest.client.java.util.List_ChatContactsUserModel;
import torvafen.android.rest.client.java.util.List_ClassChildMember;
import torvafen.android.rest.client.java.util.List_SchoolTeacherModel;
import torvafen.android.rest.client.java.util.List_SimpleChildModel;
import torvafen.android.rest.client.java.util.List_SimpleClassModel;
import torvafen.android.rest.client.java.util.List_SimpleUserModel;

public final class RelationRestClient_
    implements RelationRestClient
{

    /**
     * This field is private and set only to an empty string in the constructor, so each URL is the
     * bare relative template.
     */
    private String rootUrl;
    /**
     * This template is shared by all query methods; it is configured once in the constructor and
     * never replaced.
     */
    private RestTemplate restTemplate;
    /**
     * The handler stays null until setRestErrorHandler is called; each catch block checks it to
     * choose between reporting and rethrowing.
     */
    private RestErrorHandler restErrorHandler;

    public RelationRestClient_(Context context) {
        rootUrl = "";
        restTemplate = new RestTemplate();
        // The default converters are removed before Gson is added, so every reply body is parsed
        // by Gson alone.
        restTemplate.getMessageConverters().clear();
        restTemplate.getMessageConverters().add(new GsonHttpMessageConverter());
        // A fresh list is set first and then added to through getInterceptors, which leaves the
        // context-supplied interceptor as the only one on every request.
        restTemplate.setInterceptors(new ArrayList<ClientHttpRequestInterceptor>());
        restTemplate.getInterceptors().add(HttpBasicAuthenticatorInterceptor_.getInstance_(context));
    }

    /**
     * Passing null restores the default of rethrowing failures to the caller.
     */
    public void setRestErrorHandler(RestErrorHandler arg0) {
        restErrorHandler = arg0;
    }

    /**
     * The body is read as List_SimpleChildModel, a named list type that is assignable to the List
     * result. It carries the element type Gson needs, which a bare List.class literal cannot carry
     * under erasure.
     */
    public List<SimpleChildModel> getClassChildren(long classId) {
        List<SimpleChildModel> _result = null;
        try {
            String _url = rootUrl.concat("v1/relation/class/{classId}/children");
            HttpHeaders _headers = null;
            HttpEntity<Object> _requestEntity = new HttpEntity<Object>(null, _headers);
            HashMap<String, Object> uriVariables = new HashMap<String, Object>();
            // This fills {classId}; for example, classId 7 yields v1/relation/class/7/children.
            uriVariables.put("classId", classId);
            ResponseEntity<List_SimpleChildModel> _responseEntity = restTemplate.exchange(_url, HttpMethod.GET, _requestEntity, List_SimpleChildModel.class, uriVariables);
            _result = _responseEntity.getBody();
        } catch (NestedRuntimeException _e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(_e);
            } else {
                throw _e;
            }
        }
        return _result;
    }

    public ChatMemberResponse getClassGroupMembers(long classId) {
        ChatMemberResponse _result = null;
        try {
            // The class id is placed directly after chat/members; for example, 12 gives
            // v1/relation/chat/members/12. The reply decodes into one ChatMemberResponse, not a
            // list.
            String _url = rootUrl.concat("v1/relation/chat/members/{classId}");
            HttpHeaders _headers = null;
            HttpEntity<Object> _requestEntity = new HttpEntity<Object>(null, _headers);
            HashMap<String, Object> uriVariables = new HashMap<String, Object>();
            uriVariables.put("classId", classId);
            ResponseEntity<ChatMemberResponse> _responseEntity = restTemplate.exchange(_url, HttpMethod.GET, _requestEntity, ChatMemberResponse.class, uriVariables);
            _result = _responseEntity.getBody();
        } catch (NestedRuntimeException _e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(_e);
            } else {
                throw _e;
            }
        }
        return _result;
    }

    /**
     * The template has no placeholders, so the exchange overload without a variable map is used. A
     * reply of [] yields an empty list, while a reply with no body leaves the result null.
     */
    public List<SimpleUserModel> getNoClassTeachers() {
        List<SimpleUserModel> _result = null;
        try {
            String _url = rootUrl.concat("v1/relation/school/noclass_teachers");
            HttpHeaders _headers = null;
            HttpEntity<Object> _requestEntity = new HttpEntity<Object>(null, _headers);
            ResponseEntity<List_SimpleUserModel> _responseEntity = restTemplate.exchange(_url, HttpMethod.GET, _requestEntity, List_SimpleUserModel.class);
            _result = _responseEntity.getBody();
        } catch (NestedRuntimeException _e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(_e);
            } else {
                throw _e;
            }
        }
        return _result;
    }

    /**
     * This returns a flat list for a class id, whereas getClassMembersForTeacher decodes the same
     * id into a single ClassMembersResponse.
     */
    public List<ClassChildMember> getClassMembersForParent(long classId) {
        List<ClassChildMember> _result = null;
        try {
            String _url = rootUrl.concat("v1/relation/class/{classId}/members/parent");
            HttpHeaders _headers = null;
            HttpEntity<Object> _requestEntity = new HttpEntity<Object>(null, _headers);
            HashMap<String, Object> uriVariables = new HashMap<String, Object>();
            uriVariables.put("classId", classId);
            ResponseEntity<List_ClassChildMember> _responseEntity = restTemplate.exchange(_url, HttpMethod.GET, _requestEntity, List_ClassChildMember.class, uriVariables);
            _result = _responseEntity.getBody();
        } catch (NestedRuntimeException _e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(_e);
            } else {
                throw _e;
            }
        }
        return _result;
    }

    public List<ChatContactsUserModel> getPeerChatContacts(long updateTime) {
        List<ChatContactsUserModel> _result = null;
        try {
            // updateTime goes in the query string; for example, 1500 expands to
            // v1/relation/chat/peer_contacts?updateTime=1500.
            String _url = rootUrl.concat("v1/relation/chat/peer_contacts?updateTime={updateTime}");
            HttpHeaders _headers = null;
            HttpEntity<Object> _requestEntity = new HttpEntity<Object>(null, _headers);
            HashMap<String, Object> uriVariables = new HashMap<String, Object>();
            uriVariables.put("updateTime", updateTime);
            ResponseEntity<List_ChatContactsUserModel> _responseEntity = restTemplate.exchange(_url, HttpMethod.GET, _requestEntity, List_ChatContactsUserModel.class, uriVariables);
            _result = _responseEntity.getBody();
        } catch (NestedRuntimeException _e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(_e);
            } else {
                throw _e;
            }
        }
        return _result;
    }

    public ChatMemberResponse getTeacherMembers() {
        ChatMemberResponse _result = null;
        try {
            String _url = rootUrl.concat("v1/relation/chat/teachers");
            HttpHeaders _headers = null;
            HttpEntity<Object> _requestEntity = new HttpEntity<Object>(null, _headers);
            // With no variables in the path, the plain exchange overload is used and the reply
            // decodes into one ChatMemberResponse.
            ResponseEntity<ChatMemberResponse> _responseEntity = restTemplate.exchange(_url, HttpMethod.GET, _requestEntity, ChatMemberResponse.class);
            _result = _responseEntity.getBody();
        } catch (NestedRuntimeException _e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(_e);
            } else {
                throw _e;
            }
        }
        return _result;
    }

    public ClassMembersResponse getClassMembersForTeacher(long classId) {
        ClassMembersResponse _result = null;
        try {
            String _url = rootUrl.concat("v1/relation/class/{classId}/members/teacher");
            HttpHeaders _headers = null;
            HttpEntity<Object> _requestEntity = new HttpEntity<Object>(null, _headers);
            HashMap<String, Object> uriVariables = new HashMap<String, Object>();
            uriVariables.put("classId", classId);
            ResponseEntity<ClassMembersResponse> _responseEntity = restTemplate.exchange(_url, HttpMethod.GET, _requestEntity, ClassMembersResponse.class, uriVariables);
            _result = _responseEntity.getBody();
        } catch (NestedRuntimeException _e) {
            // When the handler consumes the exception, _result is still null. Callers must
            // therefore expect null both for a failed request and for an empty body.
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(_e);
            } else {
                throw _e;
            }
        }
        return _result;
    }

    public SchoolMemberResponse getSchoolMembers() {
        SchoolMemberResponse _result = null;
        try {
            // The request names no school, so the URL is fixed as v1/relation/school/members.
            String _url = rootUrl.concat("v1/relation/school/members");
            HttpHeaders _headers = null;
            HttpEntity<Object> _requestEntity = new HttpEntity<Object>(null, _headers);
            ResponseEntity<SchoolMemberResponse> _responseEntity = restTemplate.exchange(_url, HttpMethod.GET, _requestEntity, SchoolMemberResponse.class);
            _result = _responseEntity.getBody();
        } catch (NestedRuntimeException _e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(_e);
            } else {
                throw _e;
            }
        }
        return _result;
    }

    /**
     * This uses the same updateTime query parameter as getPeerChatContacts, but returns one
     * ShareContactsResponse object instead of a list.
     */
    public ShareContactsResponse getShareableContacts(long updateTime) {
        ShareContactsResponse _result = null;
        try {
            String _url = rootUrl.concat("v1/relation/share/contacts?updateTime={updateTime}");
            HttpHeaders _headers = null;
            HttpEntity<Object> _requestEntity = new HttpEntity<Object>(null, _headers);
            HashMap<String, Object> uriVariables = new HashMap<String, Object>();
            uriVariables.put("updateTime", updateTime);
            ResponseEntity<ShareContactsResponse> _responseEntity = restTemplate.exchange(_url, HttpMethod.GET, _requestEntity, ShareContactsResponse.class, uriVariables);
            _result = _responseEntity.getBody();
        } catch (NestedRuntimeException _e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(_e);
            } else {
                throw _e;
            }
        }
        return _result;
    }

    public List<SimpleClassModel> getSchoolClasses() {
        List<SimpleClassModel> _result = null;
        try {
            String _url = rootUrl.concat("v1/relation/school/classes");
            HttpHeaders _headers = null;
            HttpEntity<Object> _requestEntity = new HttpEntity<Object>(null, _headers);
            // The URL is fixed with no variables, and the element type reaches Gson through
            // List_SimpleClassModel.
            ResponseEntity<List_SimpleClassModel> _responseEntity = restTemplate.exchange(_url, HttpMethod.GET, _requestEntity, List_SimpleClassModel.class);
            _result = _responseEntity.getBody();
        } catch (NestedRuntimeException _e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(_e);
            } else {
                throw _e;
            }
        }
        return _result;
    }

    public List<SchoolTeacherModel> getSchoolTeachers(long schoolId) {
        List<SchoolTeacherModel> _result = null;
        try {
            String _url = rootUrl.concat("v1/relation/school/{schoolId}/teachers");
            HttpHeaders _headers = null;
            HttpEntity<Object> _requestEntity = new HttpEntity<Object>(null, _headers);
            HashMap<String, Object> uriVariables = new HashMap<String, Object>();
            // schoolId is the only variable; for example, 3 gives v1/relation/school/3/teachers.
            uriVariables.put("schoolId", schoolId);
            ResponseEntity<List_SchoolTeacherModel> _responseEntity = restTemplate.exchange(_url, HttpMethod.GET, _requestEntity, List_SchoolTeacherModel.class, uriVariables);
            _result = _responseEntity.getBody();
        } catch (NestedRuntimeException _e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(_e);
            } else {
                throw _e;
            }
        }
        return _result;
    }

    /**
     * For example, childId 55 requests v1/relation/child/55 and returns the decoded
     * ChildDetailModel, or null if a handler absorbed a failure.
     */
    public ChildDetailModel getChildDetail(long childId) {
        ChildDetailModel _result = null;
        try {
            String _url = rootUrl.concat("v1/relation/child/{childId}");
            HttpHeaders _headers = null;
            HttpEntity<Object> _requestEntity = new HttpEntity<Object>(null, _headers);
            HashMap<String, Object> uriVariables = new HashMap<String, Object>();
            uriVariables.put("childId", childId);
            ResponseEntity<ChildDetailModel> _responseEntity = restTemplate.exchange(_url, HttpMethod.GET, _requestEntity, ChildDetailModel.class, uriVariables);
            _result = _responseEntity.getBody();
        } catch (NestedRuntimeException _e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(_e);
            } else {
                // Rethrowing the caught instance keeps the original Spring exception type for
                // callers without a handler.
                throw _e;
            }
        }
        return _result;
    }

}
