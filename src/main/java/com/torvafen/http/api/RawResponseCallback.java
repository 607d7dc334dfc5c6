/*
 * Relays an HTTP result to a listener as the unparsed response string, after dismissing the
 * loading indicator that the caller passed in. On failure the listener receives (false, null), so
 * it never sees the text of a failed response.
 */
package com.torvafen.http.api;

import torvafen.android.libary.types.HttpUIExecuter.ExecuteResultListener;
import torvafen.android.libary.types.HttpUIExecuter.HttpExecuteResult;
import torvafen.android.libary.view.dialog.LoadingHelper;

public final class RawResponseCallback implements HttpExecuteResult {
    final RawResponseApi api;
    final LoadingHelper loading;
    final ExecuteResultListener<String> listener;

    public RawResponseCallback(RawResponseApi api, LoadingHelper loading, ExecuteResultListener<String> listener) {
        this.api = api;
        this.loading = loading;
        this.listener = listener;
    }

    @Override
    public final void onHttpResult(boolean ok, String resp) {
        // Dismissing before notifying means the indicator is already closed even when the listener
        // is null or throws.
        if (loading != null) {
            loading.dismissLoading();
        }
        if (listener != null) {
            if (!ok) {
                listener.onHttpResult(false, null);
            } else {
                final String response = resp;
                listener.onHttpResult(true, response);
            }
        }
    }
}
