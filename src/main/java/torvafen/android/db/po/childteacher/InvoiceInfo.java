/*
 * Invoice details shared by the order beans: the invoice text, the recipient's name, phone and
 * address.
 */
package torvafen.android.db.po.childteacher;

/**
 * 我的发票
 */
public class InvoiceInfo {

    public String invoice;
    public String userName;
    public String cellphone;
    public String address;
}
