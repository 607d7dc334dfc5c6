package com.torvafen.hedone.api;

import com.torvafen.hedone.model.ClassAlbumDetailResponse;

import torvafen.android.libary.types.HttpUIExecuter;
import torvafen.android.libary.utils.JsonUtils;
import torvafen.android.libary.view.dialog.LoadingHelper;

/**
 * Dismisses the given dialog, if there is one. The response is parsed as one
 * ClassAlbumDetailResponse for the listener.
 */
public final class ClassAlbumApi$9 implements HttpUIExecuter.HttpExecuteResult {

    final ClassAlbumApi api;

    final LoadingHelper loading;

    final HttpUIExecuter.ExecuteResultListener listener;

    public ClassAlbumApi$9(ClassAlbumApi api,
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
            // On failure the listener gets null and parsing is skipped.
            if (!result) {
                listener.onHttpResult(false, null);
                return;
            }
            // The listener gets the parsed object, not the JSON string.
            ClassAlbumDetailResponse response = JsonUtils.fromJson(res, ClassAlbumDetailResponse.class);
            listener.onHttpResult(true, response);
        }
    }
}
