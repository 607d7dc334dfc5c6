package com.torvafen.hedone.api;

import com.google.gson.reflect.TypeToken;
import com.torvafen.hedone.model.KeyValueDTO;

import java.lang.reflect.Type;
import java.util.List;

import torvafen.android.libary.types.HttpUIExecuter;
import torvafen.android.libary.utils.JsonUtils;
import torvafen.android.libary.view.dialog.LoadingHelper;

/**
 * 解析KeyValueDTO列表的回调
 */
public final class QuestionApi$10 implements HttpUIExecuter.HttpExecuteResult {
    final QuestionApi questionApi;
    final LoadingHelper loadingHelper;
    final HttpUIExecuter.ExecuteResultListener listener;

    /**
     * The loading hint comes from the caller and may be null. When it is given, it is dismissed
     * before the listener hears the result.
     */
    public QuestionApi$10(QuestionApi questionApi, LoadingHelper loadingHelper, HttpUIExecuter.ExecuteResultListener listener) {
        this.questionApi = questionApi;
        this.loadingHelper = loadingHelper;
        this.listener = listener;
    }

    @Override
    public final void onHttpResult(boolean isSuccess, String result) {
        if (null != loadingHelper) {
            loadingHelper.dismissLoading();
        }
        if (null != listener) {
            if (!isSuccess) {
                listener.onHttpResult(false, null);
            } else {
                // The TypeToken subclass keeps List<KeyValueDTO> as the target type, which
                // List.class would lose to erasure. A failure sends (false, null) instead.
                Type listType = new TypeToken<List<KeyValueDTO>>() {
                }.getType();
                List<KeyValueDTO> list = JsonUtils.fromJson(result, listType);
                listener.onHttpResult(true, list);
            }
        }
    }
}
