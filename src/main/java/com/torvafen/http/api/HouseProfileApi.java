/*
 * Decodes an HTTP response into a single NewUserHouseProfile object for a listener.
 * HouseProfileCallback is handed to the HTTP executor. When the result arrives, it dismisses any
 * loading indicator, then on success parses the JSON body by class and passes it on. On failure it
 * passes (false, null). The outer class exposes a lazily created shared instance.
 */
package com.torvafen.http.api;

import com.torvafen.http.model.NewUserHouseProfile;

import torvafen.android.libary.types.HttpUIExecuter.ExecuteResultListener;
import torvafen.android.libary.types.HttpUIExecuter.HttpExecuteResult;
import torvafen.android.libary.utils.JsonUtils;
import torvafen.android.libary.view.dialog.LoadingHelper;

public final class HouseProfileApi {
    private static HouseProfileApi instance = null;
    private HouseProfileApi() {
    }

    public final static HouseProfileApi getInstance() {
        if (instance == null) instance = new HouseProfileApi();
        return instance;
    }

    public static final class HouseProfileCallback implements HttpExecuteResult {
        final HouseProfileApi api;
        final LoadingHelper loading;
        final ExecuteResultListener<NewUserHouseProfile> listener;

        public HouseProfileCallback(HouseProfileApi api, ExecuteResultListener<NewUserHouseProfile> listener){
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
                    // A class literal is enough here because the target type is not generic. A
                    // JSON object body maps to one profile instance.
                    final NewUserHouseProfile response = JsonUtils.fromJson(resp, NewUserHouseProfile.class);
                    listener.onHttpResult(true, response);
                }
            }
            }

    }
}
