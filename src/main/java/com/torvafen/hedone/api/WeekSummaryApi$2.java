package com.torvafen.hedone.api;

import com.torvafen.hedone.model.WeekSummaryDTO;

import torvafen.android.libary.types.HttpUIExecuter;
import torvafen.android.libary.utils.JsonUtils;
import torvafen.android.libary.view.dialog.LoadingHelper;

/**
 * Callback that maps a successful response to a single WeekSummaryDTO for the listener.
 */
public final class WeekSummaryApi$2 implements HttpUIExecuter.HttpExecuteResult {
    final WeekSummaryApi api;
    final LoadingHelper loadingHelper;
    final HttpUIExecuter.ExecuteResultListener listener;

    public WeekSummaryApi$2(WeekSummaryApi api, HttpUIExecuter.ExecuteResultListener listener) {
        this.api = api;
        // No loading dialog is shown for this request
        this.loadingHelper = null;
        this.listener = listener;
    }

    @Override
    public final void onHttpResult(boolean success, String result) {
        if (this.loadingHelper != null) {
            this.loadingHelper.dismissLoading();
        }

        if (this.listener != null) {
            // On failure the listener gets (false, null) and the response body is ignored.
            if (!success) {
                this.listener.onHttpResult(false, null);
            } else {
                WeekSummaryDTO rsp = (WeekSummaryDTO)JsonUtils.fromJson(result, WeekSummaryDTO.class);
                this.listener.onHttpResult(true, rsp);
            }

        }
    }
}
