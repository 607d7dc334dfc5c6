package com.torvafen.http.api;

import com.google.gson.reflect.TypeToken;
import com.torvafen.http.model.SimpleUserModel;

import java.util.List;

import torvafen.android.libary.types.HttpUIExecuter;
import torvafen.android.libary.types.HttpUIExecuter.ExecuteResultListener;
import torvafen.android.libary.utils.JsonUtils;
import torvafen.android.libary.view.dialog.LoadingHelper;

/**
 * Parses a successful response as a list of SimpleUserModel. A failure reaches the listener as
 * false and null.
 */
public final class RelationApi$2 implements HttpUIExecuter.HttpExecuteResult {
	final RelationApi api;
	final LoadingHelper loadingHelper;
	final ExecuteResultListener listener;
	
	/**
	 * loadingHelper is always null here, so the dismiss check never fires.
	 */
	public RelationApi$2(RelationApi api, ExecuteResultListener listener){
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
          // The TypeToken keeps the element type through erasure.
          List<SimpleUserModel> array = JsonUtils.fromJson(response,  new TypeToken<List<SimpleUserModel>>() {}.getType());                    
          listener.onHttpResult(true, array);
      }
  }

}
