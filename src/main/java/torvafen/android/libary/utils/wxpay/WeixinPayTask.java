/*
 * Starts a WeChat payment for a single order from a background task and reports the boolean from
 * sendReq to an UploadCallback. doInBackground checks that WeChat is installed, registers the
 * configured app id and sends the order's pay request, storing any user-facing error through
 * setMessage for the callback. A static PayResultListener, shared by all instances, receives pay
 * outcomes passed to notifyListener. buildResultUrl forms the return URL for an order's outcome.
 */
package torvafen.android.libary.utils.wxpay;

import android.app.Activity;
import android.util.Log;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.Locale;

import torvafen.android.libary.types.Uris;
import torvafen.android.libary.types.WeixinPayOrder;
import torvafen.android.libary.utils.appconfig.AppConfig;
import torvafen.android.libary.utils.upload.CallbackTask;
import torvafen.android.libary.utils.upload.UploadCallback;

public final class WeixinPayTask extends CallbackTask {

    public static interface PayResultListener {

        void onPayResult(boolean isSucceed);

    }

    /**
     * Static, so setListener replaces the listener for every instance.
     */
    private static PayResultListener listener;
    private Activity activity;

    public static void setListener(PayResultListener listener) {
        WeixinPayTask.listener = listener;
    }

    public static void notifyListener(boolean result) {
        if (listener != null) {
            listener.onPayResult(result);
        }
    }

    public WeixinPayTask(Activity activity, UploadCallback listener) {
        this.setCallback(listener);
        this.activity = activity;
    }

    public static final String buildResultUrl(boolean result, WeixinPayOrder order) {
        final String returnUrl = order.getReturnUrl();
        final String key = Uris.getSessionKey();
        final String orderNumber = order.getTradeNumber();
        final String status = result ? "succeed" : "failed";
        // Values are inserted without encoding, for example
        // /pay/return?sessionKey=K&orderNumber=N1&result=failed.
        final String url = String.format(Locale.CHINA,
                "%s?sessionKey=%s&orderNumber=%s&result=%s",
                returnUrl, key, orderNumber, status);
        return url;
    }

    @Override
    protected Object doInBackground(Object... arg0) {
        // The argument array itself must be a WeixinPayOrder[], and this cast runs outside the try
        // block.
        WeixinPayOrder[] orders = (WeixinPayOrder[]) arg0;
        boolean result;
        String error = null;
        // Anything other than exactly one order fails with a parameter error message.
        if (orders != null && orders.length == 1) {
            WeixinPayOrder order = orders[0];
            String appId = AppConfig.wxAppId;
            try {
                IWXAPI api = WXAPIFactory.createWXAPI(activity, appId);
                if (!api.isWXAppInstalled()) {
                    error = "您的手机中未安装微信，请使用其他支付方式";
                    result = false;
                } else {
                    api.registerApp(appId);
                    result = api.sendReq(order.getPayReq());
                    // Only this path sets the payload; the failure paths leave it as it was.
                    this.result = result;
                }
            } catch (Exception e) {
                Log.e("UI", "Error while pay:" + order, e);
                result = false;
                error = "请求微信失败，请重试";
            }
        } else {
            result = false;
            error = "参数错误，请重试";
        }
        if (error != null) {
            this.setMessage(error);
        }
        return result;
    }

}
