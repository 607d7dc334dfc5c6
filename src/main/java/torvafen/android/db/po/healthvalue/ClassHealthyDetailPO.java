package torvafen.android.db.po.healthvalue;

/**
 * One item's breakdown: doneCount against maxCount, score against maxScore.
 */
public class ClassHealthyDetailPO {
    public String healthyItem;  //项目名称
    public String unit;         //单位
    public int doneCount;       //完成数
    public int maxCount;        //总数
    public int score;           //得分
    public int maxScore;        //总分
}
