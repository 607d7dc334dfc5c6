package com.torvafen.http.api;

import com.torvafen.http.model.UserInfo;

import torvafen.android.libary.types.HttpUIExecuter.ExecuteResultListener;
import torvafen.android.libary.types.HttpUIExecuter.HttpExecuteResult;
import torvafen.android.libary.utils.JsonUtils;
import torvafen.android.libary.view.dialog.LoadingHelper;

/**
 * Turns a response body into a UserInfo for the listener. The loading and listener arguments may
 * each be null, and are then skipped.
 */
public final class UserBonusApi$2 implements HttpExecuteResult {
    final UserBonusApi api;
    final LoadingHelper loading;
    final ExecuteResultListener<UserInfo> listener;

    public UserBonusApi$2(UserBonusApi api, LoadingHelper loading, ExecuteResultListener<UserInfo> listener){
        this.api = api;
        this.loading = loading;
        this.listener = listener;
    }

    @Override
    public final void onHttpResult(boolean ok, String resp) {
        // The dialog is dismissed before the listener runs, on success and on failure alike.
        if (loading != null) {
            loading.dismissLoading();
        }
        if (listener != null) {
            if (!ok) {
                listener.onHttpResult(false, null);
            } else {
                final UserInfo response = JsonUtils.fromJson(resp, UserInfo.class);
                listener.onHttpResult(true, response);
            }
        }
    }
}
