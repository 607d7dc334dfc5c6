/*
 * Closes the optional loading dialog once a book library request finishes. It then hands the
 * listener the response string unchanged on success, or null on failure.
 */
package com.torvafen.hedone.api;

import torvafen.android.libary.types.HttpUIExecuter;
import torvafen.android.libary.view.dialog.LoadingHelper;

/**
 * 请求回调：关闭加载框并原样返回结果字符串
 */
public final class BookLibraryApiListener
  implements HttpUIExecuter.HttpExecuteResult
{
  final BookLibraryApi val$api;
  final LoadingHelper val$loadingHelper;
  final HttpUIExecuter.ExecuteResultListener val$listener;

  /**
   * Any of the three arguments may be null; a null loading helper or listener just skips that step
   * in onHttpResult.
   */
  public BookLibraryApiListener(BookLibraryApi api, LoadingHelper loadingHelper, HttpUIExecuter.ExecuteResultListener listener) {
    this.val$api = api;
    this.val$loadingHelper = loadingHelper;
    this.val$listener = listener;
  }
  
  @Override
  public final void onHttpResult(boolean success, String response)
  {
    if (this.val$loadingHelper != null) {
      this.val$loadingHelper.dismissLoading();
    }
    if (this.val$listener != null) {
      if (!success) {
        this.val$listener.onHttpResult(false, null);
      } else {
        this.val$listener.onHttpResult(true, response);
      }
    }
  }
}
