/*
 * Request body pairing a class id with its course content.
 */
package torvafen.android.db.po.classmoment;

public class ClassCourseContentRequest {
    public long classId;
    public String content; // json格式模板
}
