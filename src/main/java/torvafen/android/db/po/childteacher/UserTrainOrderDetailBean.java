/*
 * Detail of the user's training order, with status, pay time, refund and invoice flags, price
 * text, date, invoice details, address, phone and its consumption codes.
 */
package torvafen.android.db.po.childteacher;

import java.util.List;

public class UserTrainOrderDetailBean {
    public long id;
    public String title;
    public String status;
    public long payTime;
    public boolean canRefund;
    public boolean invoiced;
    public String priceDesp;
    public String trainDate;
    public InvoiceInfo invoiceInfo;
    public String address;
    public String cellphone;
    public List<ConsumptionCodeBean> consumptionCodes;

}
