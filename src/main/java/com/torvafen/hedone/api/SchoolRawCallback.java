/*
 * Forwards a school request's response body to the listener as an unparsed string, or false with
 * null when the request failed.
 */
package com.torvafen.hedone.api;

import torvafen.android.libary.types.HttpUIExecuter.ExecuteResultListener;
import torvafen.android.libary.types.HttpUIExecuter.HttpExecuteResult;
import torvafen.android.libary.view.dialog.LoadingHelper;

public final class SchoolRawCallback implements HttpExecuteResult {

    final SchoolApi api;
    final LoadingHelper loading;
    final ExecuteResultListener<String> listener;

    public SchoolRawCallback(SchoolApi api, ExecuteResultListener<String> listener){
        this.api=api;
        this.loading=null;
        this.listener=listener;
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
			// The listener gets the body exactly as received and must decode it itself.
			listener.onHttpResult(true, response);
		}
	}

}
