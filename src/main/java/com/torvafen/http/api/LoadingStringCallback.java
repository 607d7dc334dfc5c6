/*
 * Dismisses an optional loading indicator when a request completes, then passes the unparsed
 * result text to a String listener, or false and null if the request failed.
 */
package com.torvafen.http.api;

import torvafen.android.libary.types.HttpUIExecuter;
import torvafen.android.libary.view.dialog.LoadingHelper;

public final class LoadingStringCallback implements HttpUIExecuter.HttpExecuteResult {

    final WaWaShowApi api;
    final LoadingHelper loader;
    final HttpUIExecuter.ExecuteResultListener<String> listener;

    public LoadingStringCallback(WaWaShowApi api, LoadingHelper loader, HttpUIExecuter.ExecuteResultListener<String> listener) {
        this.api = api;
        this.loader = loader;
        this.listener = listener;
    }

    @Override
    public final void onHttpResult(boolean ok, String r) {
        // Dismissal comes first and does not depend on the listener, so a null listener still
        // closes the indicator.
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
