package com.torvafen.http.api;

import torvafen.android.libary.types.HttpUIExecuter;
import torvafen.android.libary.view.dialog.LoadingHelper;

/** * http请求结果回调 */
public final class WalletCallback7 implements HttpUIExecuter.HttpExecuteResult {
    final WalletManager owner;
    final LoadingHelper loading;
    final HttpUIExecuter.ExecuteResultListener listener;

    public WalletCallback7(final WalletManager owner, final LoadingHelper loading, final HttpUIExecuter.ExecuteResultListener listener) {
        this.owner = owner;
        this.loading = loading;
        this.listener = listener;
    }

    @Override
    public final void onHttpResult(final boolean success, final String result) {
        // The loading view is hidden first, then the listener is told. A null loading is skipped.
        if (null != loading) {
            loading.dismissLoading();
        }

        // On success the unparsed response string is passed through. On failure null is passed.
        if (null != listener) {
            if (!success) {
                 listener.onHttpResult(false, null);
            } else {
                listener.onHttpResult(true, result);
            }
        }
    }
}
