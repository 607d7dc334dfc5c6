/*
 * Uses the same payment flow as AliPayOrderTask, but the unsigned string and signature come from
 * the constructor, and the order passed to the task appears only in log messages.
 */
package torvafen.android.libary.utils.alipay;

import android.app.Activity;
import android.util.Log;

import com.alipay.sdk.app.PayTask;

import java.net.URLEncoder;

import torvafen.android.libary.types.AliPayOrder;
import torvafen.android.libary.utils.upload.CallbackTask;
import torvafen.android.libary.utils.upload.UploadCallback;

public final class AliPayStringTask extends CallbackTask {

    /**
     * 待签名的字符串.
     */
    private String unsignedOrder;

    /**
     * 生成的签名.
     */
    private String sign;

    private Activity activity;
    @Override
    protected final Object doInBackground(Object[] params) {
        // As in AliPayOrderTask, an array that is not an AliPayOrder[] fails this cast outside
        // pay3's try block.
        return pay3((AliPayOrder[]) params);
    }

    /**
     * @param unsignedOrder 待签名字符串.
     * @param sign 签名.
     */
    public AliPayStringTask(Activity activity, UploadCallback callback, String unsignedOrder, String sign) {
        super();
        setCallback(callback);
        this.unsignedOrder = unsignedOrder;
        this.sign = sign;
        this.activity = activity;
    }

    private Boolean pay3(AliPayOrder... params) {
        // Exactly one order is required even though its data is not sent; otherwise the result is
        // false.
        if (params == null || params.length != 1) {
            return false;
        }
        AliPayOrder order = params[0];
        try {
            // 将签名进行urlencode编码.然后重新组装支付宝支付的物品.
            sign = URLEncoder.encode(sign, "UTF-8");
            String paymessage = unsignedOrder + "&sign=\"" + sign + "\"&sign_type=\"RSA\"";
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
