/*
 * Finishes a notice request. The optional loading dialog is dismissed, then the listener receives
 * the raw response string on success or null on failure.
 */
package com.torvafen.hedone.api;

import torvafen.android.libary.types.HttpUIExecuter;
import torvafen.android.libary.types.HttpUIExecuter.ExecuteResultListener;
import torvafen.android.libary.view.dialog.LoadingHelper;

public final class NoticeDeleteResultListener implements HttpUIExecuter.HttpExecuteResult {
    /**
     * The listener is typed for String results, matching the unparsed response text passed on in
     * onHttpResult.
     */
    public NoticeDeleteResultListener(ClassNoticeApi owner, LoadingHelper loadingHelper, ExecuteResultListener<String> executeResultListener) {
        this.owner = owner;
        loading = loadingHelper;
        listener = executeResultListener;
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

    final ClassNoticeApi owner;
    final LoadingHelper loading;
    final ExecuteResultListener listener;
}
