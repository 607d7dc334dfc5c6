package com.torvafen.hedone.api;

import com.torvafen.hedone.model.ReplyDTO;

import torvafen.android.libary.types.HttpUIExecuter;
import torvafen.android.libary.utils.JsonUtils;
import torvafen.android.libary.view.dialog.LoadingHelper;

/**
 * Dismisses the given dialog, if there is one. The response is then parsed into a single ReplyDTO
 * before it is handed on.
 */
public final class ClassAlbumApi$8 implements HttpUIExecuter.HttpExecuteResult {

    final ClassAlbumApi api;

    final LoadingHelper loading;

    final HttpUIExecuter.ExecuteResultListener listener;

    public ClassAlbumApi$8(ClassAlbumApi api,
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
            // On failure the listener gets null and no parsing is attempted.
            if (!result) {
                listener.onHttpResult(false, null);
                return;
            }
            // The JSON text is turned into a ReplyDTO object here.
            ReplyDTO replyDto = JsonUtils.fromJson(res, ReplyDTO.class);
            listener.onHttpResult(true, replyDto);
        }
    }
}
