/*
 * Converts a school healthy score response into a SchoolHealthyScoreDTO for the listener. It
 * reports false with null when the request failed and parses the body only on success.
 */
package com.torvafen.hedone.api;

import com.torvafen.hedone.model.SchoolHealthyScoreDTO;

import torvafen.android.libary.types.HttpUIExecuter.ExecuteResultListener;
import torvafen.android.libary.types.HttpUIExecuter.HttpExecuteResult;
import torvafen.android.libary.utils.JsonUtils;
import torvafen.android.libary.view.dialog.LoadingHelper;

public final class SchoolHealthyScoreCallback implements HttpExecuteResult {

    final HealthyScoreApi api;
    final LoadingHelper loading;
    final ExecuteResultListener<SchoolHealthyScoreDTO> listener;

    public SchoolHealthyScoreCallback(HealthyScoreApi api,
            ExecuteResultListener<SchoolHealthyScoreDTO> listener) {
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
        // A null listener means the result is dropped entirely.
        if (listener != null) {
            if (!result) {
                listener.onHttpResult(false, null);
                return;
            }
            // The body is read as a single JSON object, with the DTO class as the decoding target.
            SchoolHealthyScoreDTO data = JsonUtils.fromJson(response,
                    SchoolHealthyScoreDTO.class);
            listener.onHttpResult(true, data);
        }
    }

}
