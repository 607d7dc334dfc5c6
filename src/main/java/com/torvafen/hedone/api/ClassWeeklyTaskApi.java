/*
 * Wraps the class weekly-task endpoints: completeWeeklyTask posts an action for a task with the
 * current session key and returns the raw response body. The nested callback classes adapt a
 * finished HTTP call into a raw string, a ReplyDTO, a ClassWeeklyTaskReplyDTO or a
 * ClassWeeklyTaskResponse for an ExecuteResultListener. Each callback dismisses its LoadingHelper,
 * when it has one, before notifying the listener, and reports (false, null) on failure. Two
 * callbacks are inner classes bound to an instance, while the rest are static and take the owner
 * explicitly; instances come from the lazily created getInstance.
 */
package com.torvafen.hedone.api;

import com.torvafen.hedone.model.ClassWeeklyTaskReplyDTO;
import com.torvafen.hedone.model.ClassWeeklyTaskResponse;
import com.torvafen.hedone.model.ReplyDTO;

import java.util.Locale;

import torvafen.android.libary.types.HttpUIExecuter;
import torvafen.android.libary.types.HttpUIExecuter.ExecuteResultListener;
import torvafen.android.libary.types.Uris;
import torvafen.android.libary.utils.JsonUtils;
import torvafen.android.libary.utils.request.PostRequest;
import torvafen.android.libary.view.dialog.LoadingHelper;

/**
 * 班级周计划
 */
public final class ClassWeeklyTaskApi {
    /**
     * Created on the first getInstance call and reused afterward; the constructor is private, so
     * getInstance is the only source.
     */
    private static ClassWeeklyTaskApi instance = null;

    private ClassWeeklyTaskApi() {

    }

    public static final ClassWeeklyTaskApi getInstance() {
        if (null == instance) {
            instance = new ClassWeeklyTaskApi();
        }

        return instance;
    }

    /**
     * 完成周任务
     * 
     * @param taskId 周任务id
     * @param action 操作
     */
    public final void completeWeeklyTask(long taskId, String action, final ExecuteResultListener<String> listener,
            final LoadingHelper loading) {
        // Task id 7 turns the template into "/classsquare/weeklytask/complete/7"; the action and
        // session key go into the query string, for example "action=done&sessionKey=k1".
        String path = "/classsquare/weeklytask/complete/{taskId}".replace("{taskId}", String.valueOf(taskId));

        String params;
        String sessionKey = Uris.getSessionKey();
        params = String.format(Locale.CHINA, "action=%s&sessionKey=%s", action, sessionKey);
        PostRequest httpRequest = new PostRequest(Uris.buildRestURLForNewAPI(path, params));
        // Shown before the request is handed off and closed first thing in the callback, whether
        // the call succeeded or not; pass null to run with no indicator.
        if (null != loading) {
            loading.showLoading();
        }
        HttpUIExecuter.execute(httpRequest, new HttpUIExecuter.HttpExecuteResult() {
            @Override
            public void onHttpResult(boolean success, String httpResult) {
                if (null != loading) {
                    loading.dismissLoading();
                }
                // A missing listener still lets the indicator close; the result is simply dropped.
                if (null != listener) {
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
     * Inner class: it can only be created from an existing ClassWeeklyTaskApi, as in
     * getInstance().new ReplyDeleteCallback(...), and it records that enclosing instance as owner.
     * On success it forwards the body unparsed.
     */
    public final class ReplyDeleteCallback implements HttpUIExecuter.HttpExecuteResult {
        public ReplyDeleteCallback(LoadingHelper loadingHelper, ExecuteResultListener<String> listener) {
            owner = ClassWeeklyTaskApi.this;
            loading = loadingHelper;
            this.listener = listener;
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

        final ClassWeeklyTaskApi owner;
        final LoadingHelper loading;
        final ExecuteResultListener listener;
    }

    /**
     * Also bound to an enclosing instance. It has no indicator, so the dismiss branch is skipped,
     * and a success body is parsed as one ClassWeeklyTaskResponse.
     */
    public final class WeeklyTaskDetailCallback implements HttpUIExecuter.HttpExecuteResult {
        public WeeklyTaskDetailCallback(ExecuteResultListener<ClassWeeklyTaskResponse> listener) {
            owner = ClassWeeklyTaskApi.this;
            this.listener = listener;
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
                    ClassWeeklyTaskResponse response = JsonUtils.fromJson(httpResult, ClassWeeklyTaskResponse.class);
                    listener.onHttpResult(true, response);
                }
            }
        }

        final ClassWeeklyTaskApi owner;
        final LoadingHelper loading;
        final ExecuteResultListener listener;
    }

    /**
     * Static and without an indicator: the owner must be passed in, and a success body becomes a
     * ReplyDTO.
     */
    public static final class ReplyResultCallback implements HttpUIExecuter.HttpExecuteResult {
        public ReplyResultCallback(ClassWeeklyTaskApi owner, ExecuteResultListener<ReplyDTO> listener) {
            this.owner = owner;
            this.listener = listener;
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
                    ReplyDTO ret = JsonUtils.fromJson(httpResult, ReplyDTO.class);
                    listener.onHttpResult(true, ret);
                }
            }
        }

        final ClassWeeklyTaskApi owner;
        final LoadingHelper loading;
        final ExecuteResultListener listener;
    }

    /**
     * Passes the raw body through on success with no indicator handling, since loading is fixed to
     * null.
     */
    public static final class RawResultCallback implements HttpUIExecuter.HttpExecuteResult {
        public RawResultCallback(ClassWeeklyTaskApi owner, ExecuteResultListener<String> listener) {
            this.owner = owner;
            this.listener = listener;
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
                    listener.onHttpResult(true, httpResult);
                }
            }
        }

        final ClassWeeklyTaskApi owner;
        final LoadingHelper loading;
        final ExecuteResultListener listener;
    }

    /**
     * Parses a success body as a ClassWeeklyTaskReplyDTO. Like the other static callbacks built
     * without a helper, it never touches a loading indicator.
     */
    public static final class TaskReplyResultCallback implements HttpUIExecuter.HttpExecuteResult {
        public TaskReplyResultCallback(ClassWeeklyTaskApi owner, ExecuteResultListener<ClassWeeklyTaskReplyDTO> listener) {
            this.owner = owner;
            this.listener = listener;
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
                    ClassWeeklyTaskReplyDTO ret = JsonUtils.fromJson(httpResult, ClassWeeklyTaskReplyDTO.class);
                    listener.onHttpResult(true, ret);
                }
            }
        }

        final ClassWeeklyTaskApi owner;
        final LoadingHelper loading;
        final ExecuteResultListener listener;
    }

    /**
     * The only static callback here that takes a LoadingHelper, which it dismisses before
     * forwarding the unparsed body.
     */
    public static final class RawResultWithLoadingCallback implements HttpUIExecuter.HttpExecuteResult {
        public RawResultWithLoadingCallback(ClassWeeklyTaskApi owner, LoadingHelper loadingHelper, ExecuteResultListener<String> listener) {
            this.owner = owner;
            loading = loadingHelper;
            this.listener = listener;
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

        final ClassWeeklyTaskApi owner;
        final LoadingHelper loading;
        final ExecuteResultListener listener;
    }
}
