package com.torvafen.http.api;

import torvafen.android.libary.types.HttpUIExecuter;
import torvafen.android.libary.view.dialog.LoadingHelper;

/**
 * Forwards the raw response text to the listener unparsed. On failure the listener gets false and
 * null.
 */
public final class WaWaShowApi$2 implements HttpUIExecuter.HttpExecuteResult {

    final WaWaShowApi api;
    final LoadingHelper loader;
    final HttpUIExecuter.ExecuteResultListener<String> listener;

    public WaWaShowApi$2(WaWaShowApi api, HttpUIExecuter.ExecuteResultListener<String> listener) {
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
