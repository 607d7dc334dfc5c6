/*
 * Parses a successful HTTP response as a JSON array of QuestionListDTO and passes the resulting
 * list to the listener. A failed request reaches the listener as (false, null). The constructor
 * takes no loading dialog and leaves that field null.
 */
package com.torvafen.hedone.api;

import com.google.gson.reflect.TypeToken;
import com.torvafen.hedone.model.QuestionListDTO;

import java.lang.reflect.Type;
import java.util.List;

import torvafen.android.libary.types.HttpUIExecuter;
import torvafen.android.libary.utils.JsonUtils;
import torvafen.android.libary.view.dialog.LoadingHelper;

/**
 * 解析QuestionListDTO列表的回调
 */
public final class AnswerListCallback implements HttpUIExecuter.HttpExecuteResult {
    final QuestionApi questionApi;
    final LoadingHelper loadingHelper;
    final HttpUIExecuter.ExecuteResultListener listener;

    public AnswerListCallback(QuestionApi questionApi, HttpUIExecuter.ExecuteResultListener listener) {
        this.questionApi = questionApi;
        this.loadingHelper = null;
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
                // A TypeToken subclass is needed because List<QuestionListDTO> loses its element
                // type at runtime through erasure. Without it, Gson would not know to build
                // QuestionListDTO elements.
                Type listType = new TypeToken<List<QuestionListDTO>>() {
                }.getType();
                List<QuestionListDTO> list = JsonUtils.fromJson(result, listType);
                listener.onHttpResult(true, list);
            }
        }
    }
}
