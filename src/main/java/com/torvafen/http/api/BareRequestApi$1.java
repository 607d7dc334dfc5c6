package com.torvafen.http.api;

import torvafen.android.libary.types.HttpUIExecuter.ExecuteResultListener;
import torvafen.android.libary.types.HttpUIExecuter.HttpExecuteResult;
import torvafen.android.libary.view.dialog.LoadingHelper;

/**
 * The only constructor sets both loading and listener to null, so onHttpResult has no visible
 * effect and the response body is discarded.
 */
public final class BareRequestApi$1 implements HttpExecuteResult {
    final BareRequestApi api;
    final LoadingHelper loading;
    final ExecuteResultListener<String> listener;

    public BareRequestApi$1(BareRequestApi api) {
        this.api = api;
        this.loading = null;
        this.listener = null;
    }

    @Override
    public final void onHttpResult(boolean ok, String resp) {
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
