package com.torvafen.hedone.api;

import com.torvafen.hedone.model.AppTipResponse;

import java.util.Locale;

import torvafen.android.libary.types.HttpUIExecuter;
import torvafen.android.libary.types.Uris;
import torvafen.android.libary.utils.request.GetRequest;

public final class AppTipApi {

    private static AppTipApi instance = null;

    private AppTipApi() {
    }

    /**
     * Creates the instance on the first call; every later call returns that same object.
     */
    public static final AppTipApi getInstance() {
        if (instance == null) {
            instance = new AppTipApi();
        }
        return instance;
    }

    /**
     * 获取给用户的提示; the listener gets the AppTipResponse.
     */
    public final void loadAppTip(HttpUIExecuter.ExecuteResultListener<AppTipResponse> listener) {
        String params = String.format(Locale.CHINA, "sessionKey=%s", Uris.getSessionKey());
        GetRequest httpRequest = new GetRequest(Uris.buildRestURLForNewAPI("/app/tip/get/v43", params));
        HttpUIExecuter.execute(httpRequest, new AppTipApi$1(this, listener));
    }
}
