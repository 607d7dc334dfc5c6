/*
 * Relays one HTTP outcome to a caller. When onHttpResult is called, it first hides the loading
 * view if one was given. It then tells the listener, passing the response text on success or null
 * on failure.
 */
package com.torvafen.http.api;

import torvafen.android.libary.types.HttpUIExecuter;
import torvafen.android.libary.view.dialog.LoadingHelper;

/** * http请求结果回调 */
public final class WalletCallback1 implements HttpUIExecuter.HttpExecuteResult {
    final WalletManager owner;
    final LoadingHelper loading;
    final HttpUIExecuter.ExecuteResultListener listener;

    public WalletCallback1(final WalletManager owner, final LoadingHelper loading, final HttpUIExecuter.ExecuteResultListener listener) {
        this.owner = owner;
        this.loading = loading;
        this.listener = listener;
    }

    @Override
    public final void onHttpResult(final boolean success, final String result) {
        // The view is dismissed on both outcomes before the listener runs, so the listener never
        // sees it still showing; a null helper skips this step.
        if (null != loading) {
            loading.dismissLoading();
        }

        if (null != listener) {
            // Failure drops whatever text came back, so a listener must check success before using
            // the payload.
            if (!success) {
                 listener.onHttpResult(false, null);
            } else {
                listener.onHttpResult(true, result);
            }
        }
    }
}
