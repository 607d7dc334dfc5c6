/*
 * Handles the result of a school healthy score ranking request. Failure reaches the listener as
 * false with null. Success reaches it as a SchoolHealthyScoreRankResp decoded from the JSON body.
 */
package com.torvafen.hedone.api;

import com.torvafen.hedone.model.SchoolHealthyScoreRankResp;

import torvafen.android.libary.types.HttpUIExecuter.ExecuteResultListener;
import torvafen.android.libary.types.HttpUIExecuter.HttpExecuteResult;
import torvafen.android.libary.utils.JsonUtils;
import torvafen.android.libary.view.dialog.LoadingHelper;

public final class SchoolHealthyScoreRankCallback implements HttpExecuteResult {

    final HealthyScoreApi api;
    final LoadingHelper loading;
    final ExecuteResultListener<SchoolHealthyScoreRankResp> listener;

    public SchoolHealthyScoreRankCallback(HealthyScoreApi api,
            ExecuteResultListener<SchoolHealthyScoreRankResp> listener) {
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
        if (listener != null) {
            // Returning here keeps the failed response out of the JSON parser.
            if (!result) {
                listener.onHttpResult(false, null);
                return;
            }
            // A plain class literal is enough since the target type is not generic.
            SchoolHealthyScoreRankResp data = JsonUtils.fromJson(
                    response, SchoolHealthyScoreRankResp.class);
            listener.onHttpResult(true, data);
        }
    }

}
