/*
 * Handles a response that lists teachers without attendance. It closes the optional loading
 * dialog, then on success parses the JSON array into NoAttendanceTeacherDTO items and passes the
 * list to the listener. A failed request reaches the listener as (false, null).
 */
package com.torvafen.hedone.api;

import com.google.gson.reflect.TypeToken;
import com.torvafen.hedone.model.NoAttendanceTeacherDTO;

import java.util.List;

import torvafen.android.libary.types.HttpUIExecuter.ExecuteResultListener;
import torvafen.android.libary.types.HttpUIExecuter.HttpExecuteResult;
import torvafen.android.libary.utils.JsonUtils;
import torvafen.android.libary.view.dialog.LoadingHelper;

/**
 * 无考勤老师列表回调
 */
public final class GroupMembersCallback implements HttpExecuteResult  {
    final AttendanceManager manager;
    final LoadingHelper loadingHelper;
    final ExecuteResultListener listener;
    /**
     * @param manager         : this
     * @param loadingHelper   : 可为空 loading dialog
     * @param listener        : 结果监听
     */
    public GroupMembersCallback(AttendanceManager manager,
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
                listener.onHttpResult(false, null);
            }else{
                // The anonymous TypeToken carries the full List<NoAttendanceTeacherDTO> type past
                // erasure, so the elements are built as that DTO.
                List<NoAttendanceTeacherDTO> list =  JsonUtils.fromJson(response,new TypeToken<List<NoAttendanceTeacherDTO>>() {}.getType());
                listener.onHttpResult(true, list);
            }
        }
    }

}
