/*
 * Splits a raw pay() result on semicolons into key=value parts and keeps the values of
 * resultStatus, memo and result. Other keys and parts without '=' are skipped, and a null input
 * leaves all three fields null.
 */
package torvafen.android.libary.utils.alipay;

/**
 * 支付宝pay()返回的 "resultStatus={9000};memo={...};result={...}";
 * jsonData为resultStatus, 9000表示支付成功
 */
public class AliPayResult {
    public String jsonData;
    public String memo;
    public String result;

    public AliPayResult(String rawResult) {
        if (rawResult == null) {
            return;
        }
        for (String part : rawResult.split(";")) {
            int eq = part.indexOf('=');
            if (eq < 0) {
                continue;
            }
            String key = part.substring(0, eq).trim();
            String value = part.substring(eq + 1).trim();
            // Only one pair of outer braces is removed, so "{9000}" becomes 9000; a value without
            // both braces is kept as it is.
            if (value.startsWith("{") && value.endsWith("}")) {
                value = value.substring(1, value.length() - 1);
            }
            if ("resultStatus".equals(key)) {
                jsonData = value;
            } else if ("memo".equals(key)) {
                memo = value;
            } else if ("result".equals(key)) {
                result = value;
            }
        }
    }
}
