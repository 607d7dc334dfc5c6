/*
 * Relays the result of an album HTTP request to a result listener. It closes the loading dialog if
 * one was given, then passes on the raw response text on success or null on failure.
 */
package com.torvafen.hedone.api;

import torvafen.android.libary.types.HttpUIExecuter;
import torvafen.android.libary.view.dialog.LoadingHelper;

public final class AlbumDeleteResultListener implements HttpUIExecuter.HttpExecuteResult {
    final ClassAlbumApi api;

    final LoadingHelper loading;

    final HttpUIExecuter.ExecuteResultListener listener;

    public AlbumDeleteResultListener(ClassAlbumApi api,
                           LoadingHelper loading,
                           HttpUIExecuter.ExecuteResultListener listener) {
        this.api = api;
        this.loading = loading;
        this.listener = listener;
    }

    @Override
    public final void onHttpResult(boolean result, String res) {
        if (null != loading) {
            loading.dismissLoading();
        }
        HttpUIExecuter.ExecuteResultListener listener = this.listener;
        if (listener != null) {
            // On failure the response text is dropped, so callers see only (false, null) and get
            // no error message from this class.
            if (!result) {
                listener.onHttpResult(false, null);
                return;
            }
            listener.onHttpResult(true, res);
        }
    }
}
