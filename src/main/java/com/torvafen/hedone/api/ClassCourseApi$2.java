package com.torvafen.hedone.api;

import com.torvafen.hedone.model.ClassCourseNameDTO;

import torvafen.android.libary.types.HttpUIExecuter;
import torvafen.android.libary.utils.JsonUtils;
import torvafen.android.libary.view.dialog.LoadingHelper;

/**
 * Dismisses the given dialog, if there is one. The response is then parsed into a single
 * ClassCourseNameDTO.
 */
public final class ClassCourseApi$2 implements HttpUIExecuter.HttpExecuteResult {

    final ClassCourseApi api;

    final LoadingHelper loading;

    final HttpUIExecuter.ExecuteResultListener listener;

    public ClassCourseApi$2(ClassCourseApi api,
            LoadingHelper loading,
            HttpUIExecuter.ExecuteResultListener listener) {
        this.api = api;
        this.loading = loading;
        this.listener = listener;
    }

    @Override
    public final void onHttpResult(boolean result, String res) {
        if (null != loading) {
            loading.dismissLoading();
        }
        HttpUIExecuter.ExecuteResultListener listener = this.listener;
        if (listener != null) {
            // On failure the listener gets null. The dialog has already been dismissed above.
            if (!result) {
                listener.onHttpResult(false, null);
                return;
            }
            // The listener gets the parsed object, not the JSON string.
            ClassCourseNameDTO courseNameDTO = JsonUtils.fromJson(res, ClassCourseNameDTO.class);
            listener.onHttpResult(true, courseNameDTO);
        }
    }
}
