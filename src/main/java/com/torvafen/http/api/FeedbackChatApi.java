/*
 * Turns HTTP results for feedback chat requests into typed lists of UserFeedbackChat for a
 * listener. Both callback types take the same path. The executor calls onHttpResult, any loading
 * indicator is dismissed, and then the JSON body is parsed with a Gson TypeToken on success, while
 * on failure the listener gets (false, null). The enclosing class offers a lazily created shared
 * instance.
 */
package com.torvafen.http.api;

import com.google.gson.reflect.TypeToken;
import com.torvafen.http.model.UserFeedbackChat;

import java.util.List;

import torvafen.android.libary.types.HttpUIExecuter.ExecuteResultListener;
import torvafen.android.libary.types.HttpUIExecuter.HttpExecuteResult;
import torvafen.android.libary.utils.JsonUtils;
import torvafen.android.libary.view.dialog.LoadingHelper;

public final class FeedbackChatApi {
    private static FeedbackChatApi instance = null;

    private FeedbackChatApi() {
    }

    /**
     * Builds the shared instance lazily on the first call; later calls return the same object.
     */
    public final static FeedbackChatApi getInstance() {
        if (instance == null) instance = new FeedbackChatApi();
        return instance;
    }

    public static final class OldChatsCallback implements HttpExecuteResult {
        final FeedbackChatApi api;
        final LoadingHelper loading;
        final ExecuteResultListener<List<UserFeedbackChat>> listener;

        public OldChatsCallback(FeedbackChatApi api, ExecuteResultListener<List<UserFeedbackChat>> listener) {
            this.api = api;
            this.loading = null;
            this.listener = listener;
        }

        @Override
        public final void onHttpResult(boolean ok, String resp) {
            if (loading != null) {
                loading.dismissLoading();
            }

            // With no listener the result would go nowhere, so the parse step is skipped entirely.
            if (listener != null) {
                if (!ok) {
                    listener.onHttpResult(false, null);
                } else {
                    // The anonymous TypeToken subclass captures the full generic type
                    // List<UserFeedbackChat> at runtime. A plain class literal cannot express it
                    // because of erasure, so each array element is decoded as a UserFeedbackChat.
                    List<UserFeedbackChat> response = JsonUtils.fromJson(resp, new TypeToken<List<UserFeedbackChat>>() {
                    }.getType());
                    listener.onHttpResult(true, response);
                }
            }
        }
    }

    /**
     * Parses a successful response into a list of UserFeedbackChat, in the same way as
     * OldChatsCallback. A failed request yields (false, null) to the listener.
     */
    public static final class UpdatedChatsCallback implements HttpExecuteResult {
        final FeedbackChatApi api;
        final LoadingHelper loading;
        final ExecuteResultListener<List<UserFeedbackChat>> listener;

        public UpdatedChatsCallback(FeedbackChatApi api, ExecuteResultListener<List<UserFeedbackChat>> listener) {
            this.api = api;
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
                    // Parsing runs only on the success branch, so the body of a failed request
                    // never reaches the JSON parser.
                    List<UserFeedbackChat> response = JsonUtils.fromJson(resp, new TypeToken<List<UserFeedbackChat>>() {
                    }.getType());
                    listener.onHttpResult(true, response);
                }
            }
        }
    }
}
