/*
 * One training search hit, with id, title, cover, formatted date, the discount price as a double,
 * and the city.
 */
package torvafen.android.db.po.childteacher;

/**
 * 老师要参加吧 培训课程
 * 
 */
public class TeacherTrainSearch {

    public long   id;
    public String title;
    public String cover;
    public String trainDate; // 格式化时间
    public double discountPrice;// 优惠价
    public String city; 

}
