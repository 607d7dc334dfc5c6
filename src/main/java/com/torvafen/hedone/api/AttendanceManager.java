/*
 * Keeps one lazily created AttendanceManager and defines three HttpExecuteResult callbacks that
 * turn a raw HTTP result into a call on an ExecuteResultListener. Each callback first dismisses
 * its optional loading dialog and then, if a listener is set, reports either (false, null) or
 * (true, payload). For CurrentAttendanceCallback the payload is the response parsed by JsonUtils
 * into TeacherCurrentAttendanceResp. For AttendanceSubmitCallback it is a parsed
 * TeacherAttendanceInfoDTO, and WorkTimeSaveCallback hands over the response string unchanged.
 */
package com.torvafen.hedone.api;

import com.torvafen.hedone.model.TeacherAttendanceInfoDTO;
import com.torvafen.hedone.model.TeacherCurrentAttendanceResp;

import torvafen.android.libary.types.HttpUIExecuter.ExecuteResultListener;
import torvafen.android.libary.types.HttpUIExecuter.HttpExecuteResult;
import torvafen.android.libary.utils.JsonUtils;
import torvafen.android.libary.view.dialog.LoadingHelper;

public final class AttendanceManager
{
    /**
     * Null until the first getInstance call, then holds the one shared object for as long as the
     * class stays loaded.
     */
    private static AttendanceManager instance = null;
    /**
     * Creates the instance only while the field is still null, so every later call returns that
     * same object.
     */
    public final static AttendanceManager getInstance() {
        if (instance == null) {
            instance = new AttendanceManager();
        }
        return instance;
    }
    /**
     * Private, so instances come only from getInstance.
     */
    private AttendanceManager(){
    }

    /**
     * 获取老师当前考勤接口的回调
     */
    public static final class CurrentAttendanceCallback implements HttpExecuteResult  {
        /**
         * Stored as given, and loadingHelper may be null; onHttpResult reads only loadingHelper
         * and listener.
         */
        final AttendanceManager manager;
        final LoadingHelper loadingHelper;
        final ExecuteResultListener listener;
        /**
         * @param manager         : this
         * @param loadingHelper   : 可为空 loading dialog
         * @param listener        : 结果监听
         */
        public CurrentAttendanceCallback(AttendanceManager manager,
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
                // The dialog is dismissed before the listener check, so it closes on success and
                // on failure, even when no listener was given.
                loadingHelper.dismissLoading();
            }

            // With a null listener the result is dropped once the dialog is handled.
            if (null != listener) {
                if (!success){
                    // Failure sends null instead of a parsed object, so listeners should read the
                    // payload only when the flag is true.
                    listener.onHttpResult(false, null);
                }else{
                    // @TeacherCurrentAttendanceResp
                    listener.onHttpResult(true, JsonUtils.fromJson(response,TeacherCurrentAttendanceResp.class));
                }
            }
        }
    }

    /**
     * 获取老师考勤信息接口回调
     */
    public static final class AttendanceSubmitCallback implements HttpExecuteResult  {
        /**
         * Same layout as the other callbacks: an optional dialog and an optional listener.
         */
        final AttendanceManager manager;
        final LoadingHelper loadingHelper;
        final ExecuteResultListener listener;
        /**
         * @param manager         : this
         * @param loadingHelper   : 可为空 loading dialog
         * @param listener        : 结果监听
         */
        public AttendanceSubmitCallback(AttendanceManager manager,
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
                // Runs whatever the outcome, so a failed request still clears the loading dialog.
                loadingHelper.dismissLoading();
            }

            if (null != listener) {
                if (!success){
                    listener.onHttpResult(false, null);
                }else{
                    // Success gives the listener a TeacherAttendanceInfoDTO parsed from the
                    // response body.
                    listener.onHttpResult(true, JsonUtils.fromJson(response, TeacherAttendanceInfoDTO.class));
                }
            }
        }
    }

    /**
     * 返回response字符串的类
     */
    public static final class WorkTimeSaveCallback implements HttpExecuteResult {
        /**
         * The same three fields, but the success payload here stays a plain string.
         */
        final AttendanceManager manager;
        final LoadingHelper loadingHelper;
        final ExecuteResultListener listener;
        /**
         * @param manager         : this
         * @param loadingHelper   : 可为空 loading dialog
         * @param listener        : 结果监听
         */
        public WorkTimeSaveCallback(AttendanceManager manager,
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
                // The dialog is cleared first, so it goes away even when the listener is null.
                loadingHelper.dismissLoading();
            }

            if (null != listener) {
                if (!success) {
                    listener.onHttpResult(false, null);
                } else {
                    // Unlike the two callbacks above, the raw response string is passed on without
                    // JSON parsing.
                    listener.onHttpResult(true, response);
                }
            }
        }
    }
}
