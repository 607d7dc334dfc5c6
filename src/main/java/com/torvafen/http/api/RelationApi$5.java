package com.torvafen.http.api;

import com.google.gson.reflect.TypeToken;
import com.torvafen.http.model.ChatContactsUserModel;

import java.util.List;

import torvafen.android.libary.types.HttpUIExecuter;
import torvafen.android.libary.types.HttpUIExecuter.ExecuteResultListener;
import torvafen.android.libary.utils.JsonUtils;
import torvafen.android.libary.view.dialog.LoadingHelper;

/**
 * Parses a successful response as a list of ChatContactsUserModel. A failure reaches the listener
 * as false and null.
 */
public final class RelationApi$5 implements HttpUIExecuter.HttpExecuteResult {
	final RelationApi api;
	final LoadingHelper loadingHelper;
	final ExecuteResultListener listener;
	
	public RelationApi$5(RelationApi api, LoadingHelper loadingHelper, ExecuteResultListener listener){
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
          // The TypeToken keeps the element type through erasure.
          List<ChatContactsUserModel> array = JsonUtils.fromJson(response,  new TypeToken<List<ChatContactsUserModel>>() {}.getType());                    
          listener.onHttpResult(true, array);
      }
  }

}
