/*
 * Passes a food menu response to the listener as an unparsed string, after dismissing the loading
 * indicator given at construction. A failed request is reported as false with null.
 */
package com.torvafen.hedone.api;

import torvafen.android.libary.types.HttpUIExecuter.ExecuteResultListener;
import torvafen.android.libary.types.HttpUIExecuter.HttpExecuteResult;
import torvafen.android.libary.view.dialog.LoadingHelper;

public final class FoodMenuRawCallback implements HttpExecuteResult {

    final FoodMenuApi api;
    final LoadingHelper loading;
    final ExecuteResultListener<String> listener;

    public FoodMenuRawCallback(FoodMenuApi api, LoadingHelper loading,
            ExecuteResultListener<String> listener) {
        super();
        this.api = api;
        this.loading = loading;
        this.listener = listener;
    }

    @Override
    public final void onHttpResult(boolean result, String response) {
        if (loading != null) {
            loading.dismissLoading();
        }
        if (listener != null) {
            if (!result) {
                listener.onHttpResult(false, null);
                return;
            }
            // No JSON decoding happens here, so the listener must parse the body itself and
            // receives it exactly as it arrived.
            listener.onHttpResult(true, response);
        }
    }

}
