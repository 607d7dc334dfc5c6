/*
 * Reports the result of an attendance request. It dismisses the optional loading dialog, then
 * gives the listener the unparsed response string on success, or (false, null) on failure.
 */
package com.torvafen.hedone.api;

import torvafen.android.libary.types.HttpUIExecuter.ExecuteResultListener;
import torvafen.android.libary.types.HttpUIExecuter.HttpExecuteResult;
import torvafen.android.libary.view.dialog.LoadingHelper;

/**
 * 返回response字符串的类
 */
public final class SaveNoAttendanceCallback implements HttpExecuteResult {
    final AttendanceManager manager;
    final LoadingHelper loadingHelper;
    final ExecuteResultListener listener;
    /**
     * @param manager         : this
     * @param loadingHelper   : 可为空 loading dialog
     * @param listener        : 结果监听
     */
    public SaveNoAttendanceCallback(AttendanceManager manager,
                                      LoadingHelper loadingHelper,
                                      ExecuteResultListener listener) {
        this.manager = manager;
        this.loadingHelper = loadingHelper;
        this.listener = listener;
    }
    @Override
    public final void onHttpResult(boolean success, String response) {
        //loading
        if (loadingHelper != null) {
            loadingHelper.dismissLoading();
        }

        if (null != listener) {
            if (!success) {
                listener.onHttpResult(false, null);
            } else {
                // The text is passed as it is; any parsing is left to the listener.
                listener.onHttpResult(true, response);
            }
        }
    }
}
