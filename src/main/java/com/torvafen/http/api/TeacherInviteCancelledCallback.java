/*
 * Reports a teacher-invite result to the listener: the raw response string on success, or (false,
 * null) on failure. The constructor accepts no loading helper and stores null, so the dismiss
 * check never finds a dialog.
 */
package com.torvafen.http.api;

import torvafen.android.libary.types.HttpUIExecuter;
import torvafen.android.libary.types.HttpUIExecuter.ExecuteResultListener;
import torvafen.android.libary.view.dialog.LoadingHelper;

public final class TeacherInviteCancelledCallback implements HttpUIExecuter.HttpExecuteResult {
	final TeacherInviteApi api;
	final LoadingHelper loadingHelper;
	final ExecuteResultListener listener;
	
	public TeacherInviteCancelledCallback(TeacherInviteApi api, ExecuteResultListener listener){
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
          listener.onHttpResult(true, response);
      }
  }

}
