package com.torvafen.http.api;

import com.google.gson.reflect.TypeToken;
import com.torvafen.http.model.SystemAttention;

import java.util.List;

import torvafen.android.libary.types.HttpUIExecuter;
import torvafen.android.libary.utils.JsonUtils;
import torvafen.android.libary.view.dialog.LoadingHelper;

/**
 * Result callback that decodes the body as a JSON array of SystemAttention for the listener. It is
 * built without a LoadingHelper.
 */
public final class UserAttentionApi$4 implements HttpUIExecuter.HttpExecuteResult {
    final UserAttentionApi userAttentionApi;
    final LoadingHelper loadingHelper;
    final HttpUIExecuter.ExecuteResultListener listener;

    public UserAttentionApi$4(UserAttentionApi paramUserAttentionApi, HttpUIExecuter.ExecuteResultListener paramExecuteResultListener) {
        this.userAttentionApi = paramUserAttentionApi;
        this.listener = paramExecuteResultListener;
        loadingHelper = null;
    }

    @Override
    public void onHttpResult(boolean result, String resultData) {
        if (null != this.loadingHelper) {
            this.loadingHelper.dismissLoading();
        }

        if (null == this.listener) {
            return;
        }

        // On failure the listener gets null and nothing is parsed.
        if (!result) {
            this.listener.onHttpResult(false, null);
        } else {
            // The TypeToken keeps the element type at runtime, so Gson builds SystemAttention
            // items.
            List<SystemAttention> systemAttentionList = JsonUtils.fromJson(resultData, new TypeToken<List<SystemAttention>>() {
            }.getType());
            this.listener.onHttpResult(true, systemAttentionList);
        }
    }
}
