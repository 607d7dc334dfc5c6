package com.torvafen.http.api;

import com.google.gson.reflect.TypeToken;
import com.torvafen.http.model.SchoolTeacherModel;

import java.util.List;

import torvafen.android.libary.types.HttpUIExecuter;
import torvafen.android.libary.types.HttpUIExecuter.ExecuteResultListener;
import torvafen.android.libary.utils.JsonUtils;
import torvafen.android.libary.view.dialog.LoadingHelper;

/**
 * Parses a successful response as a list of SchoolTeacherModel. A failure reaches the listener as
 * false and null.
 */
public final class RelationApi$3 implements HttpUIExecuter.HttpExecuteResult {
	final RelationApi api;
	final LoadingHelper loadingHelper;
	final ExecuteResultListener listener;
	
	/**
	 * loadingHelper is always null here, so the dismiss check never fires.
	 */
	public RelationApi$3(RelationApi api, ExecuteResultListener listener){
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
          List<SchoolTeacherModel> array = JsonUtils.fromJson(response,  new TypeToken<List<SchoolTeacherModel>>() {}.getType());                    
          listener.onHttpResult(true, array);
      }
  }

}
