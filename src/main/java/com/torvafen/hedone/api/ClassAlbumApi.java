/*
 * Wraps the server's class album endpoints: creating an album from a JSON body, editing one by id
 * with a PUT, and completing one by id with an action. Each of the three reports back through a
 * typed listener. Each request carries the current session key as a query parameter built by Uris.
 * The nested callback classes repeat the same response handling as standalone types. They dismiss
 * an optional loading helper, report false with null on failure, and on success pass either the
 * raw body or a Gson-parsed object. They can be given to HttpUIExecuter in place of the anonymous
 * callbacks used by the three request methods.
 */
package com.torvafen.hedone.api;

import com.google.gson.reflect.TypeToken;
import com.torvafen.hedone.model.ClassAlbumDTO;
import com.torvafen.hedone.model.ClassAlbumDetailResponse;
import com.torvafen.hedone.model.ClassAlbumRequest;
import com.torvafen.hedone.model.ReplyDTO;

import java.util.List;
import java.util.Locale;

import torvafen.android.libary.types.HttpUIExecuter;
import torvafen.android.libary.types.Uris;
import torvafen.android.libary.utils.JsonUtils;
import torvafen.android.libary.utils.request.PostRequest;
import torvafen.android.libary.utils.request.PutRequest;
import torvafen.android.libary.view.dialog.LoadingHelper;

public final class ClassAlbumApi {

    private ClassAlbumApi() {

    }

    /**
     * Creates the instance on the first call and returns the same object on every later call.
     */
    public static final ClassAlbumApi getInstance() {
        if (instance == null) {
            instance = new ClassAlbumApi();
        }
        return instance;
    }

    private static ClassAlbumApi instance = null;

    /**
     * 创建班级相册
     * 
     */
    public final void createAlbum(ClassAlbumRequest classAlbumRequest,
            final HttpUIExecuter.ExecuteResultListener<String> listener) {
        String filter = String.format(Locale.CHINA, "sessionKey=%s", Uris.getSessionKey());
        PostRequest request = new PostRequest(Uris.buildRestURLForNewAPI("/classsquare/album/create", filter));
        // The album fields travel as the JSON request body, while the session key travels in the
        // URL.
        request.setData(JsonUtils.toJson(classAlbumRequest));
        // no loading dialog is shown for this request
        final LoadingHelper loading = null;
        // Because loading is fixed to null, the dismiss check in this callback never passes and
        // only the listener branch has effect.
        HttpUIExecuter.execute(request, new HttpUIExecuter.HttpExecuteResult() {

            @Override
            public final void onHttpResult(boolean result, String res) {
                if (null != loading) {
                    loading.dismissLoading();
                }
                if (listener != null) {
                    if (!result) {
                        listener.onHttpResult(false, null);
                        return;
                    }
                    // On success the response text is forwarded unparsed, so the caller decides
                    // how to read it.
                    listener.onHttpResult(true, res);
                }
            }
        });
    }

    /**
     * 编辑班级相册
     * 
     */
    public final void editAlbum(ClassAlbumRequest classAlbumRequest, long albumId,
            String momentPictureIds, final HttpUIExecuter.ExecuteResultListener<String> listener) {
        // Puts the id into the path, e.g. albumId 42 gives /classsquare/album/edit/42.
        String url = "/classsquare/album/edit/{albumId}".replace("{albumId}",
                String.valueOf(albumId));
        // String.valueOf writes a null momentPictureIds as the text null, giving
        // momentPictureIds=null&sessionKey=...; the ids string is inserted exactly as given, with
        // no encoding in this method.
        String filter = String.format(Locale.CHINA, "momentPictureIds=%s&sessionKey=%s",
                String.valueOf(momentPictureIds), Uris.getSessionKey());
        // Editing uses PUT while create and complete use POST; the album fields go in the body and
        // the picture ids in the query.
        PutRequest request = new PutRequest(Uris.buildRestURLForNewAPI(url, filter));
        request.setData(JsonUtils.toJson(classAlbumRequest));
        // no loading dialog is shown for this request
        final LoadingHelper loading = null;
        HttpUIExecuter.execute(request, new HttpUIExecuter.HttpExecuteResult() {

            @Override
            public final void onHttpResult(boolean result, String res) {
                if (null != loading) {
                    loading.dismissLoading();
                }
                if (listener != null) {
                    if (!result) {
                        listener.onHttpResult(false, null);
                        return;
                    }
                    listener.onHttpResult(true, res);
                }
            }
        });
    }

    /**
     * 管理完善相册
     * 
     */
    public final void completeAlbum(long albumId, String action,
            final HttpUIExecuter.ExecuteResultListener<String> listener, final LoadingHelper loading) {
        // Same path substitution as editAlbum, e.g. albumId 7 gives /classsquare/album/complete/7.
        String url = "/classsquare/album/complete/{albumId}".replace("{albumId}",
                String.valueOf(albumId));
        // The action is sent only as a query parameter, and a null action appears as the text
        // null.
        String filter = String.format(Locale.CHINA, "action=%s&sessionKey=%s",
                String.valueOf(action), Uris.getSessionKey());
        // No body is set, so the id in the path and the action in the query make up the whole
        // request.
        PostRequest request = new PostRequest(Uris.buildRestURLForNewAPI(url, filter));
        // The helper is shown before sending and dismissed in the callback whether the request
        // succeeds or fails.
        if (loading != null) {
            loading.showLoading();
        }
        HttpUIExecuter.execute(request, new HttpUIExecuter.HttpExecuteResult() {

            @Override
            public final void onHttpResult(boolean result, String res) {
                if (null != loading) {
                    loading.dismissLoading();
                }
                if (listener != null) {
                    if (!result) {
                        listener.onHttpResult(false, null);
                        return;
                    }
                    listener.onHttpResult(true, res);
                }
            }
        });
    }

    /**
     * 返回班级相册列表
     * 
     */
    public static final class AlbumListCallback implements HttpUIExecuter.HttpExecuteResult {

        final ClassAlbumApi api;

        final LoadingHelper loading;

        final HttpUIExecuter.ExecuteResultListener listener;

        public AlbumListCallback(ClassAlbumApi api,
                HttpUIExecuter.ExecuteResultListener listener) {
            this.api = api;
            // This constructor takes no loading helper, so the dismiss step in onHttpResult never
            // runs for this class.
            this.loading = null;
            this.listener = listener;
        }

        @Override
        public final void onHttpResult(boolean result, String res) {
            if (null != loading) {
                loading.dismissLoading();
            }
            // Reads the field once into a local, so the null check and the calls that follow use
            // the same reference.
            HttpUIExecuter.ExecuteResultListener listener = this.listener;
            if (listener != null) {
                // On failure the body is not parsed and the listener gets false with null, so
                // callers must check the value before using it.
                if (!result) {
                    listener.onHttpResult(false, null);
                    return;
                }
                List<ClassAlbumDTO> list = JsonUtils.fromJson(res,
                        new TypeToken<List<ClassAlbumDTO>>() {
                        }.getType());
                listener.onHttpResult(true, list);
            }
        }
    }

    /**
     * Dismisses the caller-supplied loading helper, then forwards a successful body as raw text,
     * matching the handling inside completeAlbum.
     */
    public static final class RawResultWithLoadingCallback implements HttpUIExecuter.HttpExecuteResult {
        final ClassAlbumApi api;

        final LoadingHelper loading;

        final HttpUIExecuter.ExecuteResultListener listener;

        public RawResultWithLoadingCallback(ClassAlbumApi api,
                LoadingHelper loading,
                HttpUIExecuter.ExecuteResultListener listener) {
            this.api = api;
            this.loading = loading;
            this.listener = listener;
        }

        @Override
        public final void onHttpResult(boolean result, String res) {
            if (null != loading) {
                loading.dismissLoading();
            }
            HttpUIExecuter.ExecuteResultListener listener = this.listener;
            if (listener != null) {
                if (!result) {
                    listener.onHttpResult(false, null);
                    return;
                }
                listener.onHttpResult(true, res);
            }
        }
    }

    /**
     * Forwards the raw body like RawResultWithLoadingCallback but takes no loading helper,
     * matching the handling inside createAlbum and editAlbum.
     */
    public static final class RawResultCallback implements HttpUIExecuter.HttpExecuteResult {

        final ClassAlbumApi api;

        final LoadingHelper loading;

        final HttpUIExecuter.ExecuteResultListener listener;

        public RawResultCallback(ClassAlbumApi api,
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
                if (!result) {
                    listener.onHttpResult(false, null);
                    return;
                }
                listener.onHttpResult(true, res);
            }
        }
    }

    /**
     * Dismisses the optional loading helper, then parses a successful body as one JSON object into
     * ReplyDTO and passes it on.
     */
    public static final class ReplySendCallback implements HttpUIExecuter.HttpExecuteResult {

        final ClassAlbumApi api;

        final LoadingHelper loading;

        final HttpUIExecuter.ExecuteResultListener listener;

        public ReplySendCallback(ClassAlbumApi api,
                LoadingHelper loading,
                HttpUIExecuter.ExecuteResultListener listener) {
            this.api = api;
            this.loading = loading;
            this.listener = listener;
        }

        @Override
        public final void onHttpResult(boolean result, String res) {
            if (null != loading) {
                loading.dismissLoading();
            }
            HttpUIExecuter.ExecuteResultListener listener = this.listener;
            if (listener != null) {
                if (!result) {
                    listener.onHttpResult(false, null);
                    return;
                }
                // A class literal is enough here because ReplyDTO is not a generic type, unlike
                // the list results that need a TypeToken.
                ReplyDTO replyDto = JsonUtils.fromJson(res, ReplyDTO.class);
                listener.onHttpResult(true, replyDto);
            }
        }
    }

    /**
     * Parses a successful body into one ClassAlbumDetailResponse; on failure the listener receives
     * false and null rather than an empty response object.
     */
    public static final class AlbumDetailCallback implements HttpUIExecuter.HttpExecuteResult {

        final ClassAlbumApi api;

        final LoadingHelper loading;

        final HttpUIExecuter.ExecuteResultListener listener;

        public AlbumDetailCallback(ClassAlbumApi api,
                LoadingHelper loading,
                HttpUIExecuter.ExecuteResultListener listener) {
            this.api = api;
            this.loading = loading;
            this.listener = listener;
        }

        @Override
        public final void onHttpResult(boolean result, String res) {
            if (null != loading) {
                loading.dismissLoading();
            }
            HttpUIExecuter.ExecuteResultListener listener = this.listener;
            if (listener != null) {
                if (!result) {
                    listener.onHttpResult(false, null);
                    return;
                }
                ClassAlbumDetailResponse response = JsonUtils.fromJson(res, ClassAlbumDetailResponse.class);
                listener.onHttpResult(true, response);
            }
        }
    }

    /**
     * Handles responses exactly as RawResultWithLoadingCallback does: dismiss the given helper,
     * then pass false with null, or true with the raw body.
     */
    public static final class RawResultWithLoadingCallbackCopy implements HttpUIExecuter.HttpExecuteResult {

        final ClassAlbumApi api;

        final LoadingHelper loading;

        final HttpUIExecuter.ExecuteResultListener listener;

        public RawResultWithLoadingCallbackCopy(ClassAlbumApi api,
                LoadingHelper loading,
                HttpUIExecuter.ExecuteResultListener listener) {
            this.api = api;
            this.loading = loading;
            this.listener = listener;
        }

        @Override
        public final void onHttpResult(boolean result, String res) {
            if (null != loading) {
                loading.dismissLoading();
            }
            HttpUIExecuter.ExecuteResultListener listener = this.listener;
            if (listener != null) {
                if (!result) {
                    listener.onHttpResult(false, null);
                    return;
                }
                listener.onHttpResult(true, res);
            }
        }
    }

}
