/*
 * Builds GET URLs for the topic menu, post and reply endpoints, runs them through HttpUIExecuter,
 * and turns the response text into typed model objects for a caller's listener. Each request
 * method fills a path template with an id and builds a query string that ends with the current
 * session key. It then hands the request and an anonymous HttpExecuteResult to
 * HttpUIExecuter.execute. The nested callback classes all share one shape: dismiss a loading
 * dialog if one is held, drop the result when no listener is set, report (false, null) on failure,
 * and otherwise pass either parsed JSON or the raw string. One instance is shared through
 * getInstance.
 */
package com.torvafen.http.api;

import com.google.gson.reflect.TypeToken;
import com.torvafen.http.model.TopicMenuDTO;
import com.torvafen.http.model.TopicMenuIndexResponse;
import com.torvafen.http.model.TopicPostDetailResponse;
import com.torvafen.http.model.TopicPostListDTO;
import com.torvafen.http.model.TopicPostReplyResponse;

import java.util.List;
import java.util.Locale;

import torvafen.android.libary.types.HttpUIExecuter;
import torvafen.android.libary.types.Uris;
import torvafen.android.libary.utils.JsonUtils;
import torvafen.android.libary.utils.request.GetRequest;
import torvafen.android.libary.view.dialog.LoadingHelper;

public final class TopicApi {
    /**
     * Stays null until the first getInstance call creates the shared object.
     */
    private static TopicApi instance = null;
    private TopicApi() {
    }

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static final TopicApi getInstance() {
        if (instance == null) {
            instance = new TopicApi();
        }

        return instance;
    }

    /**
     * Requests the index data for one menu and delivers it as a TopicMenuIndexResponse. For menuId
     * 12 the path becomes /topic/v40/menu/12/index, and Uris.buildRestURL combines it with the
     * sessionKey query.
     */
    public final void getMenuIndex(long menuId, HttpUIExecuter.ExecuteResultListener<TopicMenuIndexResponse> listener) {
        String path = "/topic/v40/menu/{menuId}/index".replace("{menuId}", String.valueOf(menuId));
        // Locale.CHINA fixes the formatting locale, so the query text does not follow the device
        // default. The session key is read on each call rather than kept in a field.
        String query = String.format(Locale.CHINA, "sessionKey=%s", Uris.getSessionKey());
        GetRequest request = new GetRequest(Uris.buildRestURL(path, query));
        // The listener gets the outcome only through this callback, never as a return value of
        // getMenuIndex.
        HttpUIExecuter.execute(request, new HttpUIExecuter.HttpExecuteResult() {
            @Override
            public void onHttpResult(boolean result, String resultData) {
                // With no listener the response is discarded, so a caller may send the request
                // without handling its result.
                if (listener == null) {
                    return;
                }
                // Failure still reaches the listener, with null as the payload, so listeners must
                // check the flag before touching the data.
                if (!result) {
                    listener.onHttpResult(false, null);
                    return;
                }
                // The whole response body is read as one TopicMenuIndexResponse object.
                listener.onHttpResult(true, JsonUtils.fromJson(resultData, TopicMenuIndexResponse.class));
            }
        });
    }

    /**
     * Fetches one page of posts for a menu. The offset is passed through unchanged, so the caller
     * drives paging, and postType is fixed to 0. For menuId 7 and offset 20 the query is
     * offset=20&postType=0&sessionKey=... on the path /topic/v40/menu/7/posts.
     */
    public final void getMenuPosts(long menuId, int offset, HttpUIExecuter.ExecuteResultListener<List<TopicPostListDTO>> listener) {
        String path = "/topic/v40/menu/{menuId}/posts".replace("{menuId}", String.valueOf(menuId));
        String query = String.format(Locale.CHINA, "offset=%s&postType=%s&sessionKey=%s", String.valueOf(offset), "0",
                Uris.getSessionKey());
        GetRequest request = new GetRequest(Uris.buildRestURL(path, query));
        HttpUIExecuter.execute(request, new HttpUIExecuter.HttpExecuteResult() {
            @Override
            public void onHttpResult(boolean result, String resultData) {
                if (listener == null) {
                    return;
                }
                if (!result) {
                    listener.onHttpResult(false, null);
                } else {
                    // The anonymous TypeToken subclass keeps the generic List element type at
                    // runtime, which List.class alone could not carry. Without it, the entries
                    // would not be built as TopicPostListDTO.
                    listener.onHttpResult(true, JsonUtils.fromJson(resultData, new TypeToken<List<TopicPostListDTO>>() {
                    }.getType()));
                }
            }
        });
    }

    /**
     * Loads replies for one post, with filters sent as text and booleans written as true or false.
     * For postId 5, minDataId 0, isSender true and isPicture false, the path is
     * /topic/v40/5/reply/list and the query is
     * minDataId=0&isSender=true&isPicture=false&sessionKey=...
     */
    public final void getReplyList(long postId, long minDataId, boolean isSender, boolean isPicture,
                                   HttpUIExecuter.ExecuteResultListener<List<TopicPostReplyResponse>> listener) {
        String path = "/topic/v40/{postId}/reply/list".replace("{postId}", String.valueOf(postId));
        String query = String.format(Locale.CHINA, "minDataId=%s&isSender=%s&isPicture=%s&sessionKey=%s",
                String.valueOf(minDataId), String.valueOf(isSender), String.valueOf(isPicture), Uris.getSessionKey());
        GetRequest request = new GetRequest(Uris.buildRestURL(path, query));
        HttpUIExecuter.execute(request, new HttpUIExecuter.HttpExecuteResult() {
            @Override
            public void onHttpResult(boolean result, String resultData) {
                if (listener == null) {
                    return;
                }
                if (!result) {
                    listener.onHttpResult(false, null);
                } else {
                    // Parsed as a list of TopicPostReplyResponse, again through a TypeToken so the
                    // element type survives erasure.
                    listener.onHttpResult(true, JsonUtils.fromJson(resultData, new TypeToken<List<TopicPostReplyResponse>>() {
                    }.getType()));
                }
            }
        });
    }

    /**
     * Parses a success body into one TopicPostDetailResponse. The listener is a raw
     * ExecuteResultListener, so the payload type is not checked at compile time, and the receiving
     * listener must expect that class.
     */
    public static final class PostDetailCallback implements HttpUIExecuter.HttpExecuteResult {
        final TopicApi topicApi;
        final LoadingHelper loadingHelper;
        final HttpUIExecuter.ExecuteResultListener listener;

        public PostDetailCallback(TopicApi topicApi, HttpUIExecuter.ExecuteResultListener listener) {
            this.topicApi = topicApi;
            this.listener = listener;
            loadingHelper = null;
        }

        @Override
        public void onHttpResult(boolean result, String resultData) {
            if (null != this.loadingHelper) {
                this.loadingHelper.dismissLoading();
            }

            if (null == this.listener) {
                return;
            }

            if (!result) {
                this.listener.onHttpResult(false, null);
            } else {
                TopicPostDetailResponse postDetailResponse = JsonUtils.fromJson(resultData, TopicPostDetailResponse.class);
                this.listener.onHttpResult(true, postDetailResponse);
            }
        }
    }

    /**
     * Forwards the response string, unparsed, on success and null on failure. Any interpretation
     * of the text is left to the listener.
     */
    public static final class PostToggleCallback implements HttpUIExecuter.HttpExecuteResult {
        final TopicApi topicApi;
        final LoadingHelper loadingHelper;
        final HttpUIExecuter.ExecuteResultListener listener;

        public PostToggleCallback(TopicApi topicApi, HttpUIExecuter.ExecuteResultListener listener) {
            this.topicApi = topicApi;
            this.listener = listener;
            loadingHelper = null;
        }

        @Override
        public void onHttpResult(boolean result, String resultData) {
            if (null != this.loadingHelper) {
                this.loadingHelper.dismissLoading();
            }

            if (null == this.listener) {
                return;
            }

            if (!result) {
                this.listener.onHttpResult(false, null);
            } else {
                this.listener.onHttpResult(true, resultData);
            }
        }
    }

    /**
     * Behaves like PostToggleCallback: on success the response text goes straight through as a
     * String.
     */
    public static final class RawResultCallback implements HttpUIExecuter.HttpExecuteResult {
        final TopicApi topicApi;
        final LoadingHelper loadingHelper;
        final HttpUIExecuter.ExecuteResultListener listener;

        public RawResultCallback(TopicApi topicApi, HttpUIExecuter.ExecuteResultListener listener) {
            this.topicApi = topicApi;
            this.listener = listener;
            loadingHelper = null;
        }

        @Override
        public void onHttpResult(boolean result, String resultData) {
            if (null != this.loadingHelper) {
                this.loadingHelper.dismissLoading();
            }

            if (null == this.listener) {
                return;
            }

            if (!result) {
                this.listener.onHttpResult(false, null);
            } else {
                this.listener.onHttpResult(true, resultData);
            }
        }
    }

    /**
     * The only callback in this class whose constructor accepts a LoadingHelper. A null helper is
     * allowed and just skips the dismiss step. Success bodies become a List of TopicMenuDTO.
     */
    public static final class MenuListWithLoadingCallback implements HttpUIExecuter.HttpExecuteResult {
        final TopicApi topicApi;
        final LoadingHelper loadingHelper;
        final HttpUIExecuter.ExecuteResultListener listener;

        public MenuListWithLoadingCallback(TopicApi topicApi, LoadingHelper loadingHelper, HttpUIExecuter.ExecuteResultListener listener) {
            this.topicApi = topicApi;
            this.loadingHelper = loadingHelper;
            this.listener = listener;
        }

        @Override
        public void onHttpResult(boolean result, String resultData) {
            // Dismissal comes before the listener check, so the dialog closes on success, on
            // failure, and when no listener was given.
            if (null != this.loadingHelper) {
                this.loadingHelper.dismissLoading();
            }

            if (null == this.listener) {
                return;
            }

            if (!result) {
                this.listener.onHttpResult(false, null);
            } else {
                // A TypeToken carries the List element type so each entry is built as a
                // TopicMenuDTO.
                List<TopicMenuDTO> menuList = JsonUtils.fromJson(resultData, new TypeToken<List<TopicMenuDTO>>() {
                }.getType());
                this.listener.onHttpResult(true, menuList);
            }
        }
    }

    /**
     * Passes the raw response string through on success, like RawResultCallback.
     */
    public static final class RawResultCallbackCopy implements HttpUIExecuter.HttpExecuteResult {
        final TopicApi topicApi;
        final LoadingHelper loadingHelper;
        final HttpUIExecuter.ExecuteResultListener listener;

        public RawResultCallbackCopy(TopicApi topicApi, HttpUIExecuter.ExecuteResultListener listener) {
            this.topicApi = topicApi;
            this.listener = listener;
            loadingHelper = null;
        }

        @Override
        public void onHttpResult(boolean result, String resultData) {
            if (null != this.loadingHelper) {
                this.loadingHelper.dismissLoading();
            }

            if (null == this.listener) {
                return;
            }

            if (!result) {
                this.listener.onHttpResult(false, null);
            } else {
                this.listener.onHttpResult(true, resultData);
            }
        }
    }

    /**
     * Passes the raw response string through on success, like RawResultCallback.
     */
    public static final class RawResultCallbackSecondCopy implements HttpUIExecuter.HttpExecuteResult {
        final TopicApi topicApi;
        final LoadingHelper loadingHelper;
        final HttpUIExecuter.ExecuteResultListener listener;

        public RawResultCallbackSecondCopy(TopicApi topicApi, HttpUIExecuter.ExecuteResultListener listener) {
            this.topicApi = topicApi;
            this.listener = listener;
            loadingHelper = null;
        }

        @Override
        public void onHttpResult(boolean result, String resultData) {
            if (null != this.loadingHelper) {
                this.loadingHelper.dismissLoading();
            }

            if (null == this.listener) {
                return;
            }

            if (!result) {
                this.listener.onHttpResult(false, null);
            } else {
                this.listener.onHttpResult(true, resultData);
            }
        }
    }

    /**
     * Parses a success body as a single TopicPostReplyResponse rather than a list, unlike
     * getReplyList.
     */
    public static final class ReplyCreatedCallback implements HttpUIExecuter.HttpExecuteResult {
        final TopicApi topicApi;
        final LoadingHelper loadingHelper;
        final HttpUIExecuter.ExecuteResultListener listener;

        public ReplyCreatedCallback(TopicApi topicApi, HttpUIExecuter.ExecuteResultListener listener) {
            this.topicApi = topicApi;
            this.listener = listener;
            loadingHelper = null;
        }

        @Override
        public void onHttpResult(boolean result, String resultData) {
            if (null != this.loadingHelper) {
                this.loadingHelper.dismissLoading();
            }

            if (null == this.listener) {
                return;
            }

            if (!result) {
                this.listener.onHttpResult(false, null);
            } else {
                TopicPostReplyResponse replyResponse = JsonUtils.fromJson(resultData, TopicPostReplyResponse.class);
                this.listener.onHttpResult(true, replyResponse);
            }
        }
    }

    /**
     * Parses a success body into a List of TopicMenuDTO, as MenuListWithLoadingCallback does, but
     * its constructor takes no LoadingHelper.
     */
    public static final class MenuListCallback implements HttpUIExecuter.HttpExecuteResult {
        final TopicApi topicApi;
        final LoadingHelper loadingHelper;
        final HttpUIExecuter.ExecuteResultListener listener;

        public MenuListCallback(TopicApi topicApi, HttpUIExecuter.ExecuteResultListener listener) {
            this.topicApi = topicApi;
            this.listener = listener;
            loadingHelper = null;
        }

        @Override
        public void onHttpResult(boolean result, String resultData) {
            if (null != this.loadingHelper) {
                this.loadingHelper.dismissLoading();
            }

            if (null == this.listener) {
                return;
            }

            if (!result) {
                this.listener.onHttpResult(false, null);
            } else {
                List<TopicMenuDTO> menuList = JsonUtils.fromJson(resultData, new TypeToken<List<TopicMenuDTO>>() {
                }.getType());
                this.listener.onHttpResult(true, menuList);
            }
        }
    }

    /**
     * Parses a success body into a List of TopicPostListDTO, the same element type getMenuPosts
     * delivers.
     */
    public static final class SenderPostsCallback implements HttpUIExecuter.HttpExecuteResult {
        final TopicApi topicApi;
        final LoadingHelper loadingHelper;
        final HttpUIExecuter.ExecuteResultListener listener;

        public SenderPostsCallback(TopicApi topicApi, HttpUIExecuter.ExecuteResultListener listener) {
            this.topicApi = topicApi;
            this.listener = listener;
            loadingHelper = null;
        }

        @Override
        public void onHttpResult(boolean result, String resultData) {
            if (null != this.loadingHelper) {
                this.loadingHelper.dismissLoading();
            }

            if (null == this.listener) {
                return;
            }

            if (!result) {
                this.listener.onHttpResult(false, null);
            } else {
                List<TopicPostListDTO> momentList = JsonUtils.fromJson(resultData, new TypeToken<List<TopicPostListDTO>>() {
                }.getType());

                this.listener.onHttpResult(true, momentList);
            }
        }
    }
}
