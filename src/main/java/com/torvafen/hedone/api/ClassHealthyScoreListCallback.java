/*
 * Turns the HTTP result of a class healthy score request into a List<ClassHealthyScoreDTO> for a
 * listener. An instance is handed to a request as its result handler. On success it parses the
 * response body as a JSON array; on failure it reports false with null without parsing.
 */
package com.torvafen.hedone.api;

import com.google.gson.reflect.TypeToken;
import com.torvafen.hedone.model.ClassHealthyScoreDTO;

import java.util.List;

import torvafen.android.libary.types.HttpUIExecuter.ExecuteResultListener;
import torvafen.android.libary.types.HttpUIExecuter.HttpExecuteResult;
import torvafen.android.libary.utils.JsonUtils;
import torvafen.android.libary.view.dialog.LoadingHelper;

public final class ClassHealthyScoreListCallback implements HttpExecuteResult {

    final HealthyScoreApi api;
    final LoadingHelper loading;
    final ExecuteResultListener<List<ClassHealthyScoreDTO>> listener;

    public ClassHealthyScoreListCallback(HealthyScoreApi api,
            ExecuteResultListener<List<ClassHealthyScoreDTO>> listener) {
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
        // With no listener the response is dropped.
        if (listener != null) {
            if (!result) {
                listener.onHttpResult(false, null);
                return;
            }
            // The TypeToken carries the generic element type, so each array entry becomes a
            // ClassHealthyScoreDTO.
            List<ClassHealthyScoreDTO> data = (List<ClassHealthyScoreDTO>) JsonUtils.fromJson(
                    response, new TypeToken<List<ClassHealthyScoreDTO>>() {
                    }.getType());
            listener.onHttpResult(true, data);
        }
    }

}
