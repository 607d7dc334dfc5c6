/*
 * Order page data for a training, with company, name, price and its text, date, address, the buy
 * limit in maxBuyCount, and stored invoice details.
 */
package torvafen.android.db.po.childteacher;

public class PayOrderInforBean {
    public long        id;
    public String      commpany;
    public String      trainName;
    public double      price;
    public int         maxBuyCount;              // 最大购买数量
    public String      priceDesp;
    public String      trainDate;
    public String      address;
    public InvoiceInfo invoiceInfo;
}
