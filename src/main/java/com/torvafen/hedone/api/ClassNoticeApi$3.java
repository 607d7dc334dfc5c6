package com.torvafen.hedone.api;

import com.torvafen.hedone.model.ClassNoticeDetailDTO;

import torvafen.android.libary.types.HttpUIExecuter;
import torvafen.android.libary.types.HttpUIExecuter.ExecuteResultListener;
import torvafen.android.libary.utils.JsonUtils;
import torvafen.android.libary.view.dialog.LoadingHelper;

/**
 * Callback that parses the body into one ClassNoticeDetailDTO.
 */
public final class ClassNoticeApi$3 implements HttpUIExecuter.HttpExecuteResult {
    public ClassNoticeApi$3(ClassNoticeApi this_, LoadingHelper loadingHelper, ExecuteResultListener<ClassNoticeDetailDTO> executeResultListener) {
        owner = this_;
        loading = loadingHelper;
        listener = executeResultListener;
    }

    @Override
    public void onHttpResult(boolean success, String httpResult) {
        // Closed first, before any parsing that might throw.
        if (null != loading) {
            loading.dismissLoading();
        }
        if (null != listener) {
            // Parsing is only attempted on success; a failed request gives the listener null.
            if (!success) {
                listener.onHttpResult(false, null);
            } else {
                ClassNoticeDetailDTO ret = JsonUtils.fromJson(httpResult, ClassNoticeDetailDTO.class);
                listener.onHttpResult(true, ret);
            }
        }
    }

    final ClassNoticeApi owner;
    final LoadingHelper loading;
    final ExecuteResultListener listener;
}
