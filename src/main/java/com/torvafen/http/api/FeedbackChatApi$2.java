package com.torvafen.http.api;

import com.google.gson.reflect.TypeToken;
import com.torvafen.http.model.UserFeedbackChat;

import java.util.List;

import torvafen.android.libary.types.HttpUIExecuter.ExecuteResultListener;
import torvafen.android.libary.types.HttpUIExecuter.HttpExecuteResult;
import torvafen.android.libary.utils.JsonUtils;
import torvafen.android.libary.view.dialog.LoadingHelper;

/**
 * Parses a successful response into a list of UserFeedbackChat, in the same way as
 * FeedbackChatApi$1. A failed request yields (false, null) to the listener.
 */
public final class FeedbackChatApi$2 implements HttpExecuteResult {
    final FeedbackChatApi api;
    final LoadingHelper loading;
    final ExecuteResultListener<List<UserFeedbackChat>> listener;

    public FeedbackChatApi$2(FeedbackChatApi api, ExecuteResultListener<List<UserFeedbackChat>> listener) {
        this.api = api;
        // Loading is fixed to null, so no dialog is dismissed on result.
        this.loading = null;
        this.listener = listener;
    }

    @Override
    public final void onHttpResult(boolean ok, String resp) {
        if (loading != null) {
            loading.dismissLoading();
        }

        if (listener != null) {
            if (!ok) {
                listener.onHttpResult(false, null);
            } else {
                // An anonymous TypeToken is needed to keep the generic element type through
                // erasure.
                List<UserFeedbackChat> response = JsonUtils.fromJson(resp, new TypeToken<List<UserFeedbackChat>>() {
                }.getType());
                listener.onHttpResult(true, response);
            }
        }
    }
}
