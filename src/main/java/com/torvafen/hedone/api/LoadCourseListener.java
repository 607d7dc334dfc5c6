/*
 * Converts a successful response into a ClassCourseScheduleDetailResponse by JSON parsing and
 * hands that object to the listener. Failed requests give the listener (false, null) without
 * parsing. The loading field is not taken from callers and is set to null.
 */
package com.torvafen.hedone.api;

import com.torvafen.hedone.model.ClassCourseScheduleDetailResponse;

import torvafen.android.libary.types.HttpUIExecuter;
import torvafen.android.libary.utils.JsonUtils;
import torvafen.android.libary.view.dialog.LoadingHelper;

public final class LoadCourseListener implements HttpUIExecuter.HttpExecuteResult {

    final ClassCourseApi api;

    final LoadingHelper loading;

    final HttpUIExecuter.ExecuteResultListener listener;

    public LoadCourseListener(ClassCourseApi api,
            HttpUIExecuter.ExecuteResultListener listener) {
        this.api = api;
        this.loading = null;
        this.listener = listener;
    }

    @Override
    public final void onHttpResult(boolean result, String res) {
        if (null != loading) {
            loading.dismissLoading();
        }
        // The listener is read once into a local. It is called at most once per result, because
        // the failure branch returns before the parse.
        HttpUIExecuter.ExecuteResultListener listener = this.listener;
        if (listener != null) {
            if (!result) {
                listener.onHttpResult(false, null);
                return;
            }
            ClassCourseScheduleDetailResponse response = JsonUtils.fromJson(res, ClassCourseScheduleDetailResponse.class);
            listener.onHttpResult(true, response);
        }
    }
}
