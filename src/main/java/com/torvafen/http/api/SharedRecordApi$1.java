package com.torvafen.http.api;

import torvafen.android.libary.types.HttpUIExecuter;
import torvafen.android.libary.types.HttpUIExecuter.ExecuteResultListener;
import torvafen.android.libary.view.dialog.LoadingHelper;

/**
 * Hands the raw response string to the listener unparsed. A failure gives false and null.
 */
public final class SharedRecordApi$1 implements HttpUIExecuter.HttpExecuteResult {
	final SharedRecordApi api;
	final LoadingHelper loadingHelper;
	final ExecuteResultListener listener;
	
	public SharedRecordApi$1(SharedRecordApi api, LoadingHelper loadingHelper, ExecuteResultListener listener){
		this.api = api;
		this.loadingHelper = loadingHelper;
		this.listener = listener;
	}

	@Override
	public void onHttpResult(boolean success, String response) {
      // Dismissed before the listener check, so loading ends even without a listener.
      if (loadingHelper != null)
          loadingHelper.dismissLoading();

      if (listener != null) {
          if (!success) {
              listener.onHttpResult(false, null);
              return;
          }
          listener.onHttpResult(true, response);
      }
  }

}
