/*
 * Holds one process-wide instance that hands an SDK response to a single waiting RespListener: a
 * caller sets listener, then dispatchResponse delivers to it once.
 */
package torvafen.android.libary.utils.appconfig;

import com.tencent.mm.sdk.modelbase.BaseResp;

public final class WxCallbackHolder {
    public RespListener listener;

    private static WxCallbackHolder instance = new WxCallbackHolder();

    private Callback callback;

    private WxCallbackHolder() {
    }

    public static WxCallbackHolder getInstance() {
        return instance;
    }

    public final void clearCallback() {
        if (callback != null) {
            callback = null;
        }
    }

    /**
     * The listener is cleared after one call, so a later response with no new listener set is
     * dropped.
     */
    public final void dispatchResponse(BaseResp resp) {
        if (listener != null) {
            listener.onResponse(resp);
            listener = null;
        }
    }

    public interface Callback {
    }

    public interface RespListener {
        public void onResponse(BaseResp resp);
    }
}
