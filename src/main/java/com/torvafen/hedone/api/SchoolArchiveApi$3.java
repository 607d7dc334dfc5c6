package com.torvafen.hedone.api;

import com.google.gson.reflect.TypeToken;
import com.torvafen.hedone.model.SchoolArchiveDTO;

import java.lang.reflect.Type;
import java.util.List;

import torvafen.android.libary.types.HttpUIExecuter;
import torvafen.android.libary.utils.JsonUtils;
import torvafen.android.libary.view.dialog.LoadingHelper;

/**
 * 解析档案列表的回调
 */
public final class SchoolArchiveApi$3 implements HttpUIExecuter.HttpExecuteResult {
    final SchoolArchiveApi schoolArchiveApi;
    final LoadingHelper loadingHelper;
    final HttpUIExecuter.ExecuteResultListener listener;

    public SchoolArchiveApi$3(SchoolArchiveApi schoolArchiveApi, HttpUIExecuter.ExecuteResultListener listener) {
        this.schoolArchiveApi = schoolArchiveApi;
        // No hint is taken, so loadingHelper is always null and the dismiss branch never runs.
        this.loadingHelper = null;
        this.listener = listener;
    }

    @Override
    public final void onHttpResult(boolean isSuccess, String result) {
        if (null != loadingHelper) {
            loadingHelper.dismissLoading();
        }
        if (null != listener) {
            if (!isSuccess) {
                listener.onHttpResult(false, null);
            } else {
                // The TypeToken subclass keeps List<SchoolArchiveDTO> as the target type past
                // erasure. A failure skips parsing and sends (false, null).
                Type listType = new TypeToken<List<SchoolArchiveDTO>>() {
                }.getType();
                List<SchoolArchiveDTO> list = JsonUtils.fromJson(result, listType);
                listener.onHttpResult(true, list);
            }
        }
    }
}
