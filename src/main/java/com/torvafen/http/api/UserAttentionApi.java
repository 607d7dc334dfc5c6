/*
 * Sends follow and unfollow requests for a user and offers callbacks that turn attention-list
 * responses into model lists. followUser and unfollowUser each put the target user id into the
 * path, add the current session key as the query, and run the request through HttpUIExecuter.
 * followUser sends a PUT and can keep a loading dialog open for the call, while unfollowUser sends
 * a POST with no dialog. Both pass the raw response text on success and null on failure. The
 * nested callbacks handle failure and a missing listener the same way but parse the body into
 * lists of UserAttention or SystemAttention. One instance is shared through getInstance.
 */
package com.torvafen.http.api;

import com.google.gson.reflect.TypeToken;
import com.torvafen.http.model.SystemAttention;
import com.torvafen.http.model.UserAttention;

import java.util.List;
import java.util.Locale;

import torvafen.android.libary.types.HttpUIExecuter;
import torvafen.android.libary.types.Uris;
import torvafen.android.libary.utils.JsonUtils;
import torvafen.android.libary.utils.request.PostRequest;
import torvafen.android.libary.utils.request.PutRequest;
import torvafen.android.libary.view.dialog.LoadingHelper;

public final class UserAttentionApi {
    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static UserAttentionApi instance = null;
    private UserAttentionApi() {
    }

    public static final UserAttentionApi getInstance() {
        if (instance == null) {
            instance = new UserAttentionApi();
        }

        return instance;
    }

    /**
     * 关注用户
     *
     * @param userId        用户ID
     * @param loadingHelper
     * @param listener
     */
    public final void followUser(long userId,
                                 final HttpUIExecuter.ExecuteResultListener<String> listener,
                                 final LoadingHelper loadingHelper) {
        // For userId 42 the path becomes /v4/user/attention/join/42. The id lives in the path, so
        // the query carries only the session key.
        String path = "/v4/user/attention/join/{attentionUserId}".replace("{attentionUserId}", String.valueOf(userId));
        String query = String.format(Locale.CHINA, "sessionKey=%s", Uris.getSessionKey());
        PutRequest request = new PutRequest(Uris.buildRestURL(path, query));
        // The dialog is shown before execute and closed in the callback, so it stays up for the
        // whole round trip. A null helper skips both steps.
        if (null != loadingHelper) {
            loadingHelper.showLoading();
        }

        HttpUIExecuter.execute(request, new HttpUIExecuter.HttpExecuteResult() {
            @Override
            public void onHttpResult(boolean result, String resultData) {
                // Dismissed first, before the listener check, so the dialog closes even on failure
                // or when no listener was passed.
                if (null != loadingHelper) {
                    loadingHelper.dismissLoading();
                }

                if (null == listener) {
                    return;
                }

                if (!result) {
                    // Failure reports null and success the unparsed response text, so any parsing
                    // is left to the listener.
                    listener.onHttpResult(false, null);
                } else {
                    listener.onHttpResult(true, resultData);
                }
            }
        });
    }

    /**
     * 取关用户
     *
     * @param userId        用户ID
     * @param listener
     */
    public final void unfollowUser(long userId,
                                   final HttpUIExecuter.ExecuteResultListener<String> listener) {
        // Same path shape as followUser with undo in place of join, sent as a POST. No loading
        // dialog is shown or dismissed here.
        String path = "/v4/user/attention/undo/{attentionUserId}".replace("{attentionUserId}", String.valueOf(userId));
        String query = String.format(Locale.CHINA, "sessionKey=%s", Uris.getSessionKey());
        PostRequest request = new PostRequest(Uris.buildRestURL(path, query));

        HttpUIExecuter.execute(request, new HttpUIExecuter.HttpExecuteResult() {
            @Override
            public void onHttpResult(boolean result, String resultData) {
                // A missing listener makes the response a no-op.
                if (null == listener) {
                    return;
                }
                if (!result) {
                    listener.onHttpResult(false, null);
                } else {
                    listener.onHttpResult(true, resultData);
                }
            }
        });
    }

    /**
     * Turns a success body into a List of UserAttention. A TypeToken keeps the element type
     * through generic erasure.
     */
    public static final class FollowingListCallback implements HttpUIExecuter.HttpExecuteResult {
        final UserAttentionApi userAttentionApi;
        final LoadingHelper loadingHelper;
        final HttpUIExecuter.ExecuteResultListener listener;

        public FollowingListCallback(UserAttentionApi userAttentionApi, HttpUIExecuter.ExecuteResultListener listener) {
            this.userAttentionApi = userAttentionApi;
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
                List<UserAttention> userAttentionList = JsonUtils.fromJson(resultData, new TypeToken<List<UserAttention>>() {
                }.getType());
                this.listener.onHttpResult(true, userAttentionList);
            }
        }
    }

    /**
     * Parses a success body into a List of UserAttention, the same element type as
     * FollowingListCallback.
     */
    public static final class FansListCallback implements HttpUIExecuter.HttpExecuteResult {
        final UserAttentionApi userAttentionApi;
        final LoadingHelper loadingHelper;
        final HttpUIExecuter.ExecuteResultListener listener;

        public FansListCallback(UserAttentionApi userAttentionApi, HttpUIExecuter.ExecuteResultListener listener) {
            this.userAttentionApi = userAttentionApi;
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
                List<UserAttention> userAttentionList = JsonUtils.fromJson(resultData, new TypeToken<List<UserAttention>>() {
                }.getType());
                this.listener.onHttpResult(true, userAttentionList);
            }
        }
    }

    /**
     * Parses a success body into a List of SystemAttention, a different model from the two lists
     * above.
     */
    public static final class RecommendedUsersCallback implements HttpUIExecuter.HttpExecuteResult {
        final UserAttentionApi userAttentionApi;
        final LoadingHelper loadingHelper;
        final HttpUIExecuter.ExecuteResultListener listener;

        public RecommendedUsersCallback(UserAttentionApi userAttentionApi, HttpUIExecuter.ExecuteResultListener listener) {
            this.userAttentionApi = userAttentionApi;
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
                List<SystemAttention> systemAttentionList = JsonUtils.fromJson(resultData, new TypeToken<List<SystemAttention>>() {
                }.getType());
                this.listener.onHttpResult(true, systemAttentionList);
            }
        }
    }
}
