/*
 * Provides a lazily created singleton and two nested result handlers for sharing requests. Both
 * handlers dismiss an optional loading dialog and report (false, null) on failure. On success,
 * SongShareCallback passes the response string through unparsed, while HealthyShareCallback parses
 * it into one SharedRecordDTO. Neither handler builds a request itself.
 */
package com.torvafen.http.api;

import com.torvafen.http.model.SharedRecordDTO;

import torvafen.android.libary.types.HttpUIExecuter;
import torvafen.android.libary.types.HttpUIExecuter.ExecuteResultListener;
import torvafen.android.libary.utils.JsonUtils;
import torvafen.android.libary.view.dialog.LoadingHelper;

public final class SharedRecordApi {
	private SharedRecordApi(){}
    
    private static SharedRecordApi instance = null;
    
    /**
     * The first call creates the instance and later calls return that same object.
     */
    public static final SharedRecordApi getInstance() {
        if (instance == null)
            instance = new SharedRecordApi();
        return instance;
    }

	/**
	 * Takes a loading helper, which it dismisses before reporting.
	 */
	public static final class SongShareCallback implements HttpUIExecuter.HttpExecuteResult {
		final SharedRecordApi api;
		final LoadingHelper loadingHelper;
		final ExecuteResultListener listener;

		public SongShareCallback(SharedRecordApi api, LoadingHelper loadingHelper, ExecuteResultListener listener){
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
	          // The body goes out as the raw string, so any parsing is left to the listener.
	          listener.onHttpResult(true, response);
	      }
	  }

	}

	public static final class HealthyShareCallback implements HttpUIExecuter.HttpExecuteResult {
		final SharedRecordApi api;
		final LoadingHelper loadingHelper;
		final ExecuteResultListener listener;

		/**
		 * No loading helper is accepted, so the field stays null and the dismiss step is skipped.
		 */
		public HealthyShareCallback(SharedRecordApi api, ExecuteResultListener listener){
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
	          // Parsed as one object, so the listener must accept a SharedRecordDTO.
	          SharedRecordDTO array = JsonUtils.fromJson(response,  SharedRecordDTO.class);                    
	          listener.onHttpResult(true, array);
	      }
	  }

	}
}
