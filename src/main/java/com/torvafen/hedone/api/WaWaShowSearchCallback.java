package com.torvafen.hedone.api;

import com.torvafen.hedone.model.WaWaShowSearchResponse;

import torvafen.android.libary.types.HttpUIExecuter.ExecuteResultListener;
import torvafen.android.libary.types.HttpUIExecuter.HttpExecuteResult;
import torvafen.android.libary.utils.JsonUtils;
import torvafen.android.libary.view.dialog.LoadingHelper;

/**
 * Parses the response into a single WaWaShowSearchResponse for the listener.
 */
public final class WaWaShowSearchCallback implements HttpExecuteResult {

    final WaWaShowSearchApi api;
    final LoadingHelper loading;
    final ExecuteResultListener<WaWaShowSearchResponse> listener;

    public WaWaShowSearchCallback(WaWaShowSearchApi api, LoadingHelper loading, ExecuteResultListener<WaWaShowSearchResponse> listener){
        this.api=api;
        this.loading=loading;
        this.listener=listener;
    }

	/**
	 * The loading helper is dismissed first on every outcome; a failed request never reaches the
	 * parse and reports false with null.
	 */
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
			WaWaShowSearchResponse data = (WaWaShowSearchResponse) JsonUtils.fromJson(response, WaWaShowSearchResponse.class);
			listener.onHttpResult(true, data);
		}
	}

}
