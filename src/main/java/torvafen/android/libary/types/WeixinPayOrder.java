package torvafen.android.libary.types;

import com.tencent.mm.sdk.modelpay.PayReq;

import java.util.Map;

/**
 * A WeChat pay order as the server sends it (a map of the pay request fields plus the trade
 * number and the page to return to).
 */
public class WeixinPayOrder {

    private final Map<String, Object> values;

    public WeixinPayOrder(Map<String, Object> values) {
        this.values = values;
    }

    private String get(String key) {
        Object value = values == null ? null : values.get(key);
        return value == null ? null : String.valueOf(value);
    }

    public PayReq getPayReq() {
        PayReq req = new PayReq();
        req.appId = get("appid");
        req.partnerId = get("partnerid");
        req.prepayId = get("prepayid");
        req.nonceStr = get("noncestr");
        req.timeStamp = get("timestamp");
        req.packageValue = get("package");
        req.sign = get("sign");
        return req;
    }

    public String getTradeNumber() {
        return get("tradeNumber");
    }

    public String getReturnUrl() {
        return get("returnUrl");
    }
}
