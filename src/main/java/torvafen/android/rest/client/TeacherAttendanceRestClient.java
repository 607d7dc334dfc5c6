/*
 * Declares the teacher attendance HTTP API as an annotated interface. Each method binds one verb
 * and a relative path, fills its {placeholders} from the parameters of the same name, and sends
 * any remaining object parameter as a JSON body. TeacherAttendanceRestClient_ implements it with a
 * RestTemplate, and RestClientErrorHandling adds setRestErrorHandler, which decides whether
 * failures throw or come back as null.
 */
package torvafen.android.rest.client;

import java.util.List;

import org.androidannotations.annotations.rest.Get;
import org.androidannotations.annotations.rest.Post;
import org.androidannotations.annotations.rest.Put;
import org.androidannotations.annotations.rest.Rest;
import org.androidannotations.api.rest.RestClientErrorHandling;
import org.springframework.http.converter.json.GsonHttpMessageConverter;

import torvafen.android.db.po.teacherattendance.SchoolLocationRequest;
import torvafen.android.db.po.teacherattendance.TeacherCheck;
import torvafen.android.db.po.teacherattendance.TeacherCheckDaily;
import torvafen.android.db.po.teacherattendance.TeacherCheckRequest;
import torvafen.android.db.po.teacherattendance.TeacherCheckSummary;
import torvafen.android.libary.utils.http.HttpBasicAuthenticatorInterceptor;

/**
 * Gson is the only converter listed, so request and reply bodies are JSON, and the listed
 * interceptor is attached to every request.
 */
@Rest(converters = GsonHttpMessageConverter.class, interceptors = HttpBasicAuthenticatorInterceptor.class)
public interface TeacherAttendanceRestClient extends RestClientErrorHandling {
    /**
     * The request object becomes the PUT body, and the reply comes back as a String.
     */
    @Put("v1/teacher/check/submit")
    String teacherSubmitCheck(TeacherCheckRequest request);

    @Get("v1/teacher/check/byteacher/{teacherId}/today")
    TeacherCheck getTeacherCheck(String teacherId);

    @Get("v1/teacher/check/list/{teacherId}/month/{monthTime}")
    List<TeacherCheck> getTeacherCheckList(String teacherId, String monthTime);

    @Get("v1/teacher/check/summary/today")
    TeacherCheckDaily getTeacherCheckDaily();

    /**
     * The school id goes into the path and the location object into the POST body.
     */
    @Post("v1/teacher/check/school/location/{schoolId}")
    String updateSchoolAddress(String schoolId, SchoolLocationRequest schoolLocationRequest);

    @Get("v1/teacher/check/list/month/{monthTime}")
    List<TeacherCheckSummary> getTeacherCheckSummary(String  monthTime);

}
