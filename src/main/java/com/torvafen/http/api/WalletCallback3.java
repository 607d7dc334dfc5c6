/*
 * Closes a request's loading view and hands the result to its listener. Success forwards the
 * unparsed response text, and failure forwards null. A missing loading helper or listener is
 * simply skipped.
 */
package com.torvafen.http.api;

import torvafen.android.libary.types.HttpUIExecuter;
import torvafen.android.libary.view.dialog.LoadingHelper;

/** * http请求结果回调 */
public final class WalletCallback3 implements HttpUIExecuter.HttpExecuteResult {
    final WalletManager owner;
    final LoadingHelper loading;
    final HttpUIExecuter.ExecuteResultListener listener;

    public WalletCallback3(final WalletManager owner, final LoadingHelper loading, final HttpUIExecuter.ExecuteResultListener listener) {
        this.owner = owner;
        this.loading = loading;
        this.listener = listener;
    }

    @Override
    public final void onHttpResult(final boolean success, final String result) {
        // The dismiss call is guarded so callers may pass no loading helper; it runs whether the
        // request succeeded or not.
        if (null != loading) {
            loading.dismissLoading();
        }

        if (null != listener) {
            // Passing null on failure means the listener cannot tell an empty reply from an error
            // by the text alone; the boolean carries that.
            if (!success) {
                 listener.onHttpResult(false, null);
            } else {
                listener.onHttpResult(true, result);
            }
        }
    }
}
