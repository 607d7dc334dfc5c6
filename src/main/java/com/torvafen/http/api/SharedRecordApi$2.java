package com.torvafen.http.api;

import com.torvafen.http.model.SharedRecordDTO;

import torvafen.android.libary.types.HttpUIExecuter;
import torvafen.android.libary.types.HttpUIExecuter.ExecuteResultListener;
import torvafen.android.libary.utils.JsonUtils;
import torvafen.android.libary.view.dialog.LoadingHelper;

/**
 * Parses a successful response as one SharedRecordDTO. A failure reaches the listener as false and
 * null.
 */
public final class SharedRecordApi$2 implements HttpUIExecuter.HttpExecuteResult {
	final SharedRecordApi api;
	final LoadingHelper loadingHelper;
	final ExecuteResultListener listener;
	
	/**
	 * No loading helper is taken, so loadingHelper is always null and nothing is dismissed.
	 */
	public SharedRecordApi$2(SharedRecordApi api, ExecuteResultListener listener){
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
          SharedRecordDTO array = JsonUtils.fromJson(response,  SharedRecordDTO.class);                    
          listener.onHttpResult(true, array);
      }
  }

}
