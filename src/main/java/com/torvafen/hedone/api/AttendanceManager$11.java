package com.torvafen.hedone.api;

import com.torvafen.hedone.model.TeacherCurrentAttendanceResp;

import torvafen.android.libary.types.HttpUIExecuter.ExecuteResultListener;
import torvafen.android.libary.types.HttpUIExecuter.HttpExecuteResult;
import torvafen.android.libary.utils.JsonUtils;
import torvafen.android.libary.view.dialog.LoadingHelper;

/**
 * 获取老师当前考勤接口的回调
 */
public final class AttendanceManager$11 implements HttpExecuteResult  {
    final AttendanceManager manager;
    final LoadingHelper loadingHelper;
    final ExecuteResultListener listener;
    /**
     * @param manager         : this
     * @param loadingHelper   : 可为空 loading dialog
     * @param listener        : 结果监听
     */
    public AttendanceManager$11(AttendanceManager manager,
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
            // Closes the dialog before the listener runs, whether or not the request succeeded.
            loadingHelper.dismissLoading();
        }
        
        // Without a listener, only the dialog is closed and the reply is dropped.
        if (null != listener) {
            // Failure always hands null to the listener. Success hands it a parsed
            // TeacherCurrentAttendanceResp in place of the raw string.
            if (!success){
                listener.onHttpResult(false, null);
            }else{
                // @TeacherCurrentAttendanceResp
                listener.onHttpResult(true, JsonUtils.fromJson(response,TeacherCurrentAttendanceResp.class));
            }
        }
    }
}
