package com.torvafen.hedone.api;

import com.torvafen.hedone.model.ClassHealthyScoreUpgradeResp;

import torvafen.android.libary.types.HttpUIExecuter.ExecuteResultListener;
import torvafen.android.libary.types.HttpUIExecuter.HttpExecuteResult;
import torvafen.android.libary.utils.JsonUtils;
import torvafen.android.libary.view.dialog.LoadingHelper;

public final class HealthyScoreApi$6 implements HttpExecuteResult {

    final HealthyScoreApi api;
    final LoadingHelper loading;
    final ExecuteResultListener<ClassHealthyScoreUpgradeResp> listener;

    /**
     * No loading helper is accepted here, so nothing is dismissed when the result arrives.
     */
    public HealthyScoreApi$6(HealthyScoreApi api,
            ExecuteResultListener<ClassHealthyScoreUpgradeResp> listener) {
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
            ClassHealthyScoreUpgradeResp data = (ClassHealthyScoreUpgradeResp) JsonUtils.fromJson(
                    response, ClassHealthyScoreUpgradeResp.class);
            listener.onHttpResult(true, data);
        }
    }

}
