/*
 * Supplies one lazily created RecruitApi plus callbacks for recruit-class requests. Each
 * constructor takes only the api and a listener and stores a null LoadingHelper, so no dialog is
 * ever closed. When a request ends, each callback reports (false, null) on failure. On success,
 * two of them parse the body into a RecruitClass and three pass the response string through
 * unchanged. If there is no listener, the result is dropped.
 */
package com.torvafen.http.api;

import com.torvafen.http.model.RecruitClass;

import torvafen.android.libary.types.HttpUIExecuter;
import torvafen.android.libary.utils.JsonUtils;

public final class RecruitApi {

    private RecruitApi() {
    }

    /**
     * Holds the shared instance; it stays null until getInstance first creates it.
     */
    private static RecruitApi instance = null;

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public final static RecruitApi getInstance() {
        if (instance == null) {
            instance = new RecruitApi();
        }
        return instance;
    }

    /**
     * On success it parses the body into a RecruitClass for the listener.
     */
    public static final class RecruitClassCallback implements HttpUIExecuter.HttpExecuteResult {
        final RecruitApi recruitApi;
        final torvafen.android.libary.view.dialog.LoadingHelper loadingHelper;
        final HttpUIExecuter.ExecuteResultListener listener;

        public RecruitClassCallback(RecruitApi recruitApi, HttpUIExecuter.ExecuteResultListener executeResultListener) {
            this.recruitApi = recruitApi;
            // no loading dialog for this request
            this.loadingHelper = null;
            this.listener = executeResultListener;
        }

        @Override
        public final void onHttpResult(boolean isSuccess, String result) {
            // The helper is always null in this class because the constructor sets it, so this
            // branch never runs.
            if (this.loadingHelper != null) {
                this.loadingHelper.dismissLoading();
            }
            if (this.listener != null) {
                if (!isSuccess) {
                    // Failure drops the body and sends null, so the listener must check the flag
                    // first.
                    this.listener.onHttpResult(false, null);
                    return;
                }
                // Example: success with body b gives the listener (true, fromJson(b,
                // RecruitClass.class)).
                this.listener.onHttpResult(true, JsonUtils.fromJson(result, RecruitClass.class));
            }
        }
    }

    /**
     * Takes the same steps and does the same RecruitClass parsing as RecruitClassCallback.
     */
    public static final class RecruitClassCallbackCopy implements HttpUIExecuter.HttpExecuteResult {
        final RecruitApi recruitApi;
        final torvafen.android.libary.view.dialog.LoadingHelper loadingHelper;
        final HttpUIExecuter.ExecuteResultListener listener;

        public RecruitClassCallbackCopy(RecruitApi recruitApi, HttpUIExecuter.ExecuteResultListener executeResultListener) {
            this.recruitApi = recruitApi;
            // no loading dialog for this request
            this.loadingHelper = null;
            this.listener = executeResultListener;
        }

        @Override
        public final void onHttpResult(boolean isSuccess, String result) {
            if (this.loadingHelper != null) {
                this.loadingHelper.dismissLoading();
            }
            if (this.listener != null) {
                if (!isSuccess) {
                    this.listener.onHttpResult(false, null);
                    return;
                }
                this.listener.onHttpResult(true, JsonUtils.fromJson(result, RecruitClass.class));
            }
        }
    }

    /**
     * Passes the response text through unparsed on success.
     */
    public static final class JoinRecruitClassCallback implements HttpUIExecuter.HttpExecuteResult {
        final RecruitApi recruitApi;
        final torvafen.android.libary.view.dialog.LoadingHelper loadingHelper;
        final HttpUIExecuter.ExecuteResultListener listener;

        public JoinRecruitClassCallback(RecruitApi recruitApi, HttpUIExecuter.ExecuteResultListener executeResultListener) {
            this.recruitApi = recruitApi;
            // no loading dialog for this request
            this.loadingHelper = null;
            this.listener = executeResultListener;
        }

        @Override
        public final void onHttpResult(boolean isSuccess, String result) {
            if (this.loadingHelper != null) {
                this.loadingHelper.dismissLoading();
            }
            if (this.listener != null) {
                if (!isSuccess) {
                    this.listener.onHttpResult(false, null);
                    return;
                }
                // Example: success with body text t gives the listener (true, t), and failure
                // gives (false, null).
                this.listener.onHttpResult(true, result);
            }
        }
    }

    /**
     * Forwards the raw response text on success; nothing is parsed.
     */
    public static final class ClassEditCallback implements HttpUIExecuter.HttpExecuteResult {
        final RecruitApi recruitApi;
        final torvafen.android.libary.view.dialog.LoadingHelper loadingHelper;
        final HttpUIExecuter.ExecuteResultListener listener;

        public ClassEditCallback(RecruitApi recruitApi, HttpUIExecuter.ExecuteResultListener executeResultListener) {
            this.recruitApi = recruitApi;
            // no loading dialog for this request
            this.loadingHelper = null;
            this.listener = executeResultListener;
        }

        @Override
        public final void onHttpResult(boolean isSuccess, String result) {
            if (this.loadingHelper != null) {
                this.loadingHelper.dismissLoading();
            }
            if (this.listener != null) {
                if (!isSuccess) {
                    this.listener.onHttpResult(false, null);
                    return;
                }
                this.listener.onHttpResult(true, result);
            }
        }
    }

    /**
     * Forwards the raw response text on success, like ClassEditCallback, and reports (false, null)
     * on failure.
     */
    public static final class ClassDeleteCallback implements HttpUIExecuter.HttpExecuteResult {
        final RecruitApi recruitApi;
        final torvafen.android.libary.view.dialog.LoadingHelper loadingHelper;
        final HttpUIExecuter.ExecuteResultListener listener;

        public ClassDeleteCallback(RecruitApi recruitApi, HttpUIExecuter.ExecuteResultListener executeResultListener) {
            this.recruitApi = recruitApi;
            // no loading dialog for this request
            this.loadingHelper = null;
            this.listener = executeResultListener;
        }

        @Override
        public final void onHttpResult(boolean isSuccess, String result) {
            if (this.loadingHelper != null) {
                this.loadingHelper.dismissLoading();
            }
            if (this.listener != null) {
                if (!isSuccess) {
                    this.listener.onHttpResult(false, null);
                    return;
                }
                // The string is passed on as received, so turning it into any model is left to the
                // listener.
                this.listener.onHttpResult(true, result);
            }
        }
    }
}
