package com.torvafen.hedone.api;

import torvafen.android.libary.types.HttpUIExecuter;
import torvafen.android.libary.view.dialog.LoadingHelper;

/**
 * Dismisses the given dialog, if there is one. The listener then gets the response text without
 * parsing.
 */
public final class ClassAlbumApi$10 implements HttpUIExecuter.HttpExecuteResult {

    final ClassAlbumApi api;

    final LoadingHelper loading;

    final HttpUIExecuter.ExecuteResultListener listener;

    public ClassAlbumApi$10(ClassAlbumApi api,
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
            // On failure the listener gets null. The dialog is still dismissed before that.
            if (!result) {
                listener.onHttpResult(false, null);
                return;
            }
            listener.onHttpResult(true, res);
        }
    }
}
