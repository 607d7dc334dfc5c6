package com.torvafen.hedone.api;

import torvafen.android.libary.types.HttpUIExecuter;
import torvafen.android.libary.utils.StringUtils;
import torvafen.android.libary.view.dialog.LoadingHelper;

/**
 * 经StringUtils处理响应字符串后返回的回调
 */
public final class SchoolDescriptionApi$2 implements HttpUIExecuter.HttpExecuteResult {
    final SchoolDescriptionApi schoolDescriptionApi;
    final LoadingHelper loadingHelper;
    final HttpUIExecuter.ExecuteResultListener listener;

    public SchoolDescriptionApi$2(SchoolDescriptionApi schoolDescriptionApi, HttpUIExecuter.ExecuteResultListener listener) {
        this.schoolDescriptionApi = schoolDescriptionApi;
        // No hint is taken, so loadingHelper is always null and the dismiss branch never runs.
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
                // A success hands the listener the value from StringUtils.parseResult instead of
                // the raw text. A failure never calls parseResult and sends (false, null).
                listener.onHttpResult(true, StringUtils.parseResult(result));
            }
        }
    }
}
