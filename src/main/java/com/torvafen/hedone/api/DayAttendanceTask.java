/*
 * Callback for the daily school attendance statistics request. On success it parses the response
 * into a SchoolAttendanceByDayDTO and gives it to the listener; on failure it reports (false,
 * null). The constructor accepts no loading dialog, so the loading field stays null.
 */
package com.torvafen.hedone.api;

import com.torvafen.hedone.model.SchoolAttendanceByDayDTO;

import torvafen.android.libary.types.HttpUIExecuter.ExecuteResultListener;
import torvafen.android.libary.types.HttpUIExecuter.HttpExecuteResult;
import torvafen.android.libary.utils.JsonUtils;
import torvafen.android.libary.view.dialog.LoadingHelper;

/**
 * 学校按日考勤统计接口回调
 */
public final class DayAttendanceTask implements HttpExecuteResult {
    final AttendanceManager manager;
    final LoadingHelper loadingHelper;
    final ExecuteResultListener listener;
    /**
     * @param manager         : this
     * @param listener        : 结果监听
     */
    public DayAttendanceTask(AttendanceManager manager,
                                         ExecuteResultListener listener) {
        this.manager = manager;
        this.loadingHelper = null;
        this.listener = listener;
    }
    @Override
    public final void onHttpResult(boolean success, String response) {
        //loading
        if (loadingHelper != null) {
            loadingHelper.dismissLoading();
        }
        
        // When a listener is present, it is called exactly once per response.
        if (null != listener) {
            if (!success){
                listener.onHttpResult(false, null);
            }else{
                listener.onHttpResult(true, JsonUtils.fromJson(response, SchoolAttendanceByDayDTO.class));
            }
        }
    }

}
