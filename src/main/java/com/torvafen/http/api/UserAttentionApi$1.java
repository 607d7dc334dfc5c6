package com.torvafen.http.api;

import com.google.gson.reflect.TypeToken;
import com.torvafen.http.model.UserAttention;

import java.util.List;

import torvafen.android.libary.types.HttpUIExecuter;
import torvafen.android.libary.utils.JsonUtils;
import torvafen.android.libary.view.dialog.LoadingHelper;

/**
 * Result callback that decodes the body as a JSON array of UserAttention for the listener. It is
 * built without a LoadingHelper.
 */
public final class UserAttentionApi$1 implements HttpUIExecuter.HttpExecuteResult {
    final UserAttentionApi userAttentionApi;
    final LoadingHelper loadingHelper;
    final HttpUIExecuter.ExecuteResultListener listener;

    public UserAttentionApi$1(UserAttentionApi paramUserAttentionApi, HttpUIExecuter.ExecuteResultListener paramExecuteResultListener) {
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
            // The TypeToken keeps the element type at runtime, so Gson builds UserAttention items.
            List<UserAttention> userAttentionList = JsonUtils.fromJson(resultData, new TypeToken<List<UserAttention>>() {
            }.getType());
            this.listener.onHttpResult(true, userAttentionList);
        }
    }
}
