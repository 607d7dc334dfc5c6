package com.torvafen.hedone.api;

import com.torvafen.hedone.model.ExchangeDTO;

import torvafen.android.libary.types.HttpUIExecuter;
import torvafen.android.libary.utils.JsonUtils;
import torvafen.android.libary.view.dialog.LoadingHelper;

/**
 * This callback delivers the body parsed as a single ExchangeDTO. A failed request yields (false,
 * null).
 */
public final class TeacherRemitRepository$4
  implements HttpUIExecuter.HttpExecuteResult
{
  final TeacherRemitRepository repository;
  final LoadingHelper loadingHelper;
  final HttpUIExecuter.ExecuteResultListener listener;

  public TeacherRemitRepository$4(TeacherRemitRepository repository, LoadingHelper loadingHelper, HttpUIExecuter.ExecuteResultListener listener)
  {
    this.repository = repository;
    this.loadingHelper = loadingHelper;
    this.listener = listener;
  }

  @Override
  public final void onHttpResult(boolean isSuccess, String response) {
    // The dismiss runs before the null check on the listener, so loading closes even when no one
    // listens.
    if (loadingHelper != null)
      loadingHelper.dismissLoading();
    if (listener != null) {
      if (!isSuccess)
        listener.onHttpResult(false, null);
      else
        listener.onHttpResult(true, JsonUtils.fromJson(response, ExchangeDTO.class));
    }
  }
}
