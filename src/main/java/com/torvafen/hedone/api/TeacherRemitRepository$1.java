package com.torvafen.hedone.api;

import torvafen.android.libary.types.HttpUIExecuter;
import torvafen.android.libary.view.dialog.LoadingHelper;

public final class TeacherRemitRepository$1
  implements HttpUIExecuter.HttpExecuteResult
{
  final TeacherRemitRepository repository;
  final LoadingHelper loadingHelper;
  final HttpUIExecuter.ExecuteResultListener listener;

  /**
   * This constructor takes no LoadingHelper, so loadingHelper is always null and the dismiss step
   * never runs.
   */
  public TeacherRemitRepository$1(TeacherRemitRepository repository, HttpUIExecuter.ExecuteResultListener listener) {
    this.repository = repository;
    this.loadingHelper = null;
    this.listener = listener;
  }

  @Override
  public final void onHttpResult(boolean isSuccess, String response)
  {
    if (loadingHelper != null)
      loadingHelper.dismissLoading();
    // On success the raw response string goes to the listener unparsed.
    if (listener != null) {
      if (!isSuccess)
        listener.onHttpResult(false, null);
      else
        listener.onHttpResult(true, response);
    }
  }
}
