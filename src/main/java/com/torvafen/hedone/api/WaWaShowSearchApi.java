/*
 * Holds a lazily created shared instance and an inner callback. The callback dismisses the loading
 * indicator it was given, then turns a search response into a WaWaShowSearchResponse for a
 * listener.
 */
package com.torvafen.hedone.api;

import com.torvafen.hedone.model.WaWaShowSearchResponse;

import torvafen.android.libary.types.HttpUIExecuter.ExecuteResultListener;
import torvafen.android.libary.types.HttpUIExecuter.HttpExecuteResult;
import torvafen.android.libary.utils.JsonUtils;
import torvafen.android.libary.view.dialog.LoadingHelper;

public final class WaWaShowSearchApi {
    private static WaWaShowSearchApi instance = null;

    private WaWaShowSearchApi() {
    }
    
    public static final WaWaShowSearchApi getInstance() {
        if (instance == null) {
            instance = new WaWaShowSearchApi();
        }
        return instance;
    }

    /**
     * This class is not static, so it must be created through an existing instance, for example
     * getInstance().new SearchResultCallback(loading, listener). It records that instance as its
     * api.
     */
    public final class SearchResultCallback implements HttpExecuteResult {

        final WaWaShowSearchApi api;
        final LoadingHelper loading;
        final ExecuteResultListener<WaWaShowSearchResponse> listener;

        public SearchResultCallback(LoadingHelper loading, ExecuteResultListener<WaWaShowSearchResponse> listener){
            // Refers to the enclosing instance through which this callback was created.
            this.api=WaWaShowSearchApi.this;
            this.loading=loading;
            this.listener=listener;
        }

    	@Override
    	public final void onHttpResult(boolean result, String response) {
    		if (loading != null) {
    			loading.dismissLoading();
    		}
    		if (listener != null) {
    			// A failed request skips parsing and reaches the listener as false with null.
    			if (!result) {
    				listener.onHttpResult(false, null);
    				return;
    			}
    			WaWaShowSearchResponse data = JsonUtils.fromJson(response, WaWaShowSearchResponse.class);
    			listener.onHttpResult(true, data);
    		}
    	}

    }
}
