/*
 * Reports an HTTP outcome to a listener without a loading view. The constructor fixes loading to
 * null, so the dismiss branch never runs. The listener gets the response text on success, or null
 * on failure.
 */
package com.torvafen.http.api;

import torvafen.android.libary.types.HttpUIExecuter;
import torvafen.android.libary.view.dialog.LoadingHelper;

/** * http请求结果回调 */
public final class WalletCallback4 implements HttpUIExecuter.HttpExecuteResult {
    final WalletManager owner;
    final LoadingHelper loading;
    final HttpUIExecuter.ExecuteResultListener listener;

    /**
     * Unlike the other wallet callbacks, no LoadingHelper is accepted here, which makes the null
     * check below always false.
     */
    public WalletCallback4(final WalletManager owner, final HttpUIExecuter.ExecuteResultListener listener) {
        this.owner = owner;
        this.loading = null;
        this.listener = listener;
    }

    @Override
    public final void onHttpResult(final boolean success, final String result) {
        if (null != loading) {
            loading.dismissLoading();
        }

        if (null != listener) {
            if (!success) {
                 // On failure the listener still receives a call, with null in place of the text.
                 listener.onHttpResult(false, null);
            } else {
                listener.onHttpResult(true, result);
            }
        }
    }
}
