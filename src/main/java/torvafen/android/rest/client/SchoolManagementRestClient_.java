/*
 * Implements SchoolManagementRestClient for the v1, v3 and v4 school, class, teacher, archive and
 * invite paths, with every method built the same way: a fresh map of path and query variables, one
 * RestTemplate.exchange call with method, optional JSON body and response class, then the response
 * body. The constructor prepares the shared RestTemplate, and setRestErrorHandler changes how
 * later failures end. The two void delete methods pass no response class and return nothing even
 * when the handler takes a failure. Only NestedRuntimeException is caught, so an unfilled
 * placeholder or other runtime error reaches the caller.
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
import org.springframework.http.client.ClientHttpRequestInterceptor;
import org.springframework.http.converter.json.GsonHttpMessageConverter;
import org.springframework.web.client.RestTemplate;
import torvafen.android.db.po.SchoolArchive;
import torvafen.android.db.po.TeacherInvitePO;
import torvafen.android.db.po.schoolmgmt.ClassChecked;
import torvafen.android.db.po.schoolmgmt.ClassCurrency;
import torvafen.android.db.po.schoolmgmt.ClassNumber;
import torvafen.android.db.po.schoolmgmt.ClassesProfileForUpgrade;
import torvafen.android.db.po.schoolmgmt.NewTeacherRequestPO;
import torvafen.android.db.po.schoolmgmt.RecruitClass;
import torvafen.android.db.po.schoolmgmt.SchoolIndex;
import torvafen.android.db.po.schoolmgmt.SchoolRegister;
import torvafen.android.db.po.schoolmgmt.SingleClassParam;
import torvafen.android.db.po.schoolmgmt.TeacherCurrency;
import torvafen.android.db.po.schoolmgmt.TeacherIndex;
import torvafen.android.db.table.ClassProfile;
import torvafen.android.db.table.SchoolProfile;
import torvafen.android.db.table.UserProfile;
import torvafen.android.libary.utils.http.HttpBasicAuthenticatorInterceptor_;
import torvafen.android.rest.client.java.util.ArrayList_NewTeacherRequestPO;
import torvafen.android.rest.client.java.util.List_ClassChecked;
import torvafen.android.rest.client.java.util.List_ClassCurrency;
import torvafen.android.rest.client.java.util.List_ClassProfile;
import torvafen.android.rest.client.java.util.List_SchoolArchive;
import torvafen.android.rest.client.java.util.List_TeacherCurrency;
import torvafen.android.rest.client.java.util.List_TeacherInvitePO;
import torvafen.android.rest.client.java.util.List_UserProfile;

/**
 * SchoolManagementRestClient through RestTemplate, like the other clients: relative paths that
 * HttpBasicAuthenticatorInterceptor puts on the API server. On failure the error handler, when set,
 * is told and null is returned; without one the exception is thrown.
 */
public final class SchoolManagementRestClient_ implements SchoolManagementRestClient {

    /**
     * Shared by all calls and configured once in the constructor.
     */
    private RestTemplate restTemplate;
    /**
     * Empty, so each path string is sent exactly as written once its placeholders are expanded.
     */
    private String rootUrl;
    /**
     * Checked only when a call fails, and it may be replaced between calls.
     */
    private RestErrorHandler restErrorHandler;

    public SchoolManagementRestClient_(Context context) {
        rootUrl = "";
        restTemplate = new RestTemplate();
        // Gson becomes the only converter for bodies and answers, the String answers included.
        restTemplate.getMessageConverters().clear();
        restTemplate.getMessageConverters().add(new GsonHttpMessageConverter());
        // Replacing the interceptor list first leaves the authenticator as the single interceptor.
        restTemplate.setInterceptors(new ArrayList<ClientHttpRequestInterceptor>());
        restTemplate.getInterceptors().add(HttpBasicAuthenticatorInterceptor_.getInstance_(context));
    }

    @Override
    public void setRestErrorHandler(RestErrorHandler restErrorHandler) {
        this.restErrorHandler = restErrorHandler;
    }

    /**
     * updateTime fills the query: 1000 requests v3/school/index?updateTime=1000, and the answer is
     * read as one SchoolIndex object, not a list.
     */
    @Override
    public SchoolIndex getSchoolIndex(long updateTime) {
        try {
            HashMap<String, Object> urlVariables = new HashMap<String, Object>();
            urlVariables.put("updateTime", updateTime);
            return restTemplate.exchange(rootUrl.concat("v3/school/index?updateTime={updateTime}"), HttpMethod.GET, null, SchoolIndex.class, urlVariables).getBody();
        } catch (NestedRuntimeException e) {
            // Rethrown as is, so the caller sees the original exception.
            if (restErrorHandler == null) {
                throw e;
            }
            // The handler runs here on the calling thread; the null that follows is all the caller
            // gets back.
            restErrorHandler.onRestClientExceptionThrown(e);
            return null;
        }
    }

    /**
     * Same query shape as getSchoolIndex: updateTime 1000 gives
     * v3/school/teacher/index?updateTime=1000, read into a TeacherIndex.
     */
    @Override
    public TeacherIndex getTeacherIndex(long updateTime) {
        try {
            HashMap<String, Object> urlVariables = new HashMap<String, Object>();
            urlVariables.put("updateTime", updateTime);
            return restTemplate.exchange(rootUrl.concat("v3/school/teacher/index?updateTime={updateTime}"), HttpMethod.GET, null, TeacherIndex.class, urlVariables).getBody();
        } catch (NestedRuntimeException e) {
            if (restErrorHandler == null) {
                throw e;
            }
            restErrorHandler.onRestClientExceptionThrown(e);
            return null;
        }
    }

    /**
     * PUT with the SchoolRegister as JSON body; the map is empty because v3/school/create has no
     * placeholders.
     */
    @Override
    public String sendRegisterSchool(SchoolRegister schoolRegister) {
        try {
            HashMap<String, Object> urlVariables = new HashMap<String, Object>();
            return restTemplate.exchange(rootUrl.concat("v3/school/create"), HttpMethod.PUT, new HttpEntity<SchoolRegister>(schoolRegister), String.class, urlVariables).getBody();
        } catch (NestedRuntimeException e) {
            if (restErrorHandler == null) {
                throw e;
            }
            restErrorHandler.onRestClientExceptionThrown(e);
            return null;
        }
    }

    /**
     * The parameters map is sent as a JSON object body, and action=registerTeacher is a fixed part
     * of the query rather than a variable; an empty map is sent as {}.
     */
    @Override
    public String sendVefyCode(Map<String, String> parameters) {
        try {
            HashMap<String, Object> urlVariables = new HashMap<String, Object>();
            return restTemplate.exchange(rootUrl.concat("v1/verificationCode?action=registerTeacher"), HttpMethod.POST, new HttpEntity<Map<String, String>>(parameters), String.class, urlVariables).getBody();
        } catch (NestedRuntimeException e) {
            if (restErrorHandler == null) {
                throw e;
            }
            restErrorHandler.onRestClientExceptionThrown(e);
            return null;
        }
    }

    /**
     * The whole ClassNumber list goes as one JSON array body in a single PUT, and the answer is
     * read into a String.
     */
    @Override
    public String putClassesList(List<ClassNumber> classes) {
        try {
            HashMap<String, Object> urlVariables = new HashMap<String, Object>();
            return restTemplate.exchange(rootUrl.concat("v3/school/class/create"), HttpMethod.PUT, new HttpEntity<List<ClassNumber>>(classes), String.class, urlVariables).getBody();
        } catch (NestedRuntimeException e) {
            if (restErrorHandler == null) {
                throw e;
            }
            restErrorHandler.onRestClientExceptionThrown(e);
            return null;
        }
    }

    /**
     * GET with no variables, read through List_ClassProfile into the declared List<ClassProfile>.
     */
    @Override
    public List<ClassProfile> getClassesList() {
        try {
            HashMap<String, Object> urlVariables = new HashMap<String, Object>();
            return restTemplate.exchange(rootUrl.concat("v3/school/class/list"), HttpMethod.GET, null, List_ClassProfile.class, urlVariables).getBody();
        } catch (NestedRuntimeException e) {
            if (restErrorHandler == null) {
                throw e;
            }
            restErrorHandler.onRestClientExceptionThrown(e);
            return null;
        }
    }

    /**
     * classId goes in the path and the parameters map becomes the JSON body: classId 12 posts to
     * v3/school/class/12/edit.
     */
    @Override
    public String postEditClassName(long classId, Map<String, Object> parameters) {
        try {
            HashMap<String, Object> urlVariables = new HashMap<String, Object>();
            urlVariables.put("classId", classId);
            return restTemplate.exchange(rootUrl.concat("v3/school/class/{classId}/edit"), HttpMethod.POST, new HttpEntity<Map<String, Object>>(parameters), String.class, urlVariables).getBody();
        } catch (NestedRuntimeException e) {
            if (restErrorHandler == null) {
                throw e;
            }
            restErrorHandler.onRestClientExceptionThrown(e);
            return null;
        }
    }

    /**
     * Fixed path with no variables; the answer is a list of UserProfile read through
     * List_UserProfile.
     */
    @Override
    public List<UserProfile> getNoClassTeachers() {
        try {
            HashMap<String, Object> urlVariables = new HashMap<String, Object>();
            return restTemplate.exchange(rootUrl.concat("v3/school/teacher/noclass/list"), HttpMethod.GET, null, List_UserProfile.class, urlVariables).getBody();
        } catch (NestedRuntimeException e) {
            if (restErrorHandler == null) {
                throw e;
            }
            restErrorHandler.onRestClientExceptionThrown(e);
            return null;
        }
    }

    /**
     * PUT of the teacher list as one JSON array; the answer is parsed into a list of the same
     * NewTeacherRequestPO type that was sent.
     */
    @Override
    public ArrayList<NewTeacherRequestPO> putTeacherList(ArrayList<NewTeacherRequestPO> teacherList) {
        try {
            HashMap<String, Object> urlVariables = new HashMap<String, Object>();
            return restTemplate.exchange(rootUrl.concat("v3/school/teacher/create"), HttpMethod.PUT, new HttpEntity<ArrayList<NewTeacherRequestPO>>(teacherList), ArrayList_NewTeacherRequestPO.class, urlVariables).getBody();
        } catch (NestedRuntimeException e) {
            if (restErrorHandler == null) {
                throw e;
            }
            restErrorHandler.onRestClientExceptionThrown(e);
            return null;
        }
    }

    /**
     * DELETE with the id in the path: classId 12 gives v3/school/class/12/delete, and the answer
     * is read into a String.
     */
    @Override
    public String deleteClass(long classId) {
        try {
            HashMap<String, Object> urlVariables = new HashMap<String, Object>();
            urlVariables.put("classId", classId);
            return restTemplate.exchange(rootUrl.concat("v3/school/class/{classId}/delete"), HttpMethod.DELETE, null, String.class, urlVariables).getBody();
        } catch (NestedRuntimeException e) {
            if (restErrorHandler == null) {
                throw e;
            }
            restErrorHandler.onRestClientExceptionThrown(e);
            return null;
        }
    }

    /**
     * Both ids go in the path: classId 12 and teacherId 33 give v3/school/class/12/remove/33. With
     * a null response class the answer body is not read.
     */
    @Override
    public void deleteClassTeacher(long classId, long teacherId) {
        try {
            HashMap<String, Object> urlVariables = new HashMap<String, Object>();
            urlVariables.put("classId", classId);
            urlVariables.put("teacherId", teacherId);
            restTemplate.exchange(rootUrl.concat("v3/school/class/{classId}/remove/{teacherId}"), HttpMethod.DELETE, null, (Class<Object>) null, urlVariables);
        } catch (NestedRuntimeException e) {
            if (restErrorHandler == null) {
                throw e;
            }
            // Void method: once the handler has run, the caller gets nothing that shows the call
            // failed.
            restErrorHandler.onRestClientExceptionThrown(e);
        }
    }

    /**
     * Only teacherId is in the path this time, so 33 gives v3/school/teacher/delete/33; as in
     * deleteClassTeacher, no answer is read.
     */
    @Override
    public void realDeleteClassTeacher(long teacherId) {
        try {
            HashMap<String, Object> urlVariables = new HashMap<String, Object>();
            urlVariables.put("teacherId", teacherId);
            restTemplate.exchange(rootUrl.concat("v3/school/teacher/delete/{teacherId}"), HttpMethod.DELETE, null, (Class<Object>) null, urlVariables);
        } catch (NestedRuntimeException e) {
            if (restErrorHandler == null) {
                throw e;
            }
            restErrorHandler.onRestClientExceptionThrown(e);
        }
    }

    /**
     * schoolId 5 requests v3/school/5/profile, read into a SchoolProfile.
     */
    @Override
    public SchoolProfile getSchoolProfile(long schoolId) {
        try {
            HashMap<String, Object> urlVariables = new HashMap<String, Object>();
            urlVariables.put("schoolId", schoolId);
            return restTemplate.exchange(rootUrl.concat("v3/school/{schoolId}/profile"), HttpMethod.GET, null, SchoolProfile.class, urlVariables).getBody();
        } catch (NestedRuntimeException e) {
            if (restErrorHandler == null) {
                throw e;
            }
            restErrorHandler.onRestClientExceptionThrown(e);
            return null;
        }
    }

    /**
     * pictureIds travels as one query value, not as a body: the POST has a null entity, so
     * everything the server receives is in v3/school/save/description?pictureIds= followed by the
     * expanded string.
     */
    @Override
    public String saveSchoolDesc(String pictureIds) {
        try {
            HashMap<String, Object> urlVariables = new HashMap<String, Object>();
            urlVariables.put("pictureIds", pictureIds);
            return restTemplate.exchange(rootUrl.concat("v3/school/save/description?pictureIds={pictureIds}"), HttpMethod.POST, null, String.class, urlVariables).getBody();
        } catch (NestedRuntimeException e) {
            if (restErrorHandler == null) {
                throw e;
            }
            restErrorHandler.onRestClientExceptionThrown(e);
            return null;
        }
    }

    /**
     * Fixed GET; the whole answer is one ClassesProfileForUpgrade object rather than a list.
     */
    @Override
    public ClassesProfileForUpgrade getClassesListForUpgrade() {
        try {
            HashMap<String, Object> urlVariables = new HashMap<String, Object>();
            return restTemplate.exchange(rootUrl.concat("v3/school/class/list/upgrade"), HttpMethod.GET, null, ClassesProfileForUpgrade.class, urlVariables).getBody();
        } catch (NestedRuntimeException e) {
            if (restErrorHandler == null) {
                throw e;
            }
            restErrorHandler.onRestClientExceptionThrown(e);
            return null;
        }
    }

    /**
     * POSTs the class list as a JSON array to v3/school/class/upgrade, and the answer is read into
     * a String.
     */
    @Override
    public String submitClassesListForUpgrade(ArrayList<ClassProfile> classList) {
        try {
            HashMap<String, Object> urlVariables = new HashMap<String, Object>();
            return restTemplate.exchange(rootUrl.concat("v3/school/class/upgrade"), HttpMethod.POST, new HttpEntity<ArrayList<ClassProfile>>(classList), String.class, urlVariables).getBody();
        } catch (NestedRuntimeException e) {
            if (restErrorHandler == null) {
                throw e;
            }
            restErrorHandler.onRestClientExceptionThrown(e);
            return null;
        }
    }

    /**
     * minDataId 0 gives v3/school/moment?minDataId=0; the answer uses the same List_SchoolArchive
     * response class as getSchoolArchives.
     */
    @Override
    public List<SchoolArchive> getSchoolArchivesToSet(long minDataId) {
        try {
            HashMap<String, Object> urlVariables = new HashMap<String, Object>();
            urlVariables.put("minDataId", minDataId);
            return restTemplate.exchange(rootUrl.concat("v3/school/moment?minDataId={minDataId}"), HttpMethod.GET, null, List_SchoolArchive.class, urlVariables).getBody();
        } catch (NestedRuntimeException e) {
            if (restErrorHandler == null) {
                throw e;
            }
            restErrorHandler.onRestClientExceptionThrown(e);
            return null;
        }
    }

    /**
     * setSchoolArchive and cancelSchoolArchive differ only in the set or cancel path segment; both
     * POST with no body, so momentId 8 gives v3/school/set/8/archived.
     */
    @Override
    public String setSchoolArchive(long momentId) {
        try {
            HashMap<String, Object> urlVariables = new HashMap<String, Object>();
            urlVariables.put("momentId", momentId);
            return restTemplate.exchange(rootUrl.concat("v3/school/set/{momentId}/archived"), HttpMethod.POST, null, String.class, urlVariables).getBody();
        } catch (NestedRuntimeException e) {
            if (restErrorHandler == null) {
                throw e;
            }
            restErrorHandler.onRestClientExceptionThrown(e);
            return null;
        }
    }

    /**
     * momentId 8 gives v3/school/cancel/8/archived, and the answer is read into a String.
     */
    @Override
    public String cancelSchoolArchive(long momentId) {
        try {
            HashMap<String, Object> urlVariables = new HashMap<String, Object>();
            urlVariables.put("momentId", momentId);
            return restTemplate.exchange(rootUrl.concat("v3/school/cancel/{momentId}/archived"), HttpMethod.POST, null, String.class, urlVariables).getBody();
        } catch (NestedRuntimeException e) {
            if (restErrorHandler == null) {
                throw e;
            }
            restErrorHandler.onRestClientExceptionThrown(e);
            return null;
        }
    }

    /**
     * schoolId goes in the path and minDataId in the query: 5 and 0 give
     * v3/school/5/archives?minDataId=0.
     */
    @Override
    public List<SchoolArchive> getSchoolArchives(long schoolId, long minDataId) {
        try {
            HashMap<String, Object> urlVariables = new HashMap<String, Object>();
            urlVariables.put("schoolId", schoolId);
            urlVariables.put("minDataId", minDataId);
            return restTemplate.exchange(rootUrl.concat("v3/school/{schoolId}/archives?minDataId={minDataId}"), HttpMethod.GET, null, List_SchoolArchive.class, urlVariables).getBody();
        } catch (NestedRuntimeException e) {
            if (restErrorHandler == null) {
                throw e;
            }
            restErrorHandler.onRestClientExceptionThrown(e);
            return null;
        }
    }

    /**
     * The second value is minDateTime, not minDataId: classId 12 and 1000 give
     * v3/school/class/12/currency/detail?minDateTime=1000.
     */
    @Override
    public List<TeacherCurrency> getTeacherCurrency(long classId, long minDateTime) {
        try {
            HashMap<String, Object> urlVariables = new HashMap<String, Object>();
            urlVariables.put("classId", classId);
            urlVariables.put("minDateTime", minDateTime);
            return restTemplate.exchange(rootUrl.concat("v3/school/class/{classId}/currency/detail?minDateTime={minDateTime}"), HttpMethod.GET, null, List_TeacherCurrency.class, urlVariables).getBody();
        } catch (NestedRuntimeException e) {
            if (restErrorHandler == null) {
                throw e;
            }
            restErrorHandler.onRestClientExceptionThrown(e);
            return null;
        }
    }

    /**
     * dataRange is passed straight into the query of v3/school/currency as one string value; its
     * form is not checked in this method.
     */
    @Override
    public List<ClassCurrency> getSchoolLiveness(String dataRange) {
        try {
            HashMap<String, Object> urlVariables = new HashMap<String, Object>();
            urlVariables.put("dataRange", dataRange);
            return restTemplate.exchange(rootUrl.concat("v3/school/currency?dataRange={dataRange}"), HttpMethod.GET, null, List_ClassCurrency.class, urlVariables).getBody();
        } catch (NestedRuntimeException e) {
            if (restErrorHandler == null) {
                throw e;
            }
            restErrorHandler.onRestClientExceptionThrown(e);
            return null;
        }
    }

    /**
     * Same dataRange query as getSchoolLiveness, sent to v3/school/checked and read into
     * ClassChecked items.
     */
    @Override
    public List<ClassChecked> getSchoolAttendance(String dataRange) {
        try {
            HashMap<String, Object> urlVariables = new HashMap<String, Object>();
            urlVariables.put("dataRange", dataRange);
            return restTemplate.exchange(rootUrl.concat("v3/school/checked?dataRange={dataRange}"), HttpMethod.GET, null, List_ClassChecked.class, urlVariables).getBody();
        } catch (NestedRuntimeException e) {
            if (restErrorHandler == null) {
                throw e;
            }
            restErrorHandler.onRestClientExceptionThrown(e);
            return null;
        }
    }

    /**
     * PUT of one SingleClassParam; unlike putClassesList, the answer is parsed into a ClassProfile
     * instead of a String.
     */
    @Override
    public ClassProfile createSingleClass(SingleClassParam param) {
        try {
            HashMap<String, Object> urlVariables = new HashMap<String, Object>();
            return restTemplate.exchange(rootUrl.concat("v3/school/class/single/create"), HttpMethod.PUT, new HttpEntity<SingleClassParam>(param), ClassProfile.class, urlVariables).getBody();
        } catch (NestedRuntimeException e) {
            if (restErrorHandler == null) {
                throw e;
            }
            restErrorHandler.onRestClientExceptionThrown(e);
            return null;
        }
    }

    /**
     * Fixed GET of v3/school/class/recruit into a RecruitClass; editTrialClassConfig posts the
     * same type back.
     */
    @Override
    public RecruitClass getTrialClassConfig() {
        try {
            HashMap<String, Object> urlVariables = new HashMap<String, Object>();
            return restTemplate.exchange(rootUrl.concat("v3/school/class/recruit"), HttpMethod.GET, null, RecruitClass.class, urlVariables).getBody();
        } catch (NestedRuntimeException e) {
            if (restErrorHandler == null) {
                throw e;
            }
            restErrorHandler.onRestClientExceptionThrown(e);
            return null;
        }
    }

    /**
     * POST of a RecruitClass body whose answer is read into a new RecruitClass object, not
     * returned as a String.
     */
    @Override
    public RecruitClass editTrialClassConfig(RecruitClass recruitClass) {
        try {
            HashMap<String, Object> urlVariables = new HashMap<String, Object>();
            return restTemplate.exchange(rootUrl.concat("v3/school/class/recruit/save"), HttpMethod.POST, new HttpEntity<RecruitClass>(recruitClass), RecruitClass.class, urlVariables).getBody();
        } catch (NestedRuntimeException e) {
            if (restErrorHandler == null) {
                throw e;
            }
            restErrorHandler.onRestClientExceptionThrown(e);
            return null;
        }
    }

    /**
     * Uses the v4 invite paths: classId 12 gives v4/teacher/invite/list/12.
     */
    @Override
    public List<TeacherInvitePO> getTeacherInviteList(long classId) {
        try {
            HashMap<String, Object> urlVariables = new HashMap<String, Object>();
            urlVariables.put("classId", classId);
            return restTemplate.exchange(rootUrl.concat("v4/teacher/invite/list/{classId}"), HttpMethod.GET, null, List_TeacherInvitePO.class, urlVariables).getBody();
        } catch (NestedRuntimeException e) {
            if (restErrorHandler == null) {
                throw e;
            }
            restErrorHandler.onRestClientExceptionThrown(e);
            return null;
        }
    }

    /**
     * PUT of one invitee as a JSON object to v4/teacher/invite/add/{classId}/single;
     * inviteListUser sends a JSON array to the list variant instead.
     */
    @Override
    public String inviteSingleUser(TeacherInvitePO teacherInvitePO, long classId) {
        try {
            HashMap<String, Object> urlVariables = new HashMap<String, Object>();
            urlVariables.put("classId", classId);
            return restTemplate.exchange(rootUrl.concat("v4/teacher/invite/add/{classId}/single"), HttpMethod.PUT, new HttpEntity<TeacherInvitePO>(teacherInvitePO), String.class, urlVariables).getBody();
        } catch (NestedRuntimeException e) {
            if (restErrorHandler == null) {
                throw e;
            }
            restErrorHandler.onRestClientExceptionThrown(e);
            return null;
        }
    }

    /**
     * Same classId expansion as inviteSingleUser, but the whole list goes in one request body.
     */
    @Override
    public String inviteListUser(List<TeacherInvitePO> teacherInvitePOs, long classId) {
        try {
            HashMap<String, Object> urlVariables = new HashMap<String, Object>();
            urlVariables.put("classId", classId);
            return restTemplate.exchange(rootUrl.concat("v4/teacher/invite/add/{classId}/list"), HttpMethod.PUT, new HttpEntity<List<TeacherInvitePO>>(teacherInvitePOs), String.class, urlVariables).getBody();
        } catch (NestedRuntimeException e) {
            if (restErrorHandler == null) {
                throw e;
            }
            restErrorHandler.onRestClientExceptionThrown(e);
            return null;
        }
    }

    /**
     * DELETE with no body; inviteId 20 gives v4/teacher/invite/cancel/20.
     */
    @Override
    public String cancelInvite(long inviteId) {
        try {
            HashMap<String, Object> urlVariables = new HashMap<String, Object>();
            urlVariables.put("inviteId", inviteId);
            return restTemplate.exchange(rootUrl.concat("v4/teacher/invite/cancel/{inviteId}"), HttpMethod.DELETE, null, String.class, urlVariables).getBody();
        } catch (NestedRuntimeException e) {
            if (restErrorHandler == null) {
                throw e;
            }
            restErrorHandler.onRestClientExceptionThrown(e);
            return null;
        }
    }

    /**
     * Same inviteId path shape as cancelInvite but sent with POST: v4/teacher/invite/resend/20.
     */
    @Override
    public String resendInvite(long inviteId) {
        try {
            HashMap<String, Object> urlVariables = new HashMap<String, Object>();
            urlVariables.put("inviteId", inviteId);
            return restTemplate.exchange(rootUrl.concat("v4/teacher/invite/resend/{inviteId}"), HttpMethod.POST, null, String.class, urlVariables).getBody();
        } catch (NestedRuntimeException e) {
            if (restErrorHandler == null) {
                throw e;
            }
            restErrorHandler.onRestClientExceptionThrown(e);
            return null;
        }
    }

    /**
     * Both ids go in the path and the PUT has no body: classId 12 and childId 40 give
     * v3/school/class/12/join/40/recruit.
     */
    @Override
    public String joinRecruit(long classId, long childId) {
        try {
            HashMap<String, Object> urlVariables = new HashMap<String, Object>();
            urlVariables.put("classId", classId);
            urlVariables.put("childId", childId);
            return restTemplate.exchange(rootUrl.concat("v3/school/class/{classId}/join/{childId}/recruit"), HttpMethod.PUT, null, String.class, urlVariables).getBody();
        } catch (NestedRuntimeException e) {
            if (restErrorHandler == null) {
                throw e;
            }
            restErrorHandler.onRestClientExceptionThrown(e);
            return null;
        }
    }
}
