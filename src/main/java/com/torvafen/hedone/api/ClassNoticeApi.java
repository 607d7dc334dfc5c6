/*
 * Wraps the class-square notice endpoints for the client: completeNotice builds a POST URL from
 * the notice id, the action and the current session key, and hands it to HttpUIExecuter. The
 * nested callback classes turn a finished HTTP call into a typed result for an
 * ExecuteResultListener. Every callback first dismisses its LoadingHelper if it has one, then
 * reports (false, null) on failure, or the raw or Gson-parsed body on success. A single lazily
 * created instance is shared through getInstance, and it holds no state of its own.
 */
package com.torvafen.hedone.api;

import com.google.gson.reflect.TypeToken;
import com.torvafen.hedone.model.ClassNoticeDTO;
import com.torvafen.hedone.model.ClassNoticeDetailDTO;
import com.torvafen.hedone.model.ReplyDTO;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Locale;

import torvafen.android.libary.types.HttpUIExecuter;
import torvafen.android.libary.types.HttpUIExecuter.ExecuteResultListener;
import torvafen.android.libary.types.Uris;
import torvafen.android.libary.utils.JsonUtils;
import torvafen.android.libary.utils.request.PostRequest;
import torvafen.android.libary.view.dialog.LoadingHelper;

/**
 * 向客户端展示的接口name：班级广场-通知
 */
public final class ClassNoticeApi {
    /**
     * Shared instance, created on the first getInstance call and returned unchanged afterward; the
     * private constructor leaves getInstance as the only way to obtain one.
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
        // The id is spliced into the path template as decimal text, so noticeId 42 gives
        // "/classsquare/notice/complete/42".
        String path = "/classsquare/notice/complete/{noticeId}".replace("{noticeId}", String.valueOf(noticeId));

        String params;
        String sessionKey = Uris.getSessionKey();
        // Only %s placeholders are used, so the locale does not change the text; action "read"
        // with session key "k1" yields "action=read&sessionKey=k1", which is passed with the path
        // to Uris.buildRestURLForNewAPI.
        params = String.format(Locale.CHINA, "action=%s&sessionKey=%s", action, sessionKey);
        PostRequest httpRequest = new PostRequest(Uris.buildRestURLForNewAPI(path, params));
        // The indicator is shown before the request starts, so the dismiss in the callback has
        // something to close; a null loading skips both steps.
        if (null != loading) {
            loading.showLoading();
        }
        HttpUIExecuter.execute(httpRequest, new HttpUIExecuter.HttpExecuteResult() {
            @Override
            public void onHttpResult(boolean success, String httpResult) {
                // Dismissing before notifying the listener closes the indicator on both success
                // and failure, and also when no listener was given.
                if (null != loading) {
                    loading.dismissLoading();
                }
                if (null != listener) {
                    // On failure the listener always receives null rather than any body; on
                    // success the raw response string is passed on unparsed.
                    if (!success) {
                        listener.onHttpResult(false, null);
                    } else {
                        listener.onHttpResult(true, httpResult);
                    }
                }
            }
        });
    }

    /**
     * Parses a successful response as a JSON array of ClassNoticeDTO. It is built without a
     * LoadingHelper, so the dismiss step never runs for it.
     */
    public static final class NoticeListCallback implements HttpUIExecuter.HttpExecuteResult {
        public NoticeListCallback(ClassNoticeApi owner, ExecuteResultListener<List<ClassNoticeDTO>> executeResultListener) {
            this.owner = owner;
            listener = executeResultListener;
            loading = null;
        }

        @Override
        public void onHttpResult(boolean success, String httpResult) {
            if (null != loading) {
                loading.dismissLoading();
            }
            if (null != listener) {
                if (!success) {
                    listener.onHttpResult(false, null);
                } else {
                    // The anonymous TypeToken subclass captures the full generic type
                    // List<ClassNoticeDTO>, which a plain class literal cannot express because of
                    // type erasure; that type is handed to JsonUtils.fromJson together with the
                    // body.
                    Type type = new TypeToken<List<ClassNoticeDTO>>() {
                    }.getType();
                    List<ClassNoticeDTO> ret = JsonUtils.fromJson(httpResult, type);
                    listener.onHttpResult(true, ret);
                }
            }
        }

        final ClassNoticeApi owner;
        final LoadingHelper loading;
        final ExecuteResultListener listener;
    }

    /**
     * Parses a successful response as a single ClassNoticeDetailDTO object after dismissing the
     * supplied indicator.
     */
    public static final class NoticeDetailCallback implements HttpUIExecuter.HttpExecuteResult {
        public NoticeDetailCallback(ClassNoticeApi owner, LoadingHelper loadingHelper, ExecuteResultListener<ClassNoticeDetailDTO> executeResultListener) {
            this.owner = owner;
            loading = loadingHelper;
            listener = executeResultListener;
        }

        @Override
        public void onHttpResult(boolean success, String httpResult) {
            if (null != loading) {
                loading.dismissLoading();
            }
            if (null != listener) {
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

    /**
     * Forwards the response body as it is on success, after dismissing the indicator if one was
     * supplied.
     */
    public static final class RawResultWithLoadingCallback implements HttpUIExecuter.HttpExecuteResult {
        public RawResultWithLoadingCallback(ClassNoticeApi owner, LoadingHelper loadingHelper, ExecuteResultListener<String> executeResultListener) {
            this.owner = owner;
            loading = loadingHelper;
            listener = executeResultListener;
        }

        @Override
        public void onHttpResult(boolean success, String httpResult) {
            if (null != loading) {
                loading.dismissLoading();
            }
            if (null != listener) {
                if (!success) {
                    listener.onHttpResult(false, null);
                } else {
                    listener.onHttpResult(true, httpResult);
                }
            }
        }

        final ClassNoticeApi owner;
        final LoadingHelper loading;
        final ExecuteResultListener listener;
    }

    public static final class RawResultWithLoadingCallbackCopy implements HttpUIExecuter.HttpExecuteResult {
        public RawResultWithLoadingCallbackCopy(ClassNoticeApi owner, LoadingHelper loadingHelper, ExecuteResultListener<String> executeResultListener) {
            this.owner = owner;
            loading = loadingHelper;
            listener = executeResultListener;
        }

        @Override
        public void onHttpResult(boolean success, String httpResult) {
            if (null != loading) {
                loading.dismissLoading();
            }
            if (null != listener) {
                if (!success) {
                    listener.onHttpResult(false, null);
                } else {
                    listener.onHttpResult(true, httpResult);
                }
            }
        }

        final ClassNoticeApi owner;
        final LoadingHelper loading;
        final ExecuteResultListener listener;
    }

    /**
     * Reports a successful call with the unparsed body string, so callers learn the outcome and
     * can read any payload themselves.
     */
    public static final class ReplyDeleteCallback implements HttpUIExecuter.HttpExecuteResult {
        public ReplyDeleteCallback(ClassNoticeApi owner, LoadingHelper loadingHelper, ExecuteResultListener<String> executeResultListener) {
            this.owner = owner;
            loading = loadingHelper;
            listener = executeResultListener;
        }
        @Override
        public void onHttpResult(boolean success, String httpResult) {
            if (null != loading) {
                loading.dismissLoading();
            }
            if (null != listener) {
                if (!success) {
                    listener.onHttpResult(false, null);
                } else {
                    listener.onHttpResult(true, httpResult);
                }
            }
        }

        final ClassNoticeApi owner;
        final ExecuteResultListener listener;
        final LoadingHelper loading;
    }

    /**
     * Parses a successful response into a ReplyDTO; any LoadingHelper passed in is dismissed
     * before the listener runs.
     */
    public static final class ReplySendCallback implements HttpUIExecuter.HttpExecuteResult {
        public ReplySendCallback(ClassNoticeApi owner, LoadingHelper loadingHelper, ExecuteResultListener<ReplyDTO> executeResultListener) {
            this.owner = owner;
            loading = loadingHelper;
            listener = executeResultListener;
        }

        @Override
        public void onHttpResult(boolean success, String httpResult) {
            if (null != loading) {
                loading.dismissLoading();
            }
            if (null != listener) {
                if (!success) {
                    listener.onHttpResult(false, null);
                } else {
                    ReplyDTO ret = JsonUtils.fromJson(httpResult, ReplyDTO.class);
                    listener.onHttpResult(true, ret);
                }
            }
        }

        final ClassNoticeApi owner;
        final ExecuteResultListener listener;
        final LoadingHelper loading;
    }
}
