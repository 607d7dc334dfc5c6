/*
 * Relays a raw HTTP response string to a listener after hiding a loading dialog, so the caller
 * gets the body unparsed.
 */
package com.torvafen.http.api;

import torvafen.android.libary.types.HttpUIExecuter;
import torvafen.android.libary.view.dialog.LoadingHelper;

public final class LoadingRawStringCallback implements HttpUIExecuter.HttpExecuteResult{
	final LoadingApi api;
	final LoadingHelper loadingHelper;
	final HttpUIExecuter.ExecuteResultListener<String> listener;

	public LoadingRawStringCallback(LoadingApi api, 
			LoadingHelper loadingHelper,
			HttpUIExecuter.ExecuteResultListener<String> l){
		this.api = api;
		this.loadingHelper = loadingHelper;
		this.listener = l;
	}

	@Override
	public final void onHttpResult(boolean success, String content){
		// The dialog is closed first, whatever the outcome, so it goes away even when no listener
		// is set.
		if(loadingHelper != null){
			loadingHelper.dismissLoading();
		}
		if(listener != null){
			// On failure the content is dropped and null is passed, so the listener never sees an
			// error body.
			if(!success){
				listener.onHttpResult(false, null);
			}else{
				listener.onHttpResult(true, content);
			}
		}
	}
}
