package com.torvafen.hedone.api;

import torvafen.android.libary.types.HttpUIExecuter;
import torvafen.android.libary.view.dialog.LoadingHelper;

/**
 * Dismisses the given dialog, if there is one, before anything else. The listener then gets the
 * response text as received.
 */
public final class ClassAlbumApi$6 implements HttpUIExecuter.HttpExecuteResult {
    final ClassAlbumApi api;

    final LoadingHelper loading;

    final HttpUIExecuter.ExecuteResultListener listener;

    public ClassAlbumApi$6(ClassAlbumApi api,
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
            // On failure the listener gets null, never the text from the server.
            if (!result) {
                listener.onHttpResult(false, null);
                return;
            }
            listener.onHttpResult(true, res);
        }
    }
}
