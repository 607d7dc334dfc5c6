package com.torvafen.hedone.api;

import com.google.gson.reflect.TypeToken;
import com.torvafen.hedone.model.ClassNoticeDTO;

import java.lang.reflect.Type;
import java.util.List;

import torvafen.android.libary.types.HttpUIExecuter;
import torvafen.android.libary.types.HttpUIExecuter.ExecuteResultListener;
import torvafen.android.libary.utils.JsonUtils;
import torvafen.android.libary.view.dialog.LoadingHelper;

/**
 * Callback that turns a JSON array body into a list of ClassNoticeDTO. The constructor always sets
 * loading to null, so the dismiss branch never runs.
 */
public final class ClassNoticeApi$1 implements HttpUIExecuter.HttpExecuteResult {
    public ClassNoticeApi$1(ClassNoticeApi this_, ExecuteResultListener<List<ClassNoticeDTO>> executeResultListener) {
        owner = this_;
        listener = executeResultListener;
        loading = null;
    }

    @Override
    public void onHttpResult(boolean success, String httpResult) {
        if (null != loading) {
            loading.dismissLoading();
        }
        if (null != listener) {
            if (!success) {
                listener.onHttpResult(false, null);
            } else {
                // The anonymous TypeToken keeps the element type, which List.class would lose to
                // erasure.
                Type type = new TypeToken<List<ClassNoticeDTO>>() {
                }.getType();
                List<ClassNoticeDTO> ret = JsonUtils.fromJson(httpResult, type);
                listener.onHttpResult(true, ret);
            }
        }
    }

    final ClassNoticeApi owner;
    final LoadingHelper loading;
    final ExecuteResultListener listener;
}
