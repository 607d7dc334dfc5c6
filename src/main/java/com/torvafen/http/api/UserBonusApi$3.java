package com.torvafen.http.api;

import com.torvafen.http.model.UserBonusProfile;

import torvafen.android.libary.types.HttpUIExecuter.ExecuteResultListener;
import torvafen.android.libary.types.HttpUIExecuter.HttpExecuteResult;
import torvafen.android.libary.utils.JsonUtils;
import torvafen.android.libary.view.dialog.LoadingHelper;

/**
 * Decodes a response body as a single UserBonusProfile object. On failure the listener gets
 * (false, null) and the body is ignored.
 */
public final class UserBonusApi$3 implements HttpExecuteResult {
    final UserBonusApi api;
    final LoadingHelper loading;
    final ExecuteResultListener<UserBonusProfile> listener;

    public UserBonusApi$3(UserBonusApi api, LoadingHelper loading, ExecuteResultListener<UserBonusProfile> listener){
        this.api = api;
        this.loading = loading;
        this.listener = listener;
    }

    @Override
    public final void onHttpResult(boolean ok, String resp) {
        // Runs first so the dialog closes whatever the outcome, even when no listener was given.
        if (loading != null) {
            loading.dismissLoading();
        }
        if (listener != null) {
            if (!ok) {
                listener.onHttpResult(false, null);
            } else {
                final UserBonusProfile response = JsonUtils.fromJson(resp, UserBonusProfile.class);
                listener.onHttpResult(true, response);
            }
        }
    }
}
