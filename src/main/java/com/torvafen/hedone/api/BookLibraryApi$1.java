package com.torvafen.hedone.api;

import com.torvafen.hedone.model.MicroWebsiteResponse;

import torvafen.android.libary.types.HttpUIExecuter;
import torvafen.android.libary.utils.JsonUtils;
import torvafen.android.libary.view.dialog.LoadingHelper;

/**
 * 请求回调：关闭加载框，成功时解析为 MicroWebsiteResponse
 */
public final class BookLibraryApi$1
  implements HttpUIExecuter.HttpExecuteResult
{
  final BookLibraryApi val$api;
  final LoadingHelper val$loadingHelper;
  final HttpUIExecuter.ExecuteResultListener val$listener;

  public BookLibraryApi$1(BookLibraryApi api, LoadingHelper loadingHelper, HttpUIExecuter.ExecuteResultListener listener) {
    this.val$api = api;
    this.val$loadingHelper = loadingHelper;
    this.val$listener = listener;
  }
  
  @Override
  public final void onHttpResult(boolean success, String response)
  {
    // The loading box is dismissed before the listener runs, whether or not the request succeeded.
    if (this.val$loadingHelper != null) {
      this.val$loadingHelper.dismissLoading();
    }
    if (this.val$listener != null)
    {
      if (!success) {
        // On failure the listener gets false and null; the response text is not parsed.
        this.val$listener.onHttpResult(false, null);
      } else {
        // Only a successful response is parsed into MicroWebsiteResponse.
        this.val$listener.onHttpResult(true, JsonUtils.fromJson(response, MicroWebsiteResponse.class));
      }
    }
  }
}
