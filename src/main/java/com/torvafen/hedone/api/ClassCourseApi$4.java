package com.torvafen.hedone.api;

import com.google.gson.reflect.TypeToken;
import com.torvafen.hedone.model.ClassCourseNameDTO;

import java.util.List;

import torvafen.android.libary.types.HttpUIExecuter;
import torvafen.android.libary.utils.JsonUtils;
import torvafen.android.libary.view.dialog.LoadingHelper;

/**
 * Parses the response into a list of ClassCourseNameDTO.
 */
public final class ClassCourseApi$4 implements HttpUIExecuter.HttpExecuteResult {

    final ClassCourseApi api;

    final LoadingHelper loading;

    final HttpUIExecuter.ExecuteResultListener listener;

    /**
     * Only a listener is taken, so loading stays null and no dialog is dismissed.
     */
    public ClassCourseApi$4(ClassCourseApi api,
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
        HttpUIExecuter.ExecuteResultListener listener = this.listener;
        if (listener != null) {
            // On failure the listener gets null instead of a list.
            if (!result) {
                listener.onHttpResult(false, null);
                return;
            }
            // The TypeToken keeps the element type, which a plain List class would lose to
            // erasure.
            List<ClassCourseNameDTO> list = JsonUtils.fromJson(res,
                    new TypeToken<List<ClassCourseNameDTO>>() {
                    }.getType());
            listener.onHttpResult(true, list);
        }
    }
}
