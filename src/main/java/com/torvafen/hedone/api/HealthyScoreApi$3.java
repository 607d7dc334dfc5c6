package com.torvafen.hedone.api;

import com.torvafen.hedone.model.SchoolHealthyScoreUpgradeResp;

import torvafen.android.libary.types.HttpUIExecuter.ExecuteResultListener;
import torvafen.android.libary.types.HttpUIExecuter.HttpExecuteResult;
import torvafen.android.libary.utils.JsonUtils;
import torvafen.android.libary.view.dialog.LoadingHelper;

public final class HealthyScoreApi$3 implements HttpExecuteResult {

    final HealthyScoreApi api;
    final LoadingHelper loading;
    final ExecuteResultListener<SchoolHealthyScoreUpgradeResp> listener;

    /**
     * Takes no loading helper, so this callback never shows or hides a progress indicator.
     */
    public HealthyScoreApi$3(HealthyScoreApi api,
            ExecuteResultListener<SchoolHealthyScoreUpgradeResp> listener) {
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
        // Without a listener the response is dropped unparsed; on failure the listener gets false
        // and null.
        if (listener != null) {
            if (!result) {
                listener.onHttpResult(false, null);
                return;
            }
            SchoolHealthyScoreUpgradeResp data = (SchoolHealthyScoreUpgradeResp) JsonUtils
                    .fromJson(response, SchoolHealthyScoreUpgradeResp.class);
            listener.onHttpResult(true, data);
        }
    }

}
