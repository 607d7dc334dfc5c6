/*
 * Result of a paid training order, with title, price text, date, pay time, training id and the
 * consumption codes issued.
 */
package torvafen.android.db.po.childteacher;

import java.util.List;

public class PayOrderSuccessBackBean {
    public String title;
    public String priceDesp;
    public String trainDate;
    public long payTime;
    public long trainId;
    public List<ConsumptionCodeBean> consumptionCodes;

}
