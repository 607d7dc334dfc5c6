package torvafen.android.util;

import android.app.Activity;

import torvafen.android.db.po.NativeAppUrl;
import torvafen.android.helper.NativeUrlHandler;
import torvafen.android.libary.utils.JsonUtils;

/**
 * Runs the payment that an order response describes ({"action", "content"}, a native app url)
 * through NativeUrlHandler, on the channel the user chose.
 */
public final class NativeUrlParser {

    public interface CallbackHandler {
        /** The pay result as the return url built by the pay task. */
        void onPaymentResult(String callbackUrl);
    }

    /**
     * @return false when the response is no native app url, else whether a payment was started
     */
    public static boolean handlePaymentUrl(Activity activity, String jsonData, final CallbackHandler handler, boolean weixinPay) {
        NativeAppUrl appUrl = JsonUtils.fromJson(jsonData, NativeAppUrl.class);
        if (appUrl == null) {
            return false;
        }
        appUrl.action = weixinPay ? NativeAppUrl.AppCallType.payment_weixin : NativeAppUrl.AppCallType.payment;
        return NativeUrlHandler.handleNativeUrl(activity, JsonUtils.toJson(appUrl), new NativeUrlHandler.UrlCallback() {
            @Override
            public void onResult(String url) {
                if (handler != null) {
                    handler.onPaymentResult(url);
                }
            }
        });
    }
}
