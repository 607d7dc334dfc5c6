package com.torvafen.hedone.api;

import torvafen.android.libary.types.HttpUIExecuter;
import torvafen.android.libary.utils.StringUtils;
import torvafen.android.libary.view.dialog.LoadingHelper;

/**
 * 请求回调：成功时将结果交给 StringUtils 解析
 */
public final class BookLibraryApi$3
  implements HttpUIExecuter.HttpExecuteResult
{
  final BookLibraryApi val$api;
  final LoadingHelper val$loadingHelper;
  final HttpUIExecuter.ExecuteResultListener val$listener;

  /**
   * This constructor takes no loading helper, so the final field stays null and the dismiss step
   * never runs.
   */
  public BookLibraryApi$3(BookLibraryApi api, HttpUIExecuter.ExecuteResultListener listener) {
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
        // Only a successful response is passed to StringUtils.parse; failure reports null.
        this.val$listener.onHttpResult(true, StringUtils.parse(response));
      }
    }
  }
}
