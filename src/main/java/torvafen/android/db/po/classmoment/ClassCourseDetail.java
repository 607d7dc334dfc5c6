/*
 * Week course table for a class, with day-by-day courses and daily tasks.
 */
package torvafen.android.db.po.classmoment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 本周班级课程
 * 查询、修改班级课程使用此结构
 */
public class ClassCourseDetail implements Serializable {

    public List<ClassCourse> classWeekCourse;   // 按天展示的课表
    public List<ClassMoment> weekTasks;         // 每天的待办事项
    public long momentId;
    public boolean copyLastWeekCourse;          // 是否是修改默认复制上周课程

    /**
     * Both lists start empty, so a new detail can be filled or iterated without null checks.
     */
    public ClassCourseDetail() {
        this.classWeekCourse = new ArrayList<>();
        this.weekTasks = new ArrayList<>();
    }

}
