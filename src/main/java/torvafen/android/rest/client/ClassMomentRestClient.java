/*
 * Declares the REST contract for class moments, course schedules and weekly summaries, which
 * ClassMomentRestClient_ implements over RestTemplate. Each method pairs one HTTP verb with a
 * relative path template, and every {name} placeholder is filled from the parameter of the same
 * name, so renaming a parameter or a placeholder alone breaks the expansion. Callers get
 * Gson-decoded objects or the raw response string. setRestErrorHandler, inherited from
 * RestClientErrorHandling, decides whether failures throw or yield null.
 */
package torvafen.android.rest.client;

import java.util.List;

import org.androidannotations.annotations.rest.Delete;
import org.androidannotations.annotations.rest.Get;
import org.androidannotations.annotations.rest.Post;
import org.androidannotations.annotations.rest.Put;
import org.androidannotations.annotations.rest.Rest;
import org.androidannotations.api.rest.RestClientErrorHandling;
import org.springframework.http.converter.json.GsonHttpMessageConverter;

import torvafen.android.db.po.classmoment.ChildWeekSummary;
import torvafen.android.db.po.classmoment.ClassGroupMenu;
import torvafen.android.db.po.classmoment.ClassMoment;
import torvafen.android.db.po.classmoment.ClassMomentForCourse;
import torvafen.android.db.po.classmoment.ClassMomentReply;
import torvafen.android.db.table.ClassWeekSummary;
import torvafen.android.libary.utils.http.HttpBasicAuthenticatorInterceptor;

/**
 * All clients in this package share this setup: a Gson converter for bodies and the basic-auth
 * interceptor on every request.
 */
@Rest(converters = { GsonHttpMessageConverter.class }, interceptors = { HttpBasicAuthenticatorInterceptor.class })
public interface ClassMomentRestClient extends RestClientErrorHandling{
	
	// Same path shape as getClassMomentList, with 0 fixed in the class position and no
	// minUpdateTime query.
	@Get("v3/school/class/moment/{schoolId}/0/list?type={dataType}")
	List<ClassMoment> getSchoolMomentList(long schoolId, ClassGroupMenu dataType);// 班级动态（班级动态或者课程报告）
	
	@Get("v3/school/class/moment/{classId}/course/settings")
	String getClassCourseSetting(long classId);// 获取课表设置信息
	
	// Sent as a POST with no request body despite the get prefix; the response comes back as a raw
	// string.
	@Post("v3/school/class/moment/{classId}/course/settings/save")
	String getCourseSettingResult(long classId);// 保存课程设置信息
	
	@Get("v3/school/class/moment/{schoolId}/{classId}/list?type={dataType}&minUpdateTime={minUpdateTime}")
	List<ClassMoment> getClassMomentList(long schoolId,long classId, ClassGroupMenu dataType, long minUpdateTime);
	
	// replyPO becomes the JSON body of a PUT, and the server's decoded reply is returned.
	@Put("v3/school/class/moment/{classId}/reply/{classMomentId}")
	ClassMomentReply replyClassMoment(long classId,long classMomentId,ClassMomentReply replyPO);
	
	@Get("v3/school/class/moment/{classMomentId}/detail")
	ClassMoment getClassMoment(long classMomentId);
	
	@Get("v3/school/class/moment/{classId}/list/course?weekTime={weekTime}")
	ClassMomentForCourse getClassCourse(long classId,long weekTime);
	
	// Overload of getClassCourse: one argument selects this detail path, two select the weekly
	// list path above.
	@Get("v3/school/class/moment/{momentId}/course/detail")
	ClassMomentForCourse getClassCourse(long momentId);
	
	@Get("v2/class/weeksummary/child/{childId}/list?minWeekTime={minWeekTime}")
	List<ClassWeekSummary> getChildWeekSummarys(long childId, long minWeekTime);
	
	@Get("v2/class/weeksummary/child/{childId}/detail?weekTime={weekTime}")
	ClassWeekSummary getChildWeekSummary(long childId,long weekTime);
	
	@Delete("v3/school/class/moment/{classId}/delete/{classMomentId}")
	String deleteClassMoment(long classId, long classMomentId);
	
	@Delete("v3/school/class/moment/delete/reply/{classMomentReplyId}")
	String deleteClassMomentReply(long classMomentReplyId);
	
	@Get("v2/class/weeksummary/{classId}/list?weekTime={weekTime}")
	List<ChildWeekSummary> getClassWeekSummary(long classId, long weekTime);
}
