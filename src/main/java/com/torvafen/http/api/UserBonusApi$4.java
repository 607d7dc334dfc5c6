package com.torvafen.http.api;

import com.torvafen.http.model.UserInfo;

import torvafen.android.libary.types.HttpUIExecuter.ExecuteResultListener;
import torvafen.android.libary.types.HttpUIExecuter.HttpExecuteResult;
import torvafen.android.libary.utils.JsonUtils;
import torvafen.android.libary.view.dialog.LoadingHelper;

/**
 * Delivers a UserInfo parsed from the response body. A null listener means the result is dropped
 * after the dialog closes.
 */
public final class UserBonusApi$4 implements HttpExecuteResult {
    final UserBonusApi api;
    final LoadingHelper loading;
    final ExecuteResultListener<UserInfo> listener;

    public UserBonusApi$4(UserBonusApi api, LoadingHelper loading, ExecuteResultListener<UserInfo> listener){
        this.api = api;
        this.loading = loading;
        this.listener = listener;
    }

    @Override
    public final void onHttpResult(boolean ok, String resp) {
        if (loading != null) {
            loading.dismissLoading();
        }
        if (listener != null) {
            // When ok is false, resp is not parsed, and the listener always receives null.
            if (!ok) {
                listener.onHttpResult(false, null);
            } else {
                final UserInfo response = JsonUtils.fromJson(resp, UserInfo.class);
                listener.onHttpResult(true, response);
            }
        }
    }
}
