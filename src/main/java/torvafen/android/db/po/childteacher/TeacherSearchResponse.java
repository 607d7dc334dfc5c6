/*
 * Search result split into news or activity hits and training hits.
 */
package torvafen.android.db.po.childteacher;

import java.util.List;

public class TeacherSearchResponse {

    public List<TeacherNewsSearch>  newsSearchs; // 活动
    public List<TeacherTrainSearch> trainSearchs; // 培训

}
