package com.torvafen.hedone.api;

import com.torvafen.hedone.model.VedioDTO;

import torvafen.android.libary.types.HttpUIExecuter;
import torvafen.android.libary.utils.JsonUtils;
import torvafen.android.libary.view.dialog.LoadingHelper;

/**
 * This callback delivers one VedioDTO object, unlike getVedioList, which parses a JSON array.
 */
public final class TeacherRemitRepository$7
  implements HttpUIExecuter.HttpExecuteResult
{
  final TeacherRemitRepository repository;
  final LoadingHelper loadingHelper;
  final HttpUIExecuter.ExecuteResultListener listener;

  public TeacherRemitRepository$7(TeacherRemitRepository repository, LoadingHelper loadingHelper, HttpUIExecuter.ExecuteResultListener listener)
  {
    this.repository = repository;
    this.loadingHelper = loadingHelper;
    this.listener = listener;
  }

  @Override
  public final void onHttpResult(boolean isSuccess, String response) {
    // The indicator is closed on both outcomes before the listener is notified.
    if (loadingHelper != null)
      loadingHelper.dismissLoading();
    if (listener != null) {
      if (!isSuccess)
        listener.onHttpResult(false, null);
      else
        listener.onHttpResult(true, JsonUtils.fromJson(response, VedioDTO.class));
    }
  }
}
