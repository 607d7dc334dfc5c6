/*
 * Handles the result of a share-contacts request: it dismisses the optional loading dialog, then
 * reports (false, null) on failure or (true, ShareContactsResponse) parsed from the JSON body.
 * When the listener is null the response is ignored.
 */
package com.torvafen.http.api;

import com.torvafen.http.model.ShareContactsResponse;

import torvafen.android.libary.types.HttpUIExecuter;
import torvafen.android.libary.types.HttpUIExecuter.ExecuteResultListener;
import torvafen.android.libary.utils.JsonUtils;
import torvafen.android.libary.view.dialog.LoadingHelper;

public final class ShareContactsCallback implements HttpUIExecuter.HttpExecuteResult {
	final RelationApi api;
	final LoadingHelper loadingHelper;
	final ExecuteResultListener listener;
	
	public ShareContactsCallback(RelationApi api, LoadingHelper loadingHelper, ExecuteResultListener listener){
		this.api = api;
		this.loadingHelper = loadingHelper;
		this.listener = listener;
	}

	@Override
	public void onHttpResult(boolean success, String response) {
      if (loadingHelper != null)
          loadingHelper.dismissLoading();

      if (listener != null) {
          if (!success) {
              listener.onHttpResult(false, null);
              return;
          }
          // Parsed as one object, so the listener must accept a ShareContactsResponse.
          ShareContactsResponse array = JsonUtils.fromJson(response,  ShareContactsResponse.class);                    
          listener.onHttpResult(true, array);
      }
  }

}
