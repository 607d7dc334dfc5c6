package com.torvafen.hedone.api;

import com.google.gson.reflect.TypeToken;
import com.torvafen.hedone.model.WeekSummaryDTO;

import java.util.List;

import torvafen.android.libary.types.HttpUIExecuter;
import torvafen.android.libary.utils.JsonUtils;
import torvafen.android.libary.view.dialog.LoadingHelper;

/**
 * Callback that maps a successful response to a list of WeekSummaryDTO for the listener.
 */
public final class WeekSummaryApi$3 implements HttpUIExecuter.HttpExecuteResult {
    final WeekSummaryApi api;
    final LoadingHelper loadingHelper;
    final HttpUIExecuter.ExecuteResultListener listener;

    public WeekSummaryApi$3(WeekSummaryApi api, LoadingHelper loadingHelper, HttpUIExecuter.ExecuteResultListener listener) {
        this.api = api;
        this.loadingHelper = loadingHelper;
        this.listener = listener;
    }

    @Override
    public final void onHttpResult(boolean success, String result) {
        // Dismissed first on both outcomes, so the dialog closes even when no listener is set.
        if (this.loadingHelper != null) {
            this.loadingHelper.dismissLoading();
        }

        if (this.listener != null) {
            if (!success) {
                this.listener.onHttpResult(false, null);
            } else {
                // The TypeToken subclass keeps the List<WeekSummaryDTO> element type, which
                // List.class alone would lose to erasure.
                List<WeekSummaryDTO> rsp = (List)JsonUtils.fromJson(result, (new TypeToken<List<WeekSummaryDTO>>() {
                }).getType());
                this.listener.onHttpResult(true, rsp);
            }

        }
    }
}
