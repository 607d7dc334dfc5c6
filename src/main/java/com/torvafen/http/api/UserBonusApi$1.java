package com.torvafen.http.api;

import com.google.gson.reflect.TypeToken;
import com.torvafen.http.model.UserBonus;

import java.util.List;

import torvafen.android.libary.types.HttpUIExecuter.ExecuteResultListener;
import torvafen.android.libary.types.HttpUIExecuter.HttpExecuteResult;
import torvafen.android.libary.utils.JsonUtils;
import torvafen.android.libary.view.dialog.LoadingHelper;

/**
 * Parses a successful response as a JSON list of UserBonus for the listener. A failed request
 * reaches the listener as (false, null), and the body is not read.
 */
public final class UserBonusApi$1 implements HttpExecuteResult {
    final UserBonusApi api;
    final LoadingHelper loading;
    final ExecuteResultListener<List<UserBonus>> listener;

    public UserBonusApi$1(UserBonusApi api, ExecuteResultListener<List<UserBonus>> listener) {
        this.api = api;
        // This constructor takes no LoadingHelper, so no dialog is dismissed when the result
        // arrives.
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
                // The anonymous TypeToken subclass keeps the List element type, which erasure
                // would otherwise drop.
                List<UserBonus> response = JsonUtils.fromJson(resp, new TypeToken<List<UserBonus>>() {
                }.getType());
                listener.onHttpResult(true, response);
            }
        }
    }
}
