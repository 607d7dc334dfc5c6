/*
 * Receives the HTTP result of a class healthy score ranking request. It hands the listener a
 * ClassHealthyScoreRankResp decoded from the JSON body, or false with null when the request
 * failed.
 */
package com.torvafen.hedone.api;

import com.torvafen.hedone.model.ClassHealthyScoreRankResp;

import torvafen.android.libary.types.HttpUIExecuter.ExecuteResultListener;
import torvafen.android.libary.types.HttpUIExecuter.HttpExecuteResult;
import torvafen.android.libary.utils.JsonUtils;
import torvafen.android.libary.view.dialog.LoadingHelper;

public final class ClassHealthyScoreRankCallback implements HttpExecuteResult {

    final HealthyScoreApi api;
    final LoadingHelper loading;
    final ExecuteResultListener<ClassHealthyScoreRankResp> listener;

    public ClassHealthyScoreRankCallback(HealthyScoreApi api,
            ExecuteResultListener<ClassHealthyScoreRankResp> listener) {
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
            // A failed request never reaches the parser, so the listener sees null rather than a
            // partly filled object.
            if (!result) {
                listener.onHttpResult(false, null);
                return;
            }
            // The target is a single object, not a list, so the class literal is enough to give
            // JsonUtils the type.
            ClassHealthyScoreRankResp data = JsonUtils.fromJson(
                    response, ClassHealthyScoreRankResp.class);
            listener.onHttpResult(true, data);
        }
    }

}
