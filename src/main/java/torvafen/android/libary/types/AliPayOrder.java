/*
 * Holds a signed Alipay order and turns its fields into the quoted key=value string kept in
 * unSign. getUnSign returns null until buildUrl has run.
 */
package torvafen.android.libary.types;

import java.io.Serializable;

/**
 * An Alipay order as the server sends it (signed). buildUrl makes the order string that the
 * sign belongs to.
 */
public class AliPayOrder implements Serializable {

    private static final long serialVersionUID = 1L;

    private String partner;
    private String seller;
    private String tradeNumber;
    private String subject;
    private String body;
    private String price;
    private String notifyUrl;
    private String returnUrl;
    private String sign;

    /**
     * transient, so a deserialized copy has it null and needs buildUrl again.
     */
    private transient String unSign;

    public void buildUrl() {
        // Each value is wrapped in double quotes and the pairs are joined with &, in a fixed
        // order; a null field prints as null. Example: partner P and seller S begin the string
        // with partner="P"&seller_id="S".
        unSign = "partner=\"" + partner + "\""
                + "&seller_id=\"" + seller + "\""
                + "&out_trade_no=\"" + tradeNumber + "\""
                + "&subject=\"" + subject + "\""
                + "&body=\"" + body + "\""
                + "&total_fee=\"" + price + "\""
                + "&notify_url=\"" + notifyUrl + "\""
                + "&service=\"mobile.securitypay.pay\""
                + "&payment_type=\"1\""
                + "&_input_charset=\"utf-8\""
                + "&return_url=\"" + returnUrl + "\"";
    }

    public String getUnSign() {
        return unSign;
    }

    public String getSign() {
        return sign;
    }

    public String getTradeNumber() {
        return tradeNumber;
    }

    public String getReturnUrl() {
        return returnUrl;
    }
}
