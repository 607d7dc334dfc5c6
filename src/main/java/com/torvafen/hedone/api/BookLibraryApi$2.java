package com.torvafen.hedone.api;

import com.google.gson.reflect.TypeToken;
import com.torvafen.hedone.model.RecruitChildDTO;

import java.util.List;

import torvafen.android.libary.types.HttpUIExecuter;
import torvafen.android.libary.utils.JsonUtils;
import torvafen.android.libary.view.dialog.LoadingHelper;

/**
 * 请求回调：关闭加载框，成功时解析为 RecruitChildDTO 列表
 */
public final class BookLibraryApi$2
  implements HttpUIExecuter.HttpExecuteResult
{
  final BookLibraryApi val$api;
  final LoadingHelper val$loadingHelper;
  final HttpUIExecuter.ExecuteResultListener val$listener;

  public BookLibraryApi$2(BookLibraryApi api, LoadingHelper loadingHelper, HttpUIExecuter.ExecuteResultListener listener) {
    this.val$api = api;
    this.val$loadingHelper = loadingHelper;
    this.val$listener = listener;
  }
  
  @Override
  public final void onHttpResult(boolean success, String response)
  {
    // The loading box is dismissed before the listener is told, on both outcomes.
    if (this.val$loadingHelper != null) {
      this.val$loadingHelper.dismissLoading();
    }
    if (this.val$listener != null)
    {
      if (!success) {
        // On failure the listener gets false and null; nothing is parsed.
        this.val$listener.onHttpResult(false, null);
      } else {
        // The TypeToken keeps the element type, so Gson builds a list of RecruitChildDTO rather
        // than untyped maps.
        List list = (List)JsonUtils.fromJson(response, new TypeToken<List<RecruitChildDTO>>() {}.getType());
        this.val$listener.onHttpResult(true, list);
      }
    }
  }
}
