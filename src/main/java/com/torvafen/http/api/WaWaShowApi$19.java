package com.torvafen.http.api;

import torvafen.android.libary.types.HttpUIExecuter;
import torvafen.android.libary.view.dialog.LoadingHelper;

/**
 * Passes the raw response text to a raw-typed listener unparsed. On failure the listener gets
 * false and null.
 */
public final class WaWaShowApi$19 implements HttpUIExecuter.HttpExecuteResult {

    final WaWaShowApi api;
    final LoadingHelper loader;
    final HttpUIExecuter.ExecuteResultListener listener;

    public WaWaShowApi$19(WaWaShowApi api, HttpUIExecuter.ExecuteResultListener listener) {
        this.api = api;
        // This constructor takes no loader, so loader is always null and the dismiss check never
        // fires.
        this.loader = null;
        this.listener = listener;
    }

    @Override
    public final void onHttpResult(boolean ok, String r) {
        if (loader != null) {
            loader.dismissLoading();
        }
        if (listener != null) {
            if (!ok) {
                listener.onHttpResult(false, null);
            } else {
                listener.onHttpResult(true, r);
            }
        }
    }

}
