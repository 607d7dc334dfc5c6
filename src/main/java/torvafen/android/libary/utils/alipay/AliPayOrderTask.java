/*
 * Runs an Alipay payment for one order in the task's background step. The order's signature is
 * URL-encoded and appended with an RSA sign type to its unsigned string. That string goes, with
 * the held activity, to the SDK's PayTask, and the reply is wrapped in an AliPayResult and stored
 * in the inherited result field. The static buildReturnUrl separately turns an order and such a
 * result into a return address that carries the outcome.
 */
package torvafen.android.libary.utils.alipay;

import android.app.Activity;
import android.util.Log;

import com.alipay.sdk.app.PayTask;

import java.net.URLEncoder;
import java.util.Locale;

import torvafen.android.libary.types.AliPayOrder;
import torvafen.android.libary.types.Uris;
import torvafen.android.libary.utils.upload.CallbackTask;
import torvafen.android.libary.utils.upload.UploadCallback;

/**
 * 命令支付宝开始支付服务.
 */
public final class AliPayOrderTask extends CallbackTask {

    /**
     * 需要Activity来完成支付操作.
     */
    private Activity activity;

    @Override
    protected final Object doInBackground(Object[] params) {
        // The cast needs the runtime array to be an AliPayOrder[]; any other array type throws a
        // ClassCastException here, outside pay2's catch.
        return pay2((AliPayOrder[]) params);
    }

    /**
     * @param activity 完成支付的activity.
     */
    public AliPayOrderTask(Activity activity, UploadCallback callback) {
        super();
        setCallback(callback);
        this.activity = activity;
    }

    /**
     * 根据支付宝的支付结果生成返回地址.
     */
    public static final String buildReturnUrl(AliPayOrder payOrder, AliPayResult result) {
        String strResult = null;
        // Only a jsonData equal to the string "9000" counts as succeeded; a null result gives
        // failed. Values are inserted without URL encoding, e.g.
        // <returnUrl>?sessionKey=<key>&orderNumber=<trade>&result=failed.
        if (result != null && "9000".equals(result.jsonData)) {
            strResult = "succeed";
        } else {
            strResult = "failed";
        }
        return String.format(Locale.CHINA,
            "%s?sessionKey=%s&orderNumber=%s&result=%s",
            payOrder.getReturnUrl(),
            Uris.getSessionKey(),
            payOrder.getTradeNumber(),
            strResult);
    }

    /**
     * 支付宝支付.
     *
     * @param params 参数.
     */
    private Boolean pay2(AliPayOrder... params) {
        // A true return only means the SDK gave a reply, since the payment outcome is kept in
        // result; no order, or more than one, gives false without calling the SDK.
        if (params == null || params.length != 1) {
            return false;
        }
        AliPayOrder order = params[0];
        try {
            // 将签名进行urlencode编码.然后重新组装支付宝支付的物品.
            String signStr = URLEncoder.encode(order.getSign(), "UTF-8");
            String paymessage = order.getUnSign() + "&sign=\"" + signStr + "\"&sign_type=\"RSA\"";
            String retrunResult = new PayTask(activity).pay(paymessage, true);
            Log.i("UI", order + retrunResult);
            result = new AliPayResult(retrunResult);
            return true;
        } catch (Exception e) {
            Log.e("UI", "Error while pay:" + order, e);
            return false;
        }
    }
}
