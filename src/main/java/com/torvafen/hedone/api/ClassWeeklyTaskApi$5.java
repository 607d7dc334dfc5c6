package com.torvafen.hedone.api;

import com.torvafen.hedone.model.ClassWeeklyTaskReplyDTO;

import torvafen.android.libary.types.HttpUIExecuter;
import torvafen.android.libary.types.HttpUIExecuter.ExecuteResultListener;
import torvafen.android.libary.utils.JsonUtils;
import torvafen.android.libary.view.dialog.LoadingHelper;

/**
 * Callback that parses the body into a ClassWeeklyTaskReplyDTO. The constructor always sets
 * loading to null, so no indicator is dismissed.
 */
public final class ClassWeeklyTaskApi$5 implements HttpUIExecuter.HttpExecuteResult {
    public ClassWeeklyTaskApi$5(ClassWeeklyTaskApi this_, ExecuteResultListener<ClassWeeklyTaskReplyDTO> listener) {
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
            // Failure gives null and skips parsing.
            if (!success) {
                listener.onHttpResult(false, null);
            } else {
                ClassWeeklyTaskReplyDTO ret = JsonUtils.fromJson(httpResult, ClassWeeklyTaskReplyDTO.class);
                listener.onHttpResult(true, ret);
            }
        }
    }

    final ClassWeeklyTaskApi owner;
    final LoadingHelper loading;
    final ExecuteResultListener listener;
}
