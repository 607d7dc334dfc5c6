/*
 * Reports a wallet request's outcome to a listener with no loading view, since the constructor
 * stores null for it. On success the response text is parsed into a WalletResp before it is handed
 * over. On failure the listener gets null.
 */
package com.torvafen.http.api;

import com.torvafen.http.model.WalletResp;

import torvafen.android.libary.types.HttpUIExecuter;
import torvafen.android.libary.utils.JsonUtils;
import torvafen.android.libary.view.dialog.LoadingHelper;

/** * http请求结果回调 */
public final class WalletCallback5 implements HttpUIExecuter.HttpExecuteResult {
    final WalletManager owner;
    final LoadingHelper loading;
    final HttpUIExecuter.ExecuteResultListener listener;

    /**
     * The loading field is always null through this constructor, so the dismiss step in
     * onHttpResult is always skipped.
     */
    public WalletCallback5(final WalletManager owner, final HttpUIExecuter.ExecuteResultListener listener) {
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
                 listener.onHttpResult(false, null);
            } else {
                // Unlike the plain callbacks, the listener receives a WalletResp object built by
                // JsonUtils, not the raw JSON string.
                listener.onHttpResult(true, JsonUtils.fromJson(result, WalletResp.class));
            }
        }
    }
}
