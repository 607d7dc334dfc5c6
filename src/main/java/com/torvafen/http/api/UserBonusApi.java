/*
 * Converts HTTP results for bonus and bank card requests into typed model objects for listeners.
 * Each of the four callback types is handed to the HTTP executor and runs the same sequence. It
 * dismisses the loading indicator when one was given, then, if a listener exists, parses the JSON
 * body on success or reports (false, null) on failure. They differ only in the target type: a list
 * of UserBonus, a UserBonusProfile, or a UserInfo, which both bank card callbacks produce.
 */
package com.torvafen.http.api;

import com.google.gson.reflect.TypeToken;
import com.torvafen.http.model.UserBonus;
import com.torvafen.http.model.UserBonusProfile;
import com.torvafen.http.model.UserInfo;

import java.util.List;

import torvafen.android.libary.types.HttpUIExecuter.ExecuteResultListener;
import torvafen.android.libary.types.HttpUIExecuter.HttpExecuteResult;
import torvafen.android.libary.utils.JsonUtils;
import torvafen.android.libary.view.dialog.LoadingHelper;

public final class UserBonusApi {
    private static UserBonusApi instance = null;

    private UserBonusApi() {
    }

    /**
     * Creates the instance lazily: the first call builds it and every later call returns it.
     */
    public final static UserBonusApi getInstance() {
        if (instance == null) instance = new UserBonusApi();
        return instance;
    }

    /**
     * Parses a JSON array into a list of UserBonus. Unlike the other three callbacks here, its
     * constructor takes no loading indicator.
     */
    public static final class BonusListCallback implements HttpExecuteResult {
        final UserBonusApi api;
        final LoadingHelper loading;
        final ExecuteResultListener<List<UserBonus>> listener;

        public BonusListCallback(UserBonusApi api, ExecuteResultListener<List<UserBonus>> listener) {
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
                    // The TypeToken subclass keeps List<UserBonus> past erasure, so each array
                    // element is decoded as a UserBonus rather than as an untyped map.
                    List<UserBonus> response = JsonUtils.fromJson(resp, new TypeToken<List<UserBonus>>() {
                    }.getType());
                    listener.onHttpResult(true, response);
                }
            }
        }
    }

    /**
     * Decodes the response to a bank card save as a UserInfo object rather than as a card, the
     * same shape that BankCardDeletedCallback produces.
     */
    public static final class BankCardSavedCallback implements HttpExecuteResult {
        final UserBonusApi api;
        final LoadingHelper loading;
        final ExecuteResultListener<UserInfo> listener;

        public BankCardSavedCallback(UserBonusApi api, LoadingHelper loading, ExecuteResultListener<UserInfo> listener){
            this.api = api;
            this.loading = loading;
            this.listener = listener;
        }

        @Override
        public final void onHttpResult(boolean ok, String resp) {
            // The indicator supplied by the caller is closed before the listener runs, whatever
            // the outcome.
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

    /**
     * Decodes the body into one UserBonusProfile by class literal. On failure it yields (false,
     * null) without parsing.
     */
    public static final class BonusProfileCallback implements HttpExecuteResult {
        final UserBonusApi api;
        final LoadingHelper loading;
        final ExecuteResultListener<UserBonusProfile> listener;

        public BonusProfileCallback(UserBonusApi api, LoadingHelper loading, ExecuteResultListener<UserBonusProfile> listener){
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
                if (!ok) {
                    listener.onHttpResult(false, null);
                } else {
                    final UserBonusProfile response = JsonUtils.fromJson(resp, UserBonusProfile.class);
                    listener.onHttpResult(true, response);
                }
            }
        }
    }

    /**
     * Like BankCardSavedCallback, it decodes the delete response as UserInfo and dismisses the
     * supplied loading indicator first.
     */
    public static final class BankCardDeletedCallback implements HttpExecuteResult {
        final UserBonusApi api;
        final LoadingHelper loading;
        final ExecuteResultListener<UserInfo> listener;

        public BankCardDeletedCallback(UserBonusApi api, LoadingHelper loading, ExecuteResultListener<UserInfo> listener){
            this.api = api;
            this.loading = loading;
            this.listener = listener;
        }

        @Override
        public final void onHttpResult(boolean ok, String resp) {
            if (loading != null) {
                loading.dismissLoading();
            }
            // No listener means no parse: the body is decoded only when someone will receive it.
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
}
