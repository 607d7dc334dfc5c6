/*
 * Loads the home page data: loadHomePage sends a GET to the fixed index path with the sync time
 * and session key. It hands the listener either (false, null) or the body parsed as one
 * HomePageResponse. No loading indicator is used, and the shared instance is created on first use.
 */
package com.torvafen.hedone.api;

import com.torvafen.hedone.model.HomePageResponse;

import java.util.Locale;

import torvafen.android.libary.types.HttpUIExecuter;
import torvafen.android.libary.types.HttpUIExecuter.ExecuteResultListener;
import torvafen.android.libary.types.Uris;
import torvafen.android.libary.utils.JsonUtils;
import torvafen.android.libary.utils.request.GetRequest;

/**
 * 向客户端展示的接口name：首页接口
 */
public final class HomePageApi {
    private static HomePageApi instance = null;

    private HomePageApi() {

    }

    public static final HomePageApi getInstance() {
        if (null == instance) {
            instance = new HomePageApi();
        }

        return instance;
    }

    /**
     * 获取首页信息
     *
     * @param syncTime     同步时间
     */
    public final void loadHomePage(long syncTime, final ExecuteResultListener<HomePageResponse> listener) {
        String path = "/school/homepage/index";

        String params;
        String sessionKey = Uris.getSessionKey();
        // syncTime is turned into decimal text before formatting, so 1500 gives
        // "syncTime=1500&sessionKey=..."; the path carries no id.
        params = String.format(Locale.CHINA, "syncTime=%s&sessionKey=%s", String.valueOf(syncTime), sessionKey);
        GetRequest httpRequest = new GetRequest(Uris.buildRestURLForNewAPI(path, params));

        HttpUIExecuter.execute(httpRequest, new HttpUIExecuter.HttpExecuteResult() {
            @Override
            public void onHttpResult(boolean success, String httpResult) {
                // Without a listener the response is discarded.
                if (null != listener) {
                    if (!success) {
                        listener.onHttpResult(false, null);
                    } else {
                        HomePageResponse ret = JsonUtils.fromJson(httpResult, HomePageResponse.class);
                        listener.onHttpResult(true, ret);
                    }
                }
            }
        });
    }

}
