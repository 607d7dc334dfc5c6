/*
 * Declares the read-only relation queries: every method is an HTTP GET returning Gson-decoded
 * classes, teachers, children, school members, chat members or contacts. Path placeholders are
 * filled from the parameter of the same name, and the two contact queries pass updateTime in the
 * query string. getClassMembersForParent and getClassMembersForTeacher use different paths for the
 * same class id and return different shapes: one a list, the other a single response object.
 * RelationRestClient_ implements every method over one shared RestTemplate, and the
 * RestClientErrorHandling parent lets callers install a handler for failed requests.
 */
package torvafen.android.rest.client;

import java.util.List;

import org.androidannotations.annotations.rest.Get;
import org.androidannotations.annotations.rest.Rest;
import org.androidannotations.api.rest.RestClientErrorHandling;
import org.springframework.http.converter.json.GsonHttpMessageConverter;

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
import torvafen.android.libary.utils.http.HttpBasicAuthenticatorInterceptor;

/**
 * RelationRestClient_ installs exactly this converter and interceptor in its constructor, so every
 * query passes through that interceptor and has its JSON reply parsed by Gson alone.
 */
@Rest(converters = {GsonHttpMessageConverter.class}, interceptors = { HttpBasicAuthenticatorInterceptor.class})
public interface RelationRestClient extends RestClientErrorHandling {

    /**
     * 获取班级信息
     */
    @Get("v1/relation/school/classes")
    public List<SimpleClassModel> getSchoolClasses();

    /**
     * 获取学校中未分配班级老师
     */
    @Get("v1/relation/school/noclass_teachers")
    public List<SimpleUserModel> getNoClassTeachers();

    /**
     * 获取学校老师信息
     */
    @Get("v1/relation/school/{schoolId}/teachers")
    public List<SchoolTeacherModel> getSchoolTeachers(long schoolId);

    /**
     * 获取班级孩子信息
     */
    @Get("v1/relation/class/{classId}/children")
    public List<SimpleChildModel> getClassChildren(long classId);

    /**
     * 获取班级家长成员信息
     */
    @Get("v1/relation/class/{classId}/members/parent")
    public List<ClassChildMember> getClassMembersForParent(long classId);

    /**
     * 获取班级成员信息
     */
    @Get("v1/relation/class/{classId}/members/teacher")
    public ClassMembersResponse getClassMembersForTeacher(long classId);

    /**
     * 孩子详情
     */
    @Get("v1/relation/child/{childId}")
    public ChildDetailModel getChildDetail(long childId);

    /**
     * 获取学校成员信息
     */
    @Get("v1/relation/school/members")
    public SchoolMemberResponse getSchoolMembers();

    /**
     * 获取老师群成员信息
     */
    @Get("v1/relation/chat/teachers")
    public ChatMemberResponse getTeacherMembers();

    /**
     * 获取班级群成员信息
     */
    @Get("v1/relation/chat/members/{classId}")
    public ChatMemberResponse getClassGroupMembers(long classId);

    /**
     * 获取可私聊联系人
     */
    @Get("v1/relation/chat/peer_contacts?updateTime={updateTime}")
    public List<ChatContactsUserModel> getPeerChatContacts(long updateTime);

    /**
     * 获取分享可选联系人
     */
    @Get("v1/relation/share/contacts?updateTime={updateTime}")
    public ShareContactsResponse getShareableContacts(long updateTime);
}
