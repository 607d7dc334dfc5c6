/*
 * Parses a successful response as a JSON array of KeyValueDTO and forwards the list to the
 * listener. When the request failed, it forwards (false, null) instead. No loading dialog is
 * passed in, so the constructor leaves that field null.
 */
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
public final class AnswerTypeCallback implements HttpUIExecuter.HttpExecuteResult {
    final QuestionApi questionApi;
    final LoadingHelper loadingHelper;
    final HttpUIExecuter.ExecuteResultListener listener;

    public AnswerTypeCallback(QuestionApi questionApi, HttpUIExecuter.ExecuteResultListener listener) {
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
                // The anonymous TypeToken keeps the generic element type that erasure would drop,
                // so each array element is read into a KeyValueDTO.
                Type listType = new TypeToken<List<KeyValueDTO>>() {
                }.getType();
                List<KeyValueDTO> list = JsonUtils.fromJson(result, listType);
                listener.onHttpResult(true, list);
            }
        }
    }
}
