/*
 * Takes the pay URL returned by the pay request, decodes it and hands it to the native URL handler
 * with a PayResultCallback; a failed request does nothing.
 */
package torvafen.android.activity.picturebook;

import android.net.Uri;

import torvafen.android.helper.NativeUrlHandler;
import torvafen.android.libary.types.HttpUIExecuter;

/**
 * 支付接口请求回调
 */
final class PayResultListener implements HttpUIExecuter.ExecuteResultListener {
    final ChildBookSongVipActivity activity;

    PayResultListener(ChildBookSongVipActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onHttpResult(boolean success, Object data) {
        String payUrl = (String) data;
        if (success) {
            // 调用支付并添加回调
            NativeUrlHandler.handleNativeUrl(activity, Uri.decode(payUrl), new PayResultCallback(this));
        }
    }
}
