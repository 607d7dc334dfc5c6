/*
 * One course posted by a company, with id, start time, title, status and reply text.
 */
package torvafen.android.db.po.childteacher;

/**
 * 教育公司发布的课程信息
 */
public class TrainCompanyCourse {

    public long   id;
    public long   startTime;
    public String title;
    public String status;
    public String replyDesp;

}
