package com.torvafen.hedone.api;

import com.torvafen.hedone.model.TeacherAttendanceInfoDTO;

import torvafen.android.libary.types.HttpUIExecuter.ExecuteResultListener;
import torvafen.android.libary.types.HttpUIExecuter.HttpExecuteResult;
import torvafen.android.libary.utils.JsonUtils;
import torvafen.android.libary.view.dialog.LoadingHelper;

/**
 * 获取老师考勤信息接口回调
 */
public final class AttendanceManager$14 implements HttpExecuteResult  {
    final AttendanceManager manager;
    final LoadingHelper loadingHelper;
    final ExecuteResultListener listener;
    /**
     * @param manager         : this
     * @param loadingHelper   : 可为空 loading dialog
     * @param listener        : 结果监听
     */
    public AttendanceManager$14(AttendanceManager manager,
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
            // The dialog is dismissed first, on both outcomes, so it is closed before the listener
            // is notified.
            loadingHelper.dismissLoading();
        }
        
        // A null listener is allowed, and the reply is then dropped.
        if (null != listener) {
            // Failure always passes null. Success passes a TeacherAttendanceInfoDTO parsed from
            // the body rather than the string.
            if (!success){
                listener.onHttpResult(false, null);
            }else{
                listener.onHttpResult(true, JsonUtils.fromJson(response, TeacherAttendanceInfoDTO.class));
            }
        }
    }
}
