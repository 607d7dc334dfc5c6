/*
 * Dismisses an optional loading indicator when a request completes and forwards the unparsed
 * result string to a raw-typed listener, or false with null on failure.
 */
package com.torvafen.http.api;

import torvafen.android.libary.types.HttpUIExecuter;
import torvafen.android.libary.view.dialog.LoadingHelper;

public final class LoadingRawTextCallback implements HttpUIExecuter.HttpExecuteResult {

    final WaWaShowApi api;
    final LoadingHelper loader;
    /**
     * Raw type: any listener can be supplied, and it receives a String on success whatever its
     * declared type parameter is.
     */
    final HttpUIExecuter.ExecuteResultListener listener;

    public LoadingRawTextCallback(WaWaShowApi api, LoadingHelper loader, HttpUIExecuter.ExecuteResultListener listener) {
        this.api = api;
        this.loader = loader;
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
