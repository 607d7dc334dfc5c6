package com.torvafen.hedone.api;

import com.torvafen.hedone.model.ClassHealthyScoreHistoryResp;

import torvafen.android.libary.types.HttpUIExecuter.ExecuteResultListener;
import torvafen.android.libary.types.HttpUIExecuter.HttpExecuteResult;
import torvafen.android.libary.utils.JsonUtils;
import torvafen.android.libary.view.dialog.LoadingHelper;

public final class HealthyScoreApi$7 implements HttpExecuteResult {

    final HealthyScoreApi api;
    final LoadingHelper loading;
    final ExecuteResultListener<ClassHealthyScoreHistoryResp> listener;

    /**
     * Takes no loading helper, so this callback never shows or hides a progress indicator.
     */
    public HealthyScoreApi$7(HealthyScoreApi api,
            ExecuteResultListener<ClassHealthyScoreHistoryResp> listener) {
        super();
        this.api = api;
        this.loading = null;
        this.listener = listener;
    }

    @Override
    public final void onHttpResult(boolean result, String response) {
        if (loading != null) {
            loading.dismissLoading();
        }
        // Parsing happens only with a listener set and result true; a failure reports false with
        // null data.
        if (listener != null) {
            if (!result) {
                listener.onHttpResult(false, null);
                return;
            }
            ClassHealthyScoreHistoryResp data = (ClassHealthyScoreHistoryResp) JsonUtils.fromJson(
                    response, ClassHealthyScoreHistoryResp.class);
            listener.onHttpResult(true, data);
        }
    }

}
