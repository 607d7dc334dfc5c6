package com.torvafen.hedone.api;

import com.google.gson.reflect.TypeToken;
import com.torvafen.hedone.model.ClassAlbumDTO;

import java.util.List;

import torvafen.android.libary.types.HttpUIExecuter;
import torvafen.android.libary.utils.JsonUtils;
import torvafen.android.libary.view.dialog.LoadingHelper;

/**
 * 返回班级相册列表
 * 
 */
public final class ClassAlbumApi$1 implements HttpUIExecuter.HttpExecuteResult {

    final ClassAlbumApi api;

    final LoadingHelper loading;

    final HttpUIExecuter.ExecuteResultListener listener;

    /**
     * No loading helper is taken, so loading stays null and the dismiss step never runs.
     */
    public ClassAlbumApi$1(ClassAlbumApi api,
            HttpUIExecuter.ExecuteResultListener listener) {
        this.api = api;
        this.loading = null;
        this.listener = listener;
    }

    @Override
    public final void onHttpResult(boolean result, String res) {
        if (null != loading) {
            loading.dismissLoading();
        }
        HttpUIExecuter.ExecuteResultListener listener = this.listener;
        if (listener != null) {
            // On failure the listener gets null instead of a list.
            if (!result) {
                listener.onHttpResult(false, null);
                return;
            }
            // The TypeToken keeps the ClassAlbumDTO element type, which a plain List class would
            // lose to erasure.
            List<ClassAlbumDTO> list = JsonUtils.fromJson(res,
                    new TypeToken<List<ClassAlbumDTO>>() {
                    }.getType());
            listener.onHttpResult(true, list);
        }
    }
}
