package com.torvafen.hedone.api;

import com.torvafen.hedone.model.ReplyDTO;

import torvafen.android.libary.types.HttpUIExecuter;
import torvafen.android.libary.types.HttpUIExecuter.ExecuteResultListener;
import torvafen.android.libary.utils.JsonUtils;
import torvafen.android.libary.view.dialog.LoadingHelper;

/**
 * Callback that parses the body into a single ReplyDTO for the listener.
 */
public final class ClassNoticeApi$8 implements HttpUIExecuter.HttpExecuteResult {
    public ClassNoticeApi$8(ClassNoticeApi this_, LoadingHelper loadingHelper, ExecuteResultListener<ReplyDTO> executeResultListener) {
        owner = this_;
        loading = loadingHelper;
        listener = executeResultListener;
    }

    @Override
    public void onHttpResult(boolean success, String httpResult) {
        // Closed before parsing, so it is gone even if parsing throws.
        if (null != loading) {
            loading.dismissLoading();
        }
        if (null != listener) {
            // A failed request yields null; the body is not parsed.
            if (!success) {
                listener.onHttpResult(false, null);
            } else {
                ReplyDTO ret = JsonUtils.fromJson(httpResult, ReplyDTO.class);
                listener.onHttpResult(true, ret);
            }
        }
    }

    final ClassNoticeApi owner;
    final ExecuteResultListener listener;
    final LoadingHelper loading;
}
