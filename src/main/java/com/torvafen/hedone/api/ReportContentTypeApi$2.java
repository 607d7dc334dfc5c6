package com.torvafen.hedone.api;

import torvafen.android.libary.types.HttpUIExecuter;
import torvafen.android.libary.types.HttpUIExecuter.ExecuteResultListener;
import torvafen.android.libary.view.dialog.LoadingHelper;

/**
 * Callback that hands the body through unparsed. The listener is taken with a raw type, so its
 * result type is not checked.
 */
public final class ReportContentTypeApi$2 implements HttpUIExecuter.HttpExecuteResult {
    public ReportContentTypeApi$2(ReportContentTypeApi this_, LoadingHelper loadingHelper, ExecuteResultListener listener) {
        owner = this_;
        loading = loadingHelper;
        this.listener = listener;
    }

    @Override
    public void onHttpResult(boolean success, String httpResult) {
        // Dismissed before the listener, whether or not one is attached.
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

    final ReportContentTypeApi owner;
    final LoadingHelper loading;
    final ExecuteResultListener listener;
}
