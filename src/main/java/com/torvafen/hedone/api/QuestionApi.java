/*
 * Wraps the question endpoints of a REST backend: each instance method builds a URI from a
 * versioned path and a query string carrying the current session key, then sends a GET or POST
 * through HttpUIExecuter. The reply goes to a callback that turns the JSON into a typed model.
 * Every callback, anonymous or nested, follows the same order: dismiss the loading helper if one
 * is set, then, if a listener was given, report (false, null) on failure or (true, value) on
 * success. The two POST methods serialise their request object to JSON as the body and show a
 * non-null loading helper before sending. The static nested callbacks repeat this pattern for
 * further reply shapes and accept a raw listener; two of them pass the response string through
 * without parsing.
 */
package com.torvafen.hedone.api;

import java.net.URI;
import com.google.gson.reflect.TypeToken;
import com.torvafen.hedone.model.AnswerHomeResponse;
import com.torvafen.hedone.model.AnswerPlayResponse;
import com.torvafen.hedone.model.KeyValueDTO;
import com.torvafen.hedone.model.OrderRequest;
import com.torvafen.hedone.model.PayResponse;
import com.torvafen.hedone.model.QuestionDetailResponse;
import com.torvafen.hedone.model.QuestionHomeResponse;
import com.torvafen.hedone.model.QuestionListDTO;
import com.torvafen.hedone.model.QuestionListSimpleDTO;
import com.torvafen.hedone.model.QuestionRequest;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Locale;

import torvafen.android.libary.types.HttpUIExecuter;
import torvafen.android.libary.types.Uris;
import torvafen.android.libary.utils.JsonUtils;
import torvafen.android.libary.utils.request.GetRequest;
import torvafen.android.libary.utils.request.PostRequest;
import torvafen.android.libary.view.dialog.LoadingHelper;

/**
 * Stateless apart from the shared instance, so every request's inputs come from the method
 * arguments and Uris.getSessionKey at call time.
 */
public final class QuestionApi {
    /**
     * Stays null until the first getInstance call creates the object.
     */
    private static QuestionApi instance = null;
    /**
     * Private so that instances can only be obtained through getInstance.
     */
    private QuestionApi() {
    }
    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public final static QuestionApi getInstance() {
        if (instance == null) {
            instance = new QuestionApi();
        }
        return instance;
    }

    /**
     * 监听回答播放
     * @param aniswerId 回答id
     * @param orderRequest 支付订单
     * @param listener 监听
     * @param loadingHelper 加载提示
     */
    public final void payListen(long aniswerId, OrderRequest orderRequest, final HttpUIExecuter.ExecuteResultListener<PayResponse> listener, final LoadingHelper loadingHelper) {
        // The placeholder is spelled questionId but is filled with aniswerId; for example,
        // aniswerId 42 gives the path /question/pay/listen/android/v43/42.
        final String api = "/question/pay/listen/android/v43/{questionId}";
        String requestName = api.replace("{questionId}", String.valueOf(aniswerId));
        // The session key goes in the query string, not in the JSON body, and is read when the
        // method is called rather than kept by this class.
        String sessionKey = String.format(Locale.CHINA, "sessionKey=%s", Uris.getSessionKey());
        URI url = Uris.buildRestURLForNewAPI(requestName, sessionKey);
        PostRequest httpRequester = new PostRequest(url);
        // The whole OrderRequest is serialised to JSON and sent as the POST body; the path carries
        // only the id.
        httpRequester.setData(JsonUtils.toJson(orderRequest));
        // The indicator is shown only after the request is fully built, and its matching dismiss
        // is in the callback; passing null skips both.
        if (null != loadingHelper) {
            loadingHelper.showLoading();
        }
        HttpUIExecuter.execute(httpRequester, new HttpUIExecuter.HttpExecuteResult() {
            @Override
            public void onHttpResult(boolean isSuccess, String result) {
                // The indicator is dismissed before the listener runs and on both outcomes, so it
                // closes even when no listener was passed.
                if (null != loadingHelper) {
                    loadingHelper.dismissLoading();
                }
                if (null != listener) {
                    // On failure the response string is dropped and the listener receives null, so
                    // a listener must check the flag before using the value.
                    if (!isSuccess) {
                        listener.onHttpResult(false, null);
                    } else {
                        // The reply is parsed only on success, and the PayResponse is handed over
                        // as returned by JsonUtils, with no null or field check here.
                        PayResponse pr = JsonUtils.fromJson(result, PayResponse.class);
                        listener.onHttpResult(true, pr);
                    }
                }
            }

        });
    }
    /**
     * 咨询首页
     * @param menuId 课程id
     * @param listener 监听
     */
    public final void getQuestionHome(long menuId,final HttpUIExecuter.ExecuteResultListener<QuestionHomeResponse> listener) {
        // For example, menuId 7 gives the path /question/home/v43/7, with sessionKey as the only
        // query parameter.
        final String api = "/question/home/v43/{menuId}";
        String requestName = api.replace("{menuId}", String.valueOf(menuId));
        String sessionKey = String.format(Locale.CHINA, "sessionKey=%s", Uris.getSessionKey());
        URI url = Uris.buildRestURLForNewAPI(requestName, sessionKey);
        GetRequest httpRequest = new GetRequest(url);
        // 此请求不显示加载提示
        final LoadingHelper loadingHelper = null;
        HttpUIExecuter.execute(httpRequest, new HttpUIExecuter.HttpExecuteResult() {
            @Override
            public void onHttpResult(boolean isSuccess, String result) {
                // Since loadingHelper is the null local above, this branch does not run for this
                // request.
                if (null != loadingHelper) {
                    loadingHelper.dismissLoading();
                }
                if (null != listener) {
                    if (!isSuccess) {
                        listener.onHttpResult(false, null);
                    } else {
                        // The whole reply body is mapped onto a single QuestionHomeResponse object
                        // rather than a list.
                        QuestionHomeResponse hqr = JsonUtils.fromJson(result, QuestionHomeResponse.class);
                        listener.onHttpResult(true, hqr);
                    }
                }
            }
        });
    }
    /**
     * 咨询列表
     * @param offset 起始位置
     * @param listener 监听
     */
    public final void getAskList(int offset, final HttpUIExecuter.ExecuteResultListener<List<QuestionListDTO>> listener) {
        // The offset is converted to decimal text before formatting; for example, offset 20 gives
        // the query offset=20&sessionKey= followed by the current key.
        String param = String.format(Locale.CHINA, "offset=%s&sessionKey=%s", String.valueOf(offset), Uris.getSessionKey());
        // The path has no placeholder, so paging depends entirely on the offset query value.
        URI url = Uris.buildRestURLForNewAPI("/question/ask/list/v43", param);
        GetRequest httpRequest = new GetRequest(url);
        // 此请求不显示加载提示
        final LoadingHelper loadingHelper = null;
        HttpUIExecuter.execute(httpRequest, new HttpUIExecuter.HttpExecuteResult() {
            @Override
            public void onHttpResult(boolean isSuccess, String result) {
                if (null != loadingHelper) {
                    loadingHelper.dismissLoading();
                }
                if (null != listener) {
                    if (!isSuccess) {
                        listener.onHttpResult(false, null);
                    } else {
                        // The anonymous TypeToken subclass keeps the List<QuestionListDTO> element
                        // type at runtime, which plain List.class would lose to erasure, so the
                        // JSON array is read into QuestionListDTO objects.
                        Type listType = new TypeToken<List<QuestionListDTO>>() {
                        }.getType();
                        List<QuestionListDTO> list = JsonUtils.fromJson(result, listType);
                        listener.onHttpResult(true, list);
                    }
                }
            }
        });
    }
    /**
     * 创建问题
     * @param questionRequest 问题请求
     * @param listener 监听
     * @param loadingHelper 加载提示
     */
    public final void createQuestion(QuestionRequest questionRequest, final HttpUIExecuter.ExecuteResultListener<PayResponse> listener, final LoadingHelper loadingHelper) {
        // Only the session key goes in the query; all question data travels in the JSON body built
        // from questionRequest.
        String sessionKey = String.format(Locale.CHINA, "sessionKey=%s", Uris.getSessionKey());
        URI url = Uris.buildRestURLForNewAPI("/question/create/v43", sessionKey);
        PostRequest httpRequester = new PostRequest(url);
        httpRequester.setData(JsonUtils.toJson(questionRequest));
        if (null != loadingHelper) {
            loadingHelper.showLoading();
        }
        HttpUIExecuter.execute(httpRequester, new HttpUIExecuter.HttpExecuteResult() {
            @Override
            public void onHttpResult(boolean isSuccess, String result) {
                if (null != loadingHelper) {
                    loadingHelper.dismissLoading();
                }
                if (null != listener) {
                    if (!isSuccess) {
                        listener.onHttpResult(false, null);
                    } else {
                        // The reply is read as a PayResponse, the same type payListen returns, so
                        // both methods give their listener the same model.
                        PayResponse pr = JsonUtils.fromJson(result, PayResponse.class);
                        listener.onHttpResult(true, pr);
                    }
                }
            }

        });
    }

    /**
     * 获取问题详情
     * @param questionId 问题id
     * @param listener 监听
     */
    public final void getQuestionDetail(long questionId,final HttpUIExecuter.ExecuteResultListener<QuestionDetailResponse> listener) {
        // For example, questionId 1001 gives the path /question/detail/v43/1001.
        final String api = "/question/detail/v43/{questionId}";
        String requestName = api.replace("{questionId}", String.valueOf(questionId));
        String sessionKey = String.format(Locale.CHINA, "sessionKey=%s", Uris.getSessionKey());
        URI url = Uris.buildRestURLForNewAPI(requestName, sessionKey);
        GetRequest httpRequester = new GetRequest(url);
        // 此请求不显示加载提示
        final LoadingHelper loadingHelper = null;
        HttpUIExecuter.execute(httpRequester, new HttpUIExecuter.HttpExecuteResult() {
            @Override
            public void onHttpResult(boolean isSuccess, String result) {
                if (null != loadingHelper) {
                    loadingHelper.dismissLoading();
                }
                if (null != listener) {
                    if (!isSuccess) {
                        listener.onHttpResult(false, null);
                    } else {
                        // The detail reply is parsed into one QuestionDetailResponse and passed on
                        // unchanged.
                        QuestionDetailResponse hqr = JsonUtils.fromJson(result, QuestionDetailResponse.class);
                        listener.onHttpResult(true, hqr);
                    }
                }
            }

        });
    }

    /**
     * 解析AnswerPlayResponse的回调
     */
    public static final class AnswerPlayCallback implements HttpUIExecuter.HttpExecuteResult {
        final QuestionApi questionApi;
        final LoadingHelper loadingHelper;
        /**
         * The listener is a raw type, and success delivers an AnswerPlayResponse, so the listener
         * a caller passes must be typed for that or its use of the value fails with a cast error.
         */
        final HttpUIExecuter.ExecuteResultListener listener;

        /**
         * The constructor takes no loading helper and fixes the field to null, so this callback
         * never closes an indicator; a caller that showed one must dismiss it separately.
         */
        public AnswerPlayCallback(QuestionApi questionApi, HttpUIExecuter.ExecuteResultListener listener) {
            this.questionApi = questionApi;
            this.loadingHelper = null;
            this.listener = listener;
        }

        /**
         * Dismiss first, then report either (false, null) or (true, parsed value), the same order
         * the instance methods use.
         */
        @Override
        public final void onHttpResult(boolean isSuccess, String result) {
            if (null != loadingHelper) {
                loadingHelper.dismissLoading();
            }
            if (null != listener) {
                if (!isSuccess) {
                    listener.onHttpResult(false, null);
                } else {
                    AnswerPlayResponse hqr = JsonUtils.fromJson(result, AnswerPlayResponse.class);
                    listener.onHttpResult(true, hqr);
                }
            }
        }
    }

    /**
     * 解析KeyValueDTO列表的回调
     */
    public static final class KeyValueListCallback implements HttpUIExecuter.HttpExecuteResult {
        final QuestionApi questionApi;
        final LoadingHelper loadingHelper;
        final HttpUIExecuter.ExecuteResultListener listener;

        /**
         * This is the only nested callback in this class whose constructor accepts a loading
         * helper, so it is the one here that closes an indicator, on success and on failure alike.
         */
        public KeyValueListCallback(QuestionApi questionApi, LoadingHelper loadingHelper, HttpUIExecuter.ExecuteResultListener listener) {
            this.questionApi = questionApi;
            this.loadingHelper = loadingHelper;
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
                    // TypeToken keeps the KeyValueDTO element type, so the listener receives a
                    // List<KeyValueDTO>.
                    Type listType = new TypeToken<List<KeyValueDTO>>() {
                    }.getType();
                    List<KeyValueDTO> list = JsonUtils.fromJson(result, listType);
                    listener.onHttpResult(true, list);
                }
            }
        }
    }

    /**
     * 解析AnswerHomeResponse的回调
     */
    public static final class AnswerHomeResponseCallback implements HttpUIExecuter.HttpExecuteResult {
        final QuestionApi questionApi;
        final LoadingHelper loadingHelper;
        final HttpUIExecuter.ExecuteResultListener listener;

        /**
         * As in AnswerPlayCallback, the loading helper is fixed to null and only the listener is
         * taken from the caller.
         */
        public AnswerHomeResponseCallback(QuestionApi questionApi, HttpUIExecuter.ExecuteResultListener listener) {
            this.questionApi = questionApi;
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
                    // The body is parsed into one AnswerHomeResponse, so the listener must accept
                    // that type.
                    AnswerHomeResponse hqr = JsonUtils.fromJson(result, AnswerHomeResponse.class);
                    listener.onHttpResult(true, hqr);
                }
            }
        }
    }

    /**
     * 解析QuestionListDTO列表的回调
     */
    public static final class QuestionListCallback implements HttpUIExecuter.HttpExecuteResult {
        final QuestionApi questionApi;
        final LoadingHelper loadingHelper;
        final HttpUIExecuter.ExecuteResultListener listener;

        public QuestionListCallback(QuestionApi questionApi, HttpUIExecuter.ExecuteResultListener listener) {
            this.questionApi = questionApi;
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
                    // This parses the same element type as getAskList, so a listener written for
                    // getAskList also fits here.
                    Type listType = new TypeToken<List<QuestionListDTO>>() {
                    }.getType();
                    List<QuestionListDTO> list = JsonUtils.fromJson(result, listType);
                    listener.onHttpResult(true, list);
                }
            }
        }
    }

    /**
     * 直接返回响应字符串的回调
     */
    public static final class RawResultCallback implements HttpUIExecuter.HttpExecuteResult {
        final QuestionApi questionApi;
        final LoadingHelper loadingHelper;
        final HttpUIExecuter.ExecuteResultListener listener;

        /**
         * No loading helper is accepted; the field is fixed to null.
         */
        public RawResultCallback(QuestionApi questionApi, HttpUIExecuter.ExecuteResultListener listener) {
            this.questionApi = questionApi;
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
                    // The body is passed on as the unparsed String, so any decoding is left to the
                    // listener.
                    listener.onHttpResult(true, result);
                }
            }
        }
    }

    /**
     * 解析KeyValueDTO列表的回调
     */
    public static final class QuestionMenusCallback implements HttpUIExecuter.HttpExecuteResult {
        final QuestionApi questionApi;
        final LoadingHelper loadingHelper;
        final HttpUIExecuter.ExecuteResultListener listener;

        public QuestionMenusCallback(QuestionApi questionApi, HttpUIExecuter.ExecuteResultListener listener) {
            this.questionApi = questionApi;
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
                    // This gives the same List<KeyValueDTO> as KeyValueListCallback; the only
                    // difference is that this constructor takes no loading helper.
                    Type listType = new TypeToken<List<KeyValueDTO>>() {
                    }.getType();
                    List<KeyValueDTO> list = JsonUtils.fromJson(result, listType);
                    listener.onHttpResult(true, list);
                }
            }
        }
    }

    /**
     * 解析QuestionListSimpleDTO列表的回调
     */
    public static final class HomeQuestionListCallback implements HttpUIExecuter.HttpExecuteResult {
        final QuestionApi questionApi;
        final LoadingHelper loadingHelper;
        final HttpUIExecuter.ExecuteResultListener listener;

        public HomeQuestionListCallback(QuestionApi questionApi, HttpUIExecuter.ExecuteResultListener listener) {
            this.questionApi = questionApi;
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
                    // Elements are read as QuestionListSimpleDTO, not QuestionListDTO, so the
                    // listener gets the simple form of each question.
                    Type listType = new TypeToken<List<QuestionListSimpleDTO>>() {
                    }.getType();
                    List<QuestionListSimpleDTO> list = JsonUtils.fromJson(result, listType);
                    listener.onHttpResult(true, list);
                }
            }
        }
    }

    /**
     * 直接返回响应字符串的回调
     */
    public static final class AnswerSaveCallback implements HttpUIExecuter.HttpExecuteResult {
        final QuestionApi questionApi;
        final LoadingHelper loadingHelper;
        final HttpUIExecuter.ExecuteResultListener listener;

        /**
         * The loading helper is fixed to null, so only the listener comes from the caller.
         */
        public AnswerSaveCallback(QuestionApi questionApi, HttpUIExecuter.ExecuteResultListener listener) {
            this.questionApi = questionApi;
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
                    // This passes the raw response String through, the same as RawResultCallback.
                    listener.onHttpResult(true, result);
                }
            }
        }
    }
}
