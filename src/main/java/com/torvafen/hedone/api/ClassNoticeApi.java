package com.torvafen.hedone.api;

import java.util.Locale;

import torvafen.android.libary.types.HttpUIExecuter;
import torvafen.android.libary.types.HttpUIExecuter.ExecuteResultListener;
import torvafen.android.libary.types.Uris;
import torvafen.android.libary.utils.request.PostRequest;
import torvafen.android.libary.view.dialog.LoadingHelper;

/**
 * 向客户端展示的接口name：班级广场-通知
 */
public final class ClassNoticeApi {
    /**
     * Created lazily by getInstance and reused for every later call.
     */
    private static ClassNoticeApi instance = null;

    private ClassNoticeApi() {

    }

    public static final ClassNoticeApi getInstance() {
        if (null == instance) {
            instance = new ClassNoticeApi();
        }

        return instance;
    }

    /**
     * 
     * @param noticeId 公告id
     * @param action 操作
     */
    public final void completeNotice(long noticeId, String action, final ExecuteResultListener<String> listener,
            final LoadingHelper loading) {
        // The id is substituted into the path template, e.g. noticeId 42 gives
        // /classsquare/notice/complete/42.
        String path = "/classsquare/notice/complete/{noticeId}".replace("{noticeId}", String.valueOf(noticeId));

        String params;
        String sessionKey = Uris.getSessionKey();
        // Only %s specifiers are used, so the locale does not change the resulting text.
        params = String.format(Locale.CHINA, "action=%s&sessionKey=%s", action, sessionKey);
        PostRequest httpRequest = new PostRequest(Uris.buildRestURLForNewAPI(path, params));
        // Shown before the request starts; the callback dismisses it on success and on failure
        // alike.
        if (null != loading) {
            loading.showLoading();
        }
        HttpUIExecuter.execute(httpRequest, new HttpUIExecuter.HttpExecuteResult() {
            @Override
            public void onHttpResult(boolean success, String httpResult) {
                // Dismissed before the listener runs, so the indicator is already gone if the
                // listener throws.
                if (null != loading) {
                    loading.dismissLoading();
                }
                if (null != listener) {
                    // On failure the listener gets null instead of the response body.
                    if (!success) {
                        listener.onHttpResult(false, null);
                    } else {
                        listener.onHttpResult(true, httpResult);
                    }
                }
            }
        });
    }
}
