package com.torvafen.hedone.api;

import torvafen.android.libary.types.HttpUIExecuter;
import torvafen.android.libary.view.dialog.LoadingHelper;

/**
 * 请求回调：原样返回结果字符串
 */
public final class BookLibraryApi$6
  implements HttpUIExecuter.HttpExecuteResult
{
  final BookLibraryApi val$api;
  final LoadingHelper val$loadingHelper;
  final HttpUIExecuter.ExecuteResultListener val$listener;

  /**
   * No loading helper is taken; the final field stays null, so the dismiss branch never runs.
   */
  public BookLibraryApi$6(BookLibraryApi api, HttpUIExecuter.ExecuteResultListener listener) {
    this.val$api = api;
    this.val$loadingHelper = null;
    this.val$listener = listener;
  }
  
  @Override
  public final void onHttpResult(boolean success, String response)
  {
    if (this.val$loadingHelper != null) {
      this.val$loadingHelper.dismissLoading();
    }
    if (this.val$listener != null)
    {
      if (!success) {
        this.val$listener.onHttpResult(false, null);
      } else {
        // On success the raw response text is passed on unchanged; failure yields null.
        this.val$listener.onHttpResult(true, response);
      }
    }
  }
}
