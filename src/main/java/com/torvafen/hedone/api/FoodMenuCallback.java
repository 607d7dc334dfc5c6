/*
 * Delivers a food menu request's result to a listener as a SchoolFoodMenuDTO. It first dismisses
 * the loading indicator passed in at construction. It then reports failure as false with null, or
 * success with the body parsed from JSON.
 */
package com.torvafen.hedone.api;

import com.torvafen.hedone.model.SchoolFoodMenuDTO;

import torvafen.android.libary.types.HttpUIExecuter.ExecuteResultListener;
import torvafen.android.libary.types.HttpUIExecuter.HttpExecuteResult;
import torvafen.android.libary.utils.JsonUtils;
import torvafen.android.libary.view.dialog.LoadingHelper;

public final class FoodMenuCallback implements HttpExecuteResult {

    final FoodMenuApi api;
    final LoadingHelper loading;
    final ExecuteResultListener<SchoolFoodMenuDTO> listener;

    public FoodMenuCallback(FoodMenuApi api, LoadingHelper loading,
            ExecuteResultListener<SchoolFoodMenuDTO> listener) {
        super();
        this.api = api;
        this.loading = loading;
        this.listener = listener;
    }

    @Override
    public final void onHttpResult(boolean result, String response) {
        // This happens even when the listener is null, so the indicator is cleared on every
        // result.
        if (loading != null) {
            loading.dismissLoading();
        }
        if (listener != null) {
            if (!result) {
                listener.onHttpResult(false, null);
                return;
            }
            SchoolFoodMenuDTO data = JsonUtils.fromJson(response,
                    SchoolFoodMenuDTO.class);
            listener.onHttpResult(true, data);
        }
    }

}
