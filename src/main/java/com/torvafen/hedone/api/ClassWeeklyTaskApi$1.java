package com.torvafen.hedone.api;

import com.torvafen.hedone.model.ReplyDTO;

import torvafen.android.libary.types.HttpUIExecuter;
import torvafen.android.libary.types.HttpUIExecuter.ExecuteResultListener;
import torvafen.android.libary.utils.JsonUtils;
import torvafen.android.libary.view.dialog.LoadingHelper;

/**
 * Callback that parses the body into a ReplyDTO. The constructor always sets loading to null, so
 * no indicator is ever dismissed.
 */
public final class ClassWeeklyTaskApi$1 implements HttpUIExecuter.HttpExecuteResult {
    public ClassWeeklyTaskApi$1(ClassWeeklyTaskApi this_, ExecuteResultListener<ReplyDTO> listener) {
        owner = this_;
        this.listener = listener;
        loading = null;
    }

    @Override
    public void onHttpResult(boolean success, String httpResult) {
        if (null != loading) {
            loading.dismissLoading();
        }
        if (null != listener) {
            // A failed request gives null and skips parsing.
            if (!success) {
                listener.onHttpResult(false, null);
            } else {
                ReplyDTO ret = JsonUtils.fromJson(httpResult, ReplyDTO.class);
                listener.onHttpResult(true, ret);
            }
        }
    }

    final ClassWeeklyTaskApi owner;
    final LoadingHelper loading;
    final ExecuteResultListener listener;
}
