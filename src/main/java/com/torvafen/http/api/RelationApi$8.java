package com.torvafen.http.api;

import com.torvafen.http.model.SchoolMemberResponse;

import torvafen.android.libary.types.HttpUIExecuter;
import torvafen.android.libary.types.HttpUIExecuter.ExecuteResultListener;
import torvafen.android.libary.utils.JsonUtils;
import torvafen.android.libary.view.dialog.LoadingHelper;

/**
 * Parses a successful response as one SchoolMemberResponse. A failure reaches the listener as
 * false and null.
 */
public final class RelationApi$8 implements HttpUIExecuter.HttpExecuteResult {
	final RelationApi api;
	final LoadingHelper loadingHelper;
	final ExecuteResultListener listener;
	
	/**
	 * No loading helper is taken, so loadingHelper is always null and nothing is dismissed.
	 */
	public RelationApi$8(RelationApi api, ExecuteResultListener listener){
		this.api = api;
		this.loadingHelper = null;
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
          SchoolMemberResponse array = JsonUtils.fromJson(response,  SchoolMemberResponse.class);                    
          listener.onHttpResult(true, array);
      }
  }

}
