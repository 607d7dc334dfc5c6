/*
 * Payment reply holding an action string and a content string. The nested ResultData groups price,
 * subject, trade number, body, and the return and notify links, and no outer field refers to it.
 */
package torvafen.android.db.po.childteacher;

public class PaySuccessBackBean {

    public String     action;
    public String     content;

    public static class ResultData {

        public String price;
        public String subject;
        public String returnUrl;
        public String tradeNumber;
        public String body;
        public String notifyUrl;

    }
}
