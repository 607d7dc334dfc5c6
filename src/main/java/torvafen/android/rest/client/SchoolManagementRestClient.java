/*
 * Declares the school-management calls as annotated HTTP operations. They cover school and teacher
 * indexes, creating, renaming and deleting classes and teachers, archiving moments, statistics,
 * recruitment settings and teacher invitations. In each method, parameters whose names match a
 * {placeholder} fill the URL, and any remaining parameter is sent as a JSON request body through
 * Gson. Paging-style reads pass minDataId or minDateTime, and the two index reads pass updateTime,
 * all in the query string.
 */
package torvafen.android.rest.client;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.rest.Delete;
import org.androidannotations.annotations.rest.Get;
import org.androidannotations.annotations.rest.Post;
import org.androidannotations.annotations.rest.Put;
import org.androidannotations.annotations.rest.Rest;
import org.androidannotations.api.rest.RestClientErrorHandling;
import org.springframework.http.converter.json.GsonHttpMessageConverter;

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
import torvafen.android.libary.utils.http.HttpBasicAuthenticatorInterceptor;

/**
 * This uses the same Gson converter and interceptor as NoticeRestClient and RelationRestClient, so
 * request bodies and replies here are JSON handled by Gson.
 */
@Rest(converters = {GsonHttpMessageConverter.class}, interceptors = { HttpBasicAuthenticatorInterceptor.class })
public interface SchoolManagementRestClient extends RestClientErrorHandling {

    // updateTime goes in the query string; for example, 1500 requests
    // v3/school/index?updateTime=1500.
    @Get("v3/school/index?updateTime={updateTime}")
    public SchoolIndex getSchoolIndex(long updateTime);
    
    @Get("v3/school/teacher/index?updateTime={updateTime}")
    public TeacherIndex getTeacherIndex(long updateTime);

    @Put("v3/school/create")
    public String sendRegisterSchool(SchoolRegister schoolRegister);

    // The action value is fixed in the query string, and the map is sent as the request body.
    @Post("v1/verificationCode?action=registerTeacher")
    public String sendVefyCode(Map<String, String> parameters);

    @Put("v3/school/class/create")
    public String putClassesList(List<ClassNumber> classes);

    @Get("v3/school/class/list")
    public List<ClassProfile> getClassesList();

    // classId fills the path while the parameters map becomes the JSON body; for example, classId
    // 8 posts to v3/school/class/8/edit.
    @Post("v3/school/class/{classId}/edit")
    public String postEditClassName(long classId, Map<String, Object> parameters);

    @Get("v3/school/teacher/noclass/list")
    public List<UserProfile> getNoClassTeachers();

    // The teacher list is sent as the body, and the reply decodes into a list of the same type.
    @Put("v3/school/teacher/create")
    public ArrayList<NewTeacherRequestPO> putTeacherList(ArrayList<NewTeacherRequestPO> teacherList);

    @Delete("v3/school/class/{classId}/delete")
    public String deleteClass(long classId);

    // Both ids are path variables; for example, classId 8 and teacherId 20 give
    // v3/school/class/8/remove/20. The void return means no reply value reaches the caller.
    @Delete("v3/school/class/{classId}/remove/{teacherId}")
    public void deleteClassTeacher(long classId, long teacherId);

    @Delete("v3/school/teacher/delete/{teacherId}")
    public void realDeleteClassTeacher(long teacherId);

    @Get("v3/school/{schoolId}/profile")
    public SchoolProfile getSchoolProfile(long schoolId);

    /**
     * @param pictureIds ','分割
     */
    @Post("v3/school/save/description?pictureIds={pictureIds}")
    public String saveSchoolDesc(String pictureIds);

    /**
     * 获取班级信息
     */
    @Get("v3/school/class/list/upgrade")
    public ClassesProfileForUpgrade getClassesListForUpgrade();

    /**
     * 更新提交班级升学信息
     */
    @Post("v3/school/class/upgrade")
    public String submitClassesListForUpgrade(ArrayList<ClassProfile> classList);

    @Get("v3/school/moment?minDataId={minDataId}")
    public List<SchoolArchive> getSchoolArchivesToSet(long minDataId);//设置成校园轶事

    @Post("v3/school/set/{momentId}/archived")
    public String setSchoolArchive(long momentId);

    @Post("v3/school/cancel/{momentId}/archived")
    public String cancelSchoolArchive(long momentId);//取消成校园轶事

    // This combines a path variable and a query variable; for example, schoolId 3 with minDataId 0
    // requests v3/school/3/archives?minDataId=0.
    @Get("v3/school/{schoolId}/archives?minDataId={minDataId}")
    public List<SchoolArchive> getSchoolArchives(long schoolId, long minDataId);//获取校园轶事

    @Get("v3/school/class/{classId}/currency/detail?minDateTime={minDateTime}")
    public List<TeacherCurrency> getTeacherCurrency(long classId, long minDateTime); //老师看到的言值详情

    /**
     * @param dataRange 格式为20010101000000#20121212000000
     */
    @Get("v3/school/currency?dataRange={dataRange}")
    public List<ClassCurrency> getSchoolLiveness(String dataRange); //学校的言值(班级级别)

    /**
     * @param dataRange 格式为20010101#20121212
     */
    @Get("v3/school/checked?dataRange={dataRange}")
    public List<ClassChecked> getSchoolAttendance(String dataRange); //学校的考勤统计:美好生涯-学校考勤列表

    @Put("v3/school/class/single/create")
    public ClassProfile createSingleClass(SingleClassParam param); //老师单独创建班级接口，成功后返回创建的班级

    @Get("v3/school/class/recruit")
    public RecruitClass getTrialClassConfig();//获取班级招生信息

    // The same RecruitClass type travels both ways: the edited object is the body, and the reply
    // decodes into a RecruitClass.
    @Post("v3/school/class/recruit/save")
    public RecruitClass editTrialClassConfig(RecruitClass recruitClass);//编辑班级招生信息

    @Get("v4/teacher/invite/list/{classId}")
    public List<TeacherInvitePO> getTeacherInviteList(long classId);//获取老师邀请列表

    // The body parameter comes first and classId second. Placeholders are matched by name, so the
    // order does not affect which value fills {classId}.
    @Put("v4/teacher/invite/add/{classId}/single")
    public String inviteSingleUser(TeacherInvitePO teacherInvitePO, long classId);//单独邀请

    @Put("v4/teacher/invite/add/{classId}/list")
    public String inviteListUser(List<TeacherInvitePO> teacherInvitePOs, long classId);//批量邀请

    @Delete("v4/teacher/invite/cancel/{inviteId}")
    public String cancelInvite(long inviteId);//取消邀请

    @Post("v4/teacher/invite/resend/{inviteId}")
    public String resendInvite(long inviteId);//重新发送邀请

    // This PUT carries no body, because classId and childId only fill path segments; for example,
    // 8 and 55 give v3/school/class/8/join/55/recruit.
    @Put("v3/school/class/{classId}/join/{childId}/recruit")
    public String joinRecruit(long classId, long childId);//班级孩子参加招生
}
