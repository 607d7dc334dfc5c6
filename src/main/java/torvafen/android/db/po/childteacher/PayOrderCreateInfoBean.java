/*
 * Order-creation input with the payment method, the number of buyers, and invoice details
 * alongside the invoiced flag.
 */
package torvafen.android.db.po.childteacher;

public class PayOrderCreateInfoBean {

    public String         paymentPlatform;  // 支付方式
    public int            quantity;         // 购买人数
    public InvoiceInfo    invoiceInfo;
    public boolean        invoiced;         // 是否需要发票
}
