/*
 * School-wide health score for a week, with per-class scores nested as ClassHealthyScoreDTO. Both
 * types are Serializable and declare fixed serialVersionUIDs.
 */
package torvafen.android.db.po.healthvalue;

import java.io.Serializable;
import java.util.List;

/**
 * 学校和班级健康值
 */
public class SchoolHealthyScoreResponse implements Serializable {
    private static final long serialVersionUID = 2841969325837567206L;
    public int score;                    //学校健康值
    public String scoreDesp;             //学校健康描述
    public long schoolId;                //学校id
    public long weekTime;                //周时间

    /**
     * Each element carries its own schoolId and weekTime alongside the outer ones.
     */
    public List<ClassHealthyScoreDTO> classesHealthy;      //班级健康

    public static class ClassHealthyScoreDTO implements Serializable {
        private static final long serialVersionUID = 3728226972796813730L;
        public long classId;        // "classId": "班级ID",
        public String className;    // "className": "班级名称",
        public int score;           // "score": "班级影响值",
        /**
         * Stored as a raw JSON string, so any caller that needs the items has to parse it.
         */
        public String jsonDetail;   // "jsonDetail": "影响详情" json[{HealthyItemPO},]
        public long schoolId;       // 学校ID
        public long weekTime;       // 周
    }
}
