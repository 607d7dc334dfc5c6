/*
 * Handles the result of the attendance-settings request. It closes an optional loading dialog,
 * then gives the listener either (false, null) on failure or the response parsed by JsonUtils into
 * TeacherAttendanceSettingResp on success. A null listener leaves only the dialog step, and the
 * JSON is then never parsed.
 */
package com.torvafen.hedone.api;

import com.torvafen.hedone.model.TeacherAttendanceSettingResp;

import torvafen.android.libary.types.HttpUIExecuter.ExecuteResultListener;
import torvafen.android.libary.types.HttpUIExecuter.HttpExecuteResult;
import torvafen.android.libary.utils.JsonUtils;
import torvafen.android.libary.view.dialog.LoadingHelper;

/**
 * 考勤设置接口回调
 */
public final class TeacherAttendanceSettingCallback implements HttpExecuteResult  {
    /**
     * Stored as passed; a null loadingHelper means no dialog is dismissed.
     */
    final AttendanceManager manager;
    final LoadingHelper loadingHelper;
    final ExecuteResultListener listener;
    /**
     * @param manager         : this
     * @param loadingHelper   : 可为空 loading dialog
     * @param listener        : 结果监听
     */
    public TeacherAttendanceSettingCallback(AttendanceManager manager,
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
            // Runs ahead of the listener, so a failed request still closes the dialog.
            loadingHelper.dismissLoading();
        }
        
        // Parsing happens only when a listener is present.
        if (null != listener) {
            if (!success){
                // Failure sends null, so listeners should rely on the flag, not on the payload.
                listener.onHttpResult(false, null);
            }else{
                // @TeacherAttendanceSettingResp
                listener.onHttpResult(true, JsonUtils.fromJson(response,TeacherAttendanceSettingResp.class));
            }
        }
    }
}
