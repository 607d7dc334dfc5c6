package com.torvafen.http.api;

import com.torvafen.http.model.ShowHouseProfile;

import torvafen.android.libary.types.HttpUIExecuter;
import torvafen.android.libary.utils.JsonUtils;
import torvafen.android.libary.view.dialog.LoadingHelper;

/**
 * Parses the body as one ShowHouseProfile for the listener. On failure the listener gets false and
 * null.
 */
public final class WaWaShowApi$14 implements HttpUIExecuter.HttpExecuteResult {

    final WaWaShowApi api;
    final LoadingHelper loader;
    final HttpUIExecuter.ExecuteResultListener<ShowHouseProfile> listener;

    public WaWaShowApi$14(WaWaShowApi api, HttpUIExecuter.ExecuteResultListener<ShowHouseProfile> listener) {
        this.api = api;
        // No loader is accepted, so loader stays null and nothing is dismissed.
        this.loader = null;
        this.listener = listener;
    }

    @Override
    public final void onHttpResult(boolean ok, String r) {
        if (loader != null) {
            loader.dismissLoading();
        }
        if (listener != null) {
            if (!ok) {
                listener.onHttpResult(false, null);
            } else {
                // A single object, so the class literal is enough for Gson.
                ShowHouseProfile profile = JsonUtils.<ShowHouseProfile>fromJson(r, ShowHouseProfile.class);
                listener.onHttpResult(true, profile);
            }
        }
    }

}
