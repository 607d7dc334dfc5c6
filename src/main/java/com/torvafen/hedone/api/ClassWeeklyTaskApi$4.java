package com.torvafen.hedone.api;

import torvafen.android.libary.types.HttpUIExecuter;
import torvafen.android.libary.types.HttpUIExecuter.ExecuteResultListener;
import torvafen.android.libary.view.dialog.LoadingHelper;

/**
 * Callback that passes the body through unparsed. The constructor always sets loading to null, so
 * the dismiss branch never runs.
 */
public final class ClassWeeklyTaskApi$4 implements HttpUIExecuter.HttpExecuteResult {
    public ClassWeeklyTaskApi$4(ClassWeeklyTaskApi this_, ExecuteResultListener<String> listener) {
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
            if (!success) {
                listener.onHttpResult(false, null);
            } else {
                listener.onHttpResult(true, httpResult);
            }
        }
    }

    final ClassWeeklyTaskApi owner;
    final LoadingHelper loading;
    final ExecuteResultListener listener;
}
