package com.torvafen.http.api;

import torvafen.android.libary.types.HttpUIExecuter;

/**
 * Passes the raw response text (the show labels) to a raw-typed listener unparsed. On failure the
 * listener gets false and null.
 */
public final class WaWaShowApi$25 implements HttpUIExecuter.HttpExecuteResult {

    final WaWaShowApi api;
    final HttpUIExecuter.ExecuteResultListener listener;

    public WaWaShowApi$25(WaWaShowApi api, HttpUIExecuter.ExecuteResultListener listener) {
        this.api = api;
        this.listener = listener;
    }

    @Override
    public final void onHttpResult(boolean ok, String r) {
        if (listener != null) {
            if (!ok) {
                listener.onHttpResult(false, null);
            } else {
                listener.onHttpResult(true, r);
            }
        }
    }

}
