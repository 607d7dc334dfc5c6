/*
 * Finishes a weekly task request by closing the optional loading dialog. It then passes the
 * listener the response string unchanged on success, or null on failure.
 */
package com.torvafen.hedone.api;

import torvafen.android.libary.types.HttpUIExecuter;
import torvafen.android.libary.types.HttpUIExecuter.ExecuteResultListener;
import torvafen.android.libary.view.dialog.LoadingHelper;

public final class WeeklyTaskDeleteResultListener implements HttpUIExecuter.HttpExecuteResult {
    /**
     * The listener takes String results because the response text is forwarded without parsing;
     * loadingHelper may be null.
     */
    public WeeklyTaskDeleteResultListener(ClassWeeklyTaskApi owner, LoadingHelper loadingHelper, ExecuteResultListener<String> listener) {
        this.owner = owner;
        loading = loadingHelper;
        this.listener = listener;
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
