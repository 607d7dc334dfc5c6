package com.torvafen.http.api;

import com.google.gson.reflect.TypeToken;
import com.torvafen.http.model.UserFeedbackChat;

import java.util.List;

import torvafen.android.libary.types.HttpUIExecuter.ExecuteResultListener;
import torvafen.android.libary.types.HttpUIExecuter.HttpExecuteResult;
import torvafen.android.libary.utils.JsonUtils;
import torvafen.android.libary.view.dialog.LoadingHelper;

/**
 * Parses a successful response as a JSON array of UserFeedbackChat for the listener. When ok is
 * false, the listener gets (false, null) without the body being read.
 */
public final class FeedbackChatApi$1 implements HttpExecuteResult {
    final FeedbackChatApi api;
    final LoadingHelper loading;
    final ExecuteResultListener<List<UserFeedbackChat>> listener;

    public FeedbackChatApi$1(FeedbackChatApi api, ExecuteResultListener<List<UserFeedbackChat>> listener) {
        this.api = api;
        // No LoadingHelper is accepted here, so the dismiss step never runs.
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
                // The TypeToken subclass preserves List<UserFeedbackChat>, which erasure would
                // otherwise drop.
                List<UserFeedbackChat> response = JsonUtils.fromJson(resp, new TypeToken<List<UserFeedbackChat>>() {
                }.getType());
                listener.onHttpResult(true, response);
            }
        }
    }
}
