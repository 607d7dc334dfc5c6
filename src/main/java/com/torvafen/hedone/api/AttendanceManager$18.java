package com.torvafen.hedone.api;

import torvafen.android.libary.types.HttpUIExecuter.ExecuteResultListener;
import torvafen.android.libary.types.HttpUIExecuter.HttpExecuteResult;
import torvafen.android.libary.view.dialog.LoadingHelper;

/**
 * 返回response字符串的类
 */
public final class AttendanceManager$18 implements HttpExecuteResult {
    final AttendanceManager manager;
    final LoadingHelper loadingHelper;
    final ExecuteResultListener listener;
    /**
     * @param manager         : this
     * @param loadingHelper   : 可为空 loading dialog
     * @param listener        : 结果监听
     */
    public AttendanceManager$18(AttendanceManager manager,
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
            // The dialog is dismissed first, on success and failure alike, so it is gone before
            // the listener is called.
            loadingHelper.dismissLoading();
        }

        // A null listener is allowed, and the result is then dropped.
        if (null != listener) {
            // Failure passes null. Success passes the response string unparsed.
            if (!success) {
                listener.onHttpResult(false, null);
            } else {
                listener.onHttpResult(true, response);
            }
        }
    }
}
