/*
 * Holds a lazily created shared instance and a callback type that relays a raw HTTP response
 * string to a listener. When the HTTP executor calls VisitorLoginCallback with the outcome, it
 * first dismisses any loading indicator, then passes the string on unchanged on success, or
 * (false, null) on failure.
 */
package com.torvafen.http.api;

import torvafen.android.libary.types.HttpUIExecuter.ExecuteResultListener;
import torvafen.android.libary.types.HttpUIExecuter.HttpExecuteResult;
import torvafen.android.libary.view.dialog.LoadingHelper;

public final class BareRequestApi {
    private static BareRequestApi instance = null;

    private BareRequestApi() {
    }

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public final static BareRequestApi getInstance() {
        if (instance == null) instance = new BareRequestApi();
        return instance;
    }

    public static final class VisitorLoginCallback implements HttpExecuteResult {
        final BareRequestApi api;
        final LoadingHelper loading;
        final ExecuteResultListener<String> listener;

        public VisitorLoginCallback(BareRequestApi api) {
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
}
