package torvafen.android.db.po.classmoment;

import java.io.Serializable;
import java.util.List;

/**
 * 用于展示 和 提交数据
 */
public class ClassCourse implements Serializable {

    /**
     * One day's timetable, split into morning and afternoon course lists.
     */
    public String dayOfWeek; //"dayOfWeek": "周一",
    public List<ClassCourseContent> morning; //"morning": morning 可能为空
    public List<ClassCourseContent> afternoon; //"afternoon": afternoon 可能为空
}
