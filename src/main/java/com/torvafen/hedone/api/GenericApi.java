/*
 * Holds a lazily created singleton and one callback for order creation. The callback closes the
 * caller's loading dialog, then forwards the HTTP outcome to a listener, with the body passed
 * through StringUtils.parseResult.
 */
package com.torvafen.hedone.api;

import torvafen.android.libary.types.HttpUIExecuter;
import torvafen.android.libary.utils.StringUtils;
import torvafen.android.libary.view.dialog.LoadingHelper;

public final class GenericApi {

    private static GenericApi instance = null;

    private GenericApi() {
    }

    public static final GenericApi getInstance() {
        if (instance == null) {
            instance = new GenericApi();
        }
        return instance;
    }

    public static final class OrderCreateCallback implements HttpUIExecuter.HttpExecuteResult {
        final GenericApi api;
        final LoadingHelper loadingHelper;
        final HttpUIExecuter.ExecuteResultListener listener;

        /**
         * Unlike callbacks that fix the helper to null, this one takes a helper from the caller;
         * null is allowed and skips the dismiss.
         */
        public OrderCreateCallback(GenericApi api, LoadingHelper loadingHelper, HttpUIExecuter.ExecuteResultListener listener) {
            this.api = api;
            this.loadingHelper = loadingHelper;
            this.listener = listener;
        }

        @Override
        public final void onHttpResult(boolean success, String result) {
            // Dismissal comes first and runs on success and failure alike, so the dialog closes
            // even when no listener is set.
            if (this.loadingHelper != null) {
                this.loadingHelper.dismissLoading();
            }

            if (this.listener != null) {
                if (!success) {
                    this.listener.onHttpResult(false, null);
                } else {
                    // Whatever parseResult returns is delivered as is; no mapping to a model class
                    // happens here.
                    this.listener.onHttpResult(true, StringUtils.parseResult(result));
                }

            }
        }
    }
}
