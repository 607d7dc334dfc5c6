/*
 * Converts the reply of a graduated class request into a list of GraduatedClassTeacherResponse
 * items and delivers it with true. A failed request gives false and null. The loading dialog, if
 * supplied, is closed before either path.
 */
package com.torvafen.http.api;

import com.google.gson.reflect.TypeToken;
import com.torvafen.http.model.GraduatedClassTeacherResponse;

import java.util.List;

import torvafen.android.libary.types.HttpUIExecuter;
import torvafen.android.libary.utils.JsonUtils;

public final class GraduatedTeachersListener implements HttpUIExecuter.HttpExecuteResult {
    final ClassApi classApi;
    final torvafen.android.libary.view.dialog.LoadingHelper loadingHelper;
    final HttpUIExecuter.ExecuteResultListener listener;

    public GraduatedTeachersListener(ClassApi classApi, torvafen.android.libary.view.dialog.LoadingHelper loadingHelper, HttpUIExecuter.ExecuteResultListener executeResultListener) {
        this.classApi = classApi;
        this.loadingHelper = loadingHelper;
        this.listener = executeResultListener;
    }

    @Override
    public final void onHttpResult(boolean isSuccess, String result) {
        if (this.loadingHelper != null) {
            this.loadingHelper.dismissLoading();
        }
        if (this.listener != null) {
            if (!isSuccess) {
                this.listener.onHttpResult(false, null);
                return;
            }
            HttpUIExecuter.ExecuteResultListener executeResultListener = this.listener;
            // Parsing uses the full generic Type captured by the TypeToken, so each element is
            // built as GraduatedClassTeacherResponse. For example, a body holding two objects
            // becomes a two-element list.
            List items = JsonUtils.fromJson(result, new TypeToken<List<GraduatedClassTeacherResponse>>() {
            }.getType());
            executeResultListener.onHttpResult(true, items);
        }
    }
}
