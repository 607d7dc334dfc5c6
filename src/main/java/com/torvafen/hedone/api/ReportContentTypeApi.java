/*
 * Holds callbacks for content reporting rather than request methods: ContentTypesCallback turns a
 * successful response into a list of ReportContentTypeDTO, and ComplainSavedCallback forwards the
 * response body unparsed. Both dismiss their LoadingHelper, if it is not null, before notifying
 * the listener, and both report (false, null) when the call fails. The owner instance comes from
 * the lazily created getInstance and is stored by each callback.
 */
package com.torvafen.hedone.api;

import com.google.gson.reflect.TypeToken;
import com.torvafen.hedone.model.ReportContentTypeDTO;

import java.lang.reflect.Type;
import java.util.List;

import torvafen.android.libary.types.HttpUIExecuter;
import torvafen.android.libary.types.HttpUIExecuter.ExecuteResultListener;
import torvafen.android.libary.utils.JsonUtils;
import torvafen.android.libary.view.dialog.LoadingHelper;

/**
 * 举报内容类型
 */
public final class ReportContentTypeApi {
    private static ReportContentTypeApi instance = null;

    private ReportContentTypeApi() {

    }

    public static final ReportContentTypeApi getInstance() {
        if (null == instance) {
            instance = new ReportContentTypeApi();
        }

        return instance;
    }

    public static final class ContentTypesCallback implements HttpUIExecuter.HttpExecuteResult {
        /**
         * A null loadingHelper is allowed; the callback then skips the dismiss step.
         */
        public ContentTypesCallback(ReportContentTypeApi owner, LoadingHelper loadingHelper, ExecuteResultListener<List<ReportContentTypeDTO>> listener) {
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
                    // The TypeToken subclass preserves the element type of the list, which a class
                    // literal cannot carry past erasure, so each entry is read as a
                    // ReportContentTypeDTO.
                    Type type = new TypeToken<List<ReportContentTypeDTO>>() {
                    }.getType();
                    List<ReportContentTypeDTO> ret = JsonUtils.fromJson(httpResult, type);
                    listener.onHttpResult(true, ret);
                }
            }
        }

        final ReportContentTypeApi owner;
        final LoadingHelper loading;
        final ExecuteResultListener listener;
    }

    public static final class ComplainSavedCallback implements HttpUIExecuter.HttpExecuteResult {
        /**
         * Takes an untyped listener, which receives the body as a String on success and null on
         * failure.
         */
        public ComplainSavedCallback(ReportContentTypeApi owner, LoadingHelper loadingHelper, ExecuteResultListener listener) {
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

        final ReportContentTypeApi owner;
        final LoadingHelper loading;
        final ExecuteResultListener listener;
    }
}
