package com.torvafen.hedone.api;

import com.torvafen.hedone.model.ClassWeeklyTaskResponse;

import torvafen.android.libary.types.HttpUIExecuter;
import torvafen.android.libary.types.HttpUIExecuter.ExecuteResultListener;
import torvafen.android.libary.utils.JsonUtils;
import torvafen.android.libary.view.dialog.LoadingHelper;

/**
 * Callback that parses the body into a ClassWeeklyTaskResponse. The constructor always sets
 * loading to null, so the dismiss branch never runs.
 */
public final class ReplyListCallback implements HttpUIExecuter.HttpExecuteResult {
    public ReplyListCallback(ClassWeeklyTaskApi this_, ExecuteResultListener<ClassWeeklyTaskResponse> listener) {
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
            // A failed request gives the listener null without parsing.
            if (!success) {
                listener.onHttpResult(false, null);
            } else {
                ClassWeeklyTaskResponse obj = JsonUtils.fromJson(httpResult, ClassWeeklyTaskResponse.class);
                listener.onHttpResult(true, obj);
            }
        }
    }

    final ClassWeeklyTaskApi owner;
    final LoadingHelper loading;
    final ExecuteResultListener listener;
}
