/*
 * Holds a lazily created shared instance and static callbacks that turn replies from
 * archive-related HTTP requests into values for a listener. Each callback dismisses its loading
 * helper when one is set, then reports (false, null) on failure. On success it passes either a
 * List<SchoolArchiveDTO> parsed with a Gson TypeToken or the raw response string. Only
 * RawResultCallback and ArchivedSetCallback take a loading helper from the caller; the other two
 * fix it to null.
 */
package com.torvafen.hedone.api;

import com.google.gson.reflect.TypeToken;
import com.torvafen.hedone.model.SchoolArchiveDTO;

import java.lang.reflect.Type;
import java.util.List;

import torvafen.android.libary.types.HttpUIExecuter;
import torvafen.android.libary.utils.JsonUtils;
import torvafen.android.libary.view.dialog.LoadingHelper;

/**
 * 档案相关Api
 */
public final class SchoolArchiveApi {
    /**
     * Stays null until the first getInstance call.
     */
    private static SchoolArchiveApi instance = null;

    private SchoolArchiveApi() {
    }

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public final static SchoolArchiveApi getInstance() {
        if (instance == null) {
            instance = new SchoolArchiveApi();
        }
        return instance;
    }

    /**
     * 解析档案列表的回调
     */
    public static final class SchoolArchivesCallback implements HttpUIExecuter.HttpExecuteResult {
        final SchoolArchiveApi schoolArchiveApi;
        final LoadingHelper loadingHelper;
        /**
         * The listener is a raw type, so the caller must supply one that matches what onHttpResult
         * delivers: a list of SchoolArchiveDTO here.
         */
        final HttpUIExecuter.ExecuteResultListener listener;

        /**
         * No loading helper is accepted, so an indicator shown before the request is not closed by
         * this callback.
         */
        public SchoolArchivesCallback(SchoolArchiveApi schoolArchiveApi, HttpUIExecuter.ExecuteResultListener listener) {
            this.schoolArchiveApi = schoolArchiveApi;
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
                    // TypeToken keeps the SchoolArchiveDTO element type at runtime, so the JSON
                    // array becomes typed objects rather than generic maps.
                    Type listType = new TypeToken<List<SchoolArchiveDTO>>() {
                    }.getType();
                    List<SchoolArchiveDTO> list = JsonUtils.fromJson(result, listType);
                    listener.onHttpResult(true, list);
                }
            }
        }
    }

    /**
     * 直接返回响应字符串的回调
     */
    public static final class RawResultCallback implements HttpUIExecuter.HttpExecuteResult {
        final SchoolArchiveApi schoolArchiveApi;
        final LoadingHelper loadingHelper;
        final HttpUIExecuter.ExecuteResultListener listener;

        /**
         * The caller's loading helper is stored and dismissed on both success and failure.
         */
        public RawResultCallback(SchoolArchiveApi schoolArchiveApi, LoadingHelper loadingHelper, HttpUIExecuter.ExecuteResultListener listener) {
            this.schoolArchiveApi = schoolArchiveApi;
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
                    // The body is passed on unparsed as a String.
                    listener.onHttpResult(true, result);
                }
            }
        }
    }

    /**
     * 解析档案列表的回调
     */
    public static final class SchoolMomentsCallback implements HttpUIExecuter.HttpExecuteResult {
        final SchoolArchiveApi schoolArchiveApi;
        final LoadingHelper loadingHelper;
        final HttpUIExecuter.ExecuteResultListener listener;

        /**
         * The constructor is the same shape as SchoolArchivesCallback's, with the loading helper
         * fixed to null.
         */
        public SchoolMomentsCallback(SchoolArchiveApi schoolArchiveApi, HttpUIExecuter.ExecuteResultListener listener) {
            this.schoolArchiveApi = schoolArchiveApi;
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
                    // The reply is parsed into the same List<SchoolArchiveDTO> type as in
                    // SchoolArchivesCallback.
                    Type listType = new TypeToken<List<SchoolArchiveDTO>>() {
                    }.getType();
                    List<SchoolArchiveDTO> list = JsonUtils.fromJson(result, listType);
                    listener.onHttpResult(true, list);
                }
            }
        }
    }

    /**
     * 直接返回响应字符串的回调
     */
    public static final class ArchivedSetCallback implements HttpUIExecuter.HttpExecuteResult {
        final SchoolArchiveApi schoolArchiveApi;
        final LoadingHelper loadingHelper;
        final HttpUIExecuter.ExecuteResultListener listener;

        /**
         * This accepts a loading helper, like RawResultCallback, and dismisses it before
         * reporting.
         */
        public ArchivedSetCallback(SchoolArchiveApi schoolArchiveApi, LoadingHelper loadingHelper, HttpUIExecuter.ExecuteResultListener listener) {
            this.schoolArchiveApi = schoolArchiveApi;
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
                    // The raw response string is returned unchanged.
                    listener.onHttpResult(true, result);
                }
            }
        }
    }
}
