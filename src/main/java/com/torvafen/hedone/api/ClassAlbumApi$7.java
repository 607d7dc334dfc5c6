package com.torvafen.hedone.api;

import torvafen.android.libary.types.HttpUIExecuter;
import torvafen.android.libary.view.dialog.LoadingHelper;

/**
 * Passes the raw response text to the listener.
 */
public final class ClassAlbumApi$7 implements HttpUIExecuter.HttpExecuteResult {

    final ClassAlbumApi api;

    final LoadingHelper loading;

    final HttpUIExecuter.ExecuteResultListener listener;

    /**
     * Only a listener is taken, so loading is always null and the dismiss step never runs.
     */
    public ClassAlbumApi$7(ClassAlbumApi api,
            HttpUIExecuter.ExecuteResultListener listener) {
        this.api = api;
        this.loading = null;
        this.listener = listener;
    }

    @Override
    public final void onHttpResult(boolean result, String res) {
        if (null != loading) {
            loading.dismissLoading();
        }
        HttpUIExecuter.ExecuteResultListener listener = this.listener;
        if (listener != null) {
            // On failure the listener gets null.
            if (!result) {
                listener.onHttpResult(false, null);
                return;
            }
            listener.onHttpResult(true, res);
        }
    }
}
