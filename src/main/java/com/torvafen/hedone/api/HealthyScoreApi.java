/*
 * Groups three result handlers, for school upgrade, class upgrade and class history responses,
 * next to one lazily created shared instance. Each handler is built with that instance and a
 * listener and is given to a request as its HttpExecuteResult. On success it decodes the JSON body
 * into its own response class and calls the listener with true. On failure the listener gets false
 * and null, and nothing is parsed. The nested classes are static, so they need no outer instance
 * and take the api explicitly.
 */
package com.torvafen.hedone.api;

import com.torvafen.hedone.model.ClassHealthyScoreHistoryResp;
import com.torvafen.hedone.model.ClassHealthyScoreUpgradeResp;
import com.torvafen.hedone.model.SchoolHealthyScoreUpgradeResp;

import torvafen.android.libary.types.HttpUIExecuter.ExecuteResultListener;
import torvafen.android.libary.types.HttpUIExecuter.HttpExecuteResult;
import torvafen.android.libary.utils.JsonUtils;
import torvafen.android.libary.view.dialog.LoadingHelper;

public final class HealthyScoreApi {
    /**
     * Set on the first getInstance call and returned unchanged afterwards.
     */
    private static HealthyScoreApi instance = null;

    private HealthyScoreApi() {
    }
    
    public static final HealthyScoreApi getInstance() {
        if (instance == null) {
            instance = new HealthyScoreApi();
        }
        return instance;
    }

    /**
     * Handles the result of a school upgrade request by decoding a SchoolHealthyScoreUpgradeResp.
     */
    public static final class SchoolUpgradeCallback implements HttpExecuteResult {

        final HealthyScoreApi api;
        final LoadingHelper loading;
        final ExecuteResultListener<SchoolHealthyScoreUpgradeResp> listener;

        public SchoolUpgradeCallback(HealthyScoreApi api,
                ExecuteResultListener<SchoolHealthyScoreUpgradeResp> listener) {
            super();
            this.api = api;
            this.loading = null;
            this.listener = listener;
        }

        @Override
        public final void onHttpResult(boolean result, String response) {
            if (loading != null) {
                loading.dismissLoading();
            }
            // Without a listener the response is discarded.
            if (listener != null) {
                if (!result) {
                    listener.onHttpResult(false, null);
                    return;
                }
                // The class literal is enough because the body is one JSON object rather than a
                // generic list.
                SchoolHealthyScoreUpgradeResp data = JsonUtils
                        .fromJson(response, SchoolHealthyScoreUpgradeResp.class);
                listener.onHttpResult(true, data);
            }
        }

    }

    /**
     * Same flow as SchoolUpgradeCallback, but decodes a ClassHealthyScoreUpgradeResp.
     */
    public static final class ClassUpgradeCallback implements HttpExecuteResult {

        final HealthyScoreApi api;
        final LoadingHelper loading;
        final ExecuteResultListener<ClassHealthyScoreUpgradeResp> listener;

        public ClassUpgradeCallback(HealthyScoreApi api,
                ExecuteResultListener<ClassHealthyScoreUpgradeResp> listener) {
            super();
            this.api = api;
            this.loading = null;
            this.listener = listener;
        }

        @Override
        public final void onHttpResult(boolean result, String response) {
            if (loading != null) {
                loading.dismissLoading();
            }
            if (listener != null) {
                // Failure is passed on before any parsing, so the listener never receives a
                // half-built object.
                if (!result) {
                    listener.onHttpResult(false, null);
                    return;
                }
                ClassHealthyScoreUpgradeResp data = JsonUtils.fromJson(
                        response, ClassHealthyScoreUpgradeResp.class);
                listener.onHttpResult(true, data);
            }
        }

    }

    /**
     * Decodes a class history response into a ClassHealthyScoreHistoryResp using the same success
     * and failure handling as the other two callbacks.
     */
    public static final class ClassHistoryCallback implements HttpExecuteResult {

        final HealthyScoreApi api;
        final LoadingHelper loading;
        final ExecuteResultListener<ClassHealthyScoreHistoryResp> listener;

        public ClassHistoryCallback(HealthyScoreApi api,
                ExecuteResultListener<ClassHealthyScoreHistoryResp> listener) {
            super();
            this.api = api;
            this.loading = null;
            this.listener = listener;
        }

        @Override
        public final void onHttpResult(boolean result, String response) {
            if (loading != null) {
                loading.dismissLoading();
            }
            if (listener != null) {
                if (!result) {
                    listener.onHttpResult(false, null);
                    return;
                }
                ClassHealthyScoreHistoryResp data = JsonUtils.fromJson(
                        response, ClassHealthyScoreHistoryResp.class);
                listener.onHttpResult(true, data);
            }
        }

    }

}
