/*
 * Timetable entry for one day: a day label with morning and afternoon lists of type and content
 * pairs. A static formatter renders a list of these days as indented multi-line text, numbering
 * each lesson from its list position.
 */
package torvafen.android.db.po;

import java.util.List;

import torvafen.android.libary.utils.ChineseNumberUtils;
import torvafen.android.libary.utils.StringUtils;

public class CourseModel {
    public String dayOfWeek;
    
    public List<TypeContentModel> morning;
    
    public List<TypeContentModel> afternoon;

    public CourseModel(String dayOfWeek) {
        this.dayOfWeek = dayOfWeek;
    }
    public CourseModel() {
    }
    
    /**
     * Returns an empty string when StringUtils.isEmptyList reports the list empty; otherwise each
     * day prints its label, then a morning or afternoon block only if that list is non-empty.
     * Example: a day "Mon" with one morning item type "Art", content "Clay" gives "Mon", then "
     * 上午", then "     第" + toChinese(1) + "节 Art(Clay)".
     */
    public static String formatCourses(List<CourseModel> courses) {
        if (StringUtils.isEmptyList(courses)) {
            return "";
        }
        StringBuffer buffer = new StringBuffer();
        // Each element must be non-null, since its dayOfWeek is read directly.
        for (CourseModel courseModel : courses) {
            buffer.append(courseModel.dayOfWeek);
            buffer.append("\n");
            //早上
            if (!StringUtils.isEmptyList(courseModel.morning)) {
                buffer.append("  上午\n");
                for (int i = 0; i < courseModel.morning.size(); i++) {
                    TypeContentModel typeContentModel = courseModel.morning.get(i);
                    buffer.append("     第" + formatClassIndex(i) + "节");
                    buffer.append(" ");
                    buffer.append(typeContentModel.type);
                    // A null type or content is appended as the text "null" by string
                    // concatenation.
                    buffer.append("(" + typeContentModel.content + ")");
                    buffer.append("\n");
                }
            }
            //下午
            if (!StringUtils.isEmptyList(courseModel.afternoon)) {
                buffer.append("  下午\n");
                for (int i = 0; i < courseModel.afternoon.size(); i++) {
                    TypeContentModel typeContentModel = courseModel.afternoon.get(i);
                    buffer.append("     第" + formatClassIndex(i) + "节");
                    buffer.append(" ");
                    buffer.append(typeContentModel.type);
                    buffer.append("(" + typeContentModel.content + ")");
                    buffer.append("\n");
                }
            }
        }
        return buffer.toString();
    }
    /**
     * Converts the zero-based loop index to a one-based lesson number, so index 0 becomes lesson
     * 1.
     */
    private static String formatClassIndex(int index) {
        return ChineseNumberUtils.toChinese(index + 1);
    }
}
