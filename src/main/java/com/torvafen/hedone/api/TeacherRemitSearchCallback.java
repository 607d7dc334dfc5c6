/*
 * On a successful request, parses the response JSON into a TeacherRemitSearchResponse and passes
 * it to the listener. On failure the listener gets (false, null). A loading helper, if given, is
 * dismissed before either call.
 */
package com.torvafen.hedone.api;

import com.torvafen.hedone.model.TeacherRemitSearchResponse;

import torvafen.android.libary.types.HttpUIExecuter;
import torvafen.android.libary.utils.JsonUtils;
import torvafen.android.libary.view.dialog.LoadingHelper;

public final class TeacherRemitSearchCallback
  implements HttpUIExecuter.HttpExecuteResult
{
  final TeacherRemitRepository repository;
  final LoadingHelper loadingHelper;
  final HttpUIExecuter.ExecuteResultListener listener;

  public TeacherRemitSearchCallback(TeacherRemitRepository repository, LoadingHelper loadingHelper, HttpUIExecuter.ExecuteResultListener listener)
  {
    this.repository = repository;
    this.loadingHelper = loadingHelper;
    this.listener = listener;
  }

  @Override
  public final void onHttpResult(boolean isSuccess, String response) {
    if (loadingHelper != null)
      loadingHelper.dismissLoading();
    // With no listener, the response is discarded and nothing is parsed.
    if (listener != null) {
      if (!isSuccess)
        listener.onHttpResult(false, null);
      else
        listener.onHttpResult(true, JsonUtils.fromJson(response, TeacherRemitSearchResponse.class));
    }
  }
}
