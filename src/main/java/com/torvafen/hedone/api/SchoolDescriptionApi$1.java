package com.torvafen.hedone.api;

import com.torvafen.hedone.model.SchoolDescriptionResponse;

import torvafen.android.libary.types.HttpUIExecuter;
import torvafen.android.libary.utils.JsonUtils;
import torvafen.android.libary.view.dialog.LoadingHelper;

/**
 * 解析SchoolDescriptionResponse的回调
 */
public final class SchoolDescriptionApi$1 implements HttpUIExecuter.HttpExecuteResult {
    final SchoolDescriptionApi schoolDescriptionApi;
    final LoadingHelper loadingHelper;
    final HttpUIExecuter.ExecuteResultListener listener;

    /**
     * The hint may be null. When it is given, it is dismissed before the listener is told.
     */
    public SchoolDescriptionApi$1(SchoolDescriptionApi schoolDescriptionApi, LoadingHelper loadingHelper, HttpUIExecuter.ExecuteResultListener listener) {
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
                // A failure sends (false, null) without parsing. A success sends the
                // SchoolDescriptionResponse read from the response text.
                listener.onHttpResult(false, null);
            } else {
                SchoolDescriptionResponse ur = JsonUtils.fromJson(result, SchoolDescriptionResponse.class);
                listener.onHttpResult(true, ur);
            }
        }
    }
}
