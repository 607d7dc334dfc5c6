/*
 * Callback for the monthly school attendance statistics request. It closes the optional loading
 * dialog first. It then gives the listener a SchoolAttendanceByMonthResp parsed from the response
 * on success, or (false, null) on failure.
 */
package com.torvafen.hedone.api;

import com.torvafen.hedone.model.SchoolAttendanceByMonthResp;

import torvafen.android.libary.types.HttpUIExecuter.ExecuteResultListener;
import torvafen.android.libary.types.HttpUIExecuter.HttpExecuteResult;
import torvafen.android.libary.utils.JsonUtils;
import torvafen.android.libary.view.dialog.LoadingHelper;

/**
 * 月考勤统计接口出来的
 */
public final class MonthAttendanceTask implements HttpExecuteResult  {
    final AttendanceManager manager;
    final LoadingHelper loadingHelper;
    final ExecuteResultListener listener;
    /**
     * @param manager         : this
     * @param loadingHelper   : 可为空 loading dialog
     * @param listener        : 结果监听
     */
    public MonthAttendanceTask(AttendanceManager manager,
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
            if (!success){
                // On failure the response text is not passed on; the listener only sees false and
                // null.
                listener.onHttpResult(false, null);
            }else{
                // @SchoolAttendanceByMonthResp
                listener.onHttpResult(true, JsonUtils.fromJson(response,SchoolAttendanceByMonthResp.class));
            }
        }
    }
}
