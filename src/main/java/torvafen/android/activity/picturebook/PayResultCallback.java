/*
 * Receives the URL that ends a native payment and, when it reports success, reloads the
 * picture-book membership or notifies other pages and closes the activity.
 */
package torvafen.android.activity.picturebook;

import android.os.RemoteException;

import torvafen.android.helper.NativeUrlHandler;
import torvafen.android.libary.types.Msg;
import torvafen.android.libary.utils.ToastHelper;

/**
 * 支付结果回调处理
 */
final class PayResultCallback implements NativeUrlHandler.UrlCallback {
    final PayResultListener parent;

    PayResultCallback(PayResultListener payResultListener) {
        parent = payResultListener;
    }

    @Override
    public final void onResult(String resultUrl) {
        // Success means the last seven characters equal "succeed"; a null or any other result does
        // nothing.
        if (resultUrl != null && resultUrl.substring(resultUrl.length() - 7, resultUrl.length()).equals("succeed")) {
            ToastHelper.showToast("");
            // 支付成功 重新请求会员信息
            if (parent.activity.intentType == 1) {
                parent.activity.loadPictureBookVip();
            }
            else {
                // 通知其他页面刷新后关闭
                if (parent.activity.serviceAidl != null) {
                    try {
                        parent.activity.serviceAidl
                                .sendMsgToOtherActivity(Msg.BL.BL_CHILD_PROFILE_UPDATE);
                    } catch (RemoteException e) {
                        // ignore
                    }
                }
                parent.activity.finish();
            }
        }
    }
}
