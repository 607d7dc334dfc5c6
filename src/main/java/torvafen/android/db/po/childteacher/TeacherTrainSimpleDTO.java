/*
 * Training list item with cover, date, channel, certification flag and city. The discount price
 * and fee are BigDecimal, while the original and present prices are held as text.
 */
package torvafen.android.db.po.childteacher;

import java.math.BigDecimal;

/**
 * 老师要参加吧 培训课程
 * 
 */
public class TeacherTrainSimpleDTO {

    public long   id;
    public String cover;
    public String trainDate;
    public BigDecimal discountPrice;
    public BigDecimal fee;
    public String channelName;//渠道名称
    public boolean certificated;
    public String city;
    public String originalPrice;  // 原价字段
    public String presentPrice;   // 现价字段
}
