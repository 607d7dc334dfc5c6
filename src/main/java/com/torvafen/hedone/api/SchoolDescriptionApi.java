/*
 * Keeps a lazily created shared instance and two callbacks for description requests. One parses
 * the reply into a SchoolDescriptionResponse and closes a loading helper supplied by the caller.
 * The other passes the raw string through StringUtils.parseResult and takes no loading helper.
 * Both report (false, null) on failure.
 */
package com.torvafen.hedone.api;

import com.torvafen.hedone.model.SchoolDescriptionResponse;

import torvafen.android.libary.types.HttpUIExecuter;
import torvafen.android.libary.utils.JsonUtils;
import torvafen.android.libary.utils.StringUtils;
import torvafen.android.libary.view.dialog.LoadingHelper;

public final class SchoolDescriptionApi {
    private static SchoolDescriptionApi instance = null;

    private SchoolDescriptionApi() {
    }

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public final static SchoolDescriptionApi getInstance() {
        if (instance == null) {
            instance = new SchoolDescriptionApi();
        }
        return instance;
    }

    /**
     * 解析SchoolDescriptionResponse的回调
     */
    public static final class DescriptionSavedCallback implements HttpUIExecuter.HttpExecuteResult {
        final SchoolDescriptionApi schoolDescriptionApi;
        final LoadingHelper loadingHelper;
        final HttpUIExecuter.ExecuteResultListener listener;

        /**
         * The loading helper is stored, so it is dismissed once the reply arrives, on either
         * outcome.
         */
        public DescriptionSavedCallback(SchoolDescriptionApi schoolDescriptionApi, LoadingHelper loadingHelper, HttpUIExecuter.ExecuteResultListener listener) {
            this.schoolDescriptionApi = schoolDescriptionApi;
            this.loadingHelper = loadingHelper;
            this.listener = listener;
        }

        @Override
        public final void onHttpResult(boolean isSuccess, String result) {
            if (null != loadingHelper) {
                loadingHelper.dismissLoading();
            }
            if (null != listener) {
                if (!isSuccess) {
                    listener.onHttpResult(false, null);
                } else {
                    // The whole body is parsed into one SchoolDescriptionResponse.
                    SchoolDescriptionResponse ur = JsonUtils.fromJson(result, SchoolDescriptionResponse.class);
                    listener.onHttpResult(true, ur);
                }
            }
        }
    }

    /**
     * 经StringUtils处理响应字符串后返回的回调
     */
    public static final class ParsedResultCallback implements HttpUIExecuter.HttpExecuteResult {
        final SchoolDescriptionApi schoolDescriptionApi;
        final LoadingHelper loadingHelper;
        final HttpUIExecuter.ExecuteResultListener listener;

        public ParsedResultCallback(SchoolDescriptionApi schoolDescriptionApi, HttpUIExecuter.ExecuteResultListener listener) {
            this.schoolDescriptionApi = schoolDescriptionApi;
            // The loading helper is fixed to null, so no indicator is closed here.
            this.loadingHelper = null;
            this.listener = listener;
        }

        @Override
        public final void onHttpResult(boolean isSuccess, String result) {
            if (null != loadingHelper) {
                loadingHelper.dismissLoading();
            }
            if (null != listener) {
                if (!isSuccess) {
                    listener.onHttpResult(false, null);
                } else {
                    // The listener receives whatever StringUtils.parseResult returns for the body;
                    // this class does no further conversion.
                    listener.onHttpResult(true, StringUtils.parseResult(result));
                }
            }
        }
    }
}
