package com.torvafen.http.api;

import com.torvafen.http.model.GraduateClassesHolder;

import torvafen.android.libary.types.HttpUIExecuter;
import torvafen.android.libary.utils.JsonUtils;

/**
 * Passes the response to the listener, parsed as one GraduateClassesHolder object.
 */
public final class ClassApi$5 implements HttpUIExecuter.HttpExecuteResult {
    final ClassApi classApi;
    final torvafen.android.libary.view.dialog.LoadingHelper loadingHelper;
    final HttpUIExecuter.ExecuteResultListener listener;

    public ClassApi$5(ClassApi classApi, torvafen.android.libary.view.dialog.LoadingHelper loadingHelper2, HttpUIExecuter.ExecuteResultListener executeResultListener) {
        this.classApi = classApi;
        this.loadingHelper = loadingHelper2;
        this.listener = executeResultListener;
    }

    @Override
    public final void onHttpResult(boolean isSuccess, String result) {
        // Dismissal comes first, so the indicator closes even when there is no listener to notify.
        if (this.loadingHelper != null) {
            this.loadingHelper.dismissLoading();
        }
        if (this.listener != null) {
            // On failure parsing is skipped and the listener always receives null, never the raw
            // text.
            if (!isSuccess) {
                this.listener.onHttpResult(false, null);
                return;
            }
            this.listener.onHttpResult(true, JsonUtils.fromJson(result, GraduateClassesHolder.class));
        }
    }
}
