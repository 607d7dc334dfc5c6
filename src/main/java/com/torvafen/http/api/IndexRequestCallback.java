/*
 * Closes an optional loading indicator when a request finishes, then parses a successful JSON
 * result into one WaWaShowIndexResponse for the listener; a failure reaches the listener as false
 * with null.
 */
package com.torvafen.http.api;

import com.torvafen.http.model.WaWaShowIndexResponse;

import torvafen.android.libary.types.HttpUIExecuter;
import torvafen.android.libary.utils.JsonUtils;
import torvafen.android.libary.view.dialog.LoadingHelper;

public final class IndexRequestCallback implements HttpUIExecuter.HttpExecuteResult {

    final WaWaShowApi api;
    final LoadingHelper loader;
    final HttpUIExecuter.ExecuteResultListener<WaWaShowIndexResponse> listener;

    public IndexRequestCallback(WaWaShowApi api, LoadingHelper loader, HttpUIExecuter.ExecuteResultListener<WaWaShowIndexResponse> listener) {
        this.api = api;
        this.loader = loader;
        this.listener = listener;
    }

    @Override
    public final void onHttpResult(boolean ok, String r) {
        // The indicator is dismissed before the listener runs and even when no listener is set, so
        // it closes on every outcome.
        if (loader != null) {
            loader.dismissLoading();
        }
        if (listener != null) {
            if (!ok) {
                listener.onHttpResult(false, null);
            } else {
                WaWaShowIndexResponse response = JsonUtils.<WaWaShowIndexResponse>fromJson(r, WaWaShowIndexResponse.class);
                listener.onHttpResult(true, response);
            }
        }
    }

}
