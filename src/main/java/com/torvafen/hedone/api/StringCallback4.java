/*
 * Hands an HTTP result on to a listener unchanged. It reports (false, null) on failure and (true,
 * raw response) on success. The constructor sets the loading dialog field to null, so none is
 * dismissed.
 */
package com.torvafen.hedone.api;

import torvafen.android.libary.types.HttpUIExecuter.ExecuteResultListener;
import torvafen.android.libary.types.HttpUIExecuter.HttpExecuteResult;
import torvafen.android.libary.view.dialog.LoadingHelper;

/**
 * 返回response字符串的类
 */
public final class StringCallback4 implements HttpExecuteResult {
    final AttendanceManager manager;
    final LoadingHelper loadingHelper;
    final ExecuteResultListener listener;
    /**
     * @param manager         : this
     * @param listener        : 结果监听
     */
    public StringCallback4(AttendanceManager manager,ExecuteResultListener listener) {
        this.manager = manager;
        // Null in every instance of this class, so onHttpResult skips the dismiss call.
        this.loadingHelper = null;
        this.listener = listener;
    }
    @Override
    public final void onHttpResult(boolean success, String response) {
        //loading
        if (loadingHelper != null) {
            loadingHelper.dismissLoading();
        }

        // Without a listener the outcome is simply dropped.
        if (null != listener) {
            if (!success) {
                listener.onHttpResult(false, null);
            } else {
                // The string is not parsed, so the listener receives the body text.
                listener.onHttpResult(true, response);
            }
        }
    }
}
