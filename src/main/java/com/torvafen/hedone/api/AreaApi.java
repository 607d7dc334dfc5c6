/*
 * Supplies a lazily created singleton and three callbacks that turn an HTTP response body into a
 * List of AreaDTO for a listener. ProvincesCallback, CitiesCallback and DistrictsCallback all run
 * the same steps. Each dismisses any loading helper, then reports failure as (false, null) or
 * parses the body and reports (true, list). They hold no state beyond the references given at
 * construction and differ only in name.
 */
package com.torvafen.hedone.api;

import com.google.gson.reflect.TypeToken;
import com.torvafen.hedone.model.AreaDTO;

import java.util.List;

import torvafen.android.libary.types.HttpUIExecuter;
import torvafen.android.libary.utils.JsonUtils;
import torvafen.android.libary.view.dialog.LoadingHelper;

public final class AreaApi {

    private static AreaApi instance = null;

    private AreaApi() {
    }

    /**
     * The first call creates the instance, and every later call returns that same object.
     */
    public static final AreaApi getInstance() {
        if (instance == null) {
            instance = new AreaApi();
        }
        return instance;
    }

    /**
     * Receives the raw HTTP outcome and forwards a parsed area list to the listener given at
     * construction.
     */
    public static final class ProvincesCallback implements HttpUIExecuter.HttpExecuteResult {
        final AreaApi api;
        final LoadingHelper loadingHelper;
        final HttpUIExecuter.ExecuteResultListener listener;

        public ProvincesCallback(AreaApi api, HttpUIExecuter.ExecuteResultListener listener) {
            this.api = api;
            // No loading dialog is shown for this request
            this.loadingHelper = null;
            this.listener = listener;
        }

        @Override
        public final void onHttpResult(boolean success, String result) {
            if (this.loadingHelper != null) {
                this.loadingHelper.dismissLoading();
            }

            // With no listener the result is dropped without being parsed.
            if (this.listener != null) {
                if (!success) {
                    this.listener.onHttpResult(false, null);
                } else {
                    // The anonymous TypeToken subclass keeps the List<AreaDTO> element type at run
                    // time, which erasure would otherwise lose, so the parser can be told what
                    // each element is.
                    List<AreaDTO> rsp = JsonUtils.fromJson(result, (new TypeToken<List<AreaDTO>>() {
                    }).getType());
                    this.listener.onHttpResult(true, rsp);
                }

            }
        }
    }

    public static final class CitiesCallback implements HttpUIExecuter.HttpExecuteResult {
        final AreaApi api;
        final LoadingHelper loadingHelper;
        /**
         * Raw listener type: nothing checks at compile time that it accepts a List of AreaDTO.
         */
        final HttpUIExecuter.ExecuteResultListener listener;

        public CitiesCallback(AreaApi api, HttpUIExecuter.ExecuteResultListener listener) {
            this.api = api;
            // No loading dialog is shown for this request
            this.loadingHelper = null;
            this.listener = listener;
        }

        @Override
        public final void onHttpResult(boolean success, String result) {
            if (this.loadingHelper != null) {
                this.loadingHelper.dismissLoading();
            }

            // Same steps as ProvincesCallback: a null listener drops the result, and a failure
            // passes (false, null).
            if (this.listener != null) {
                if (!success) {
                    this.listener.onHttpResult(false, null);
                } else {
                    List<AreaDTO> rsp = JsonUtils.fromJson(result, (new TypeToken<List<AreaDTO>>() {
                    }).getType());
                    this.listener.onHttpResult(true, rsp);
                }

            }
        }
    }

    public static final class DistrictsCallback implements HttpUIExecuter.HttpExecuteResult {
        final AreaApi api;
        final LoadingHelper loadingHelper;
        final HttpUIExecuter.ExecuteResultListener listener;

        public DistrictsCallback(AreaApi api, HttpUIExecuter.ExecuteResultListener listener) {
            this.api = api;
            // No loading dialog is shown for this request
            this.loadingHelper = null;
            this.listener = listener;
        }

        @Override
        public final void onHttpResult(boolean success, String result) {
            if (this.loadingHelper != null) {
                this.loadingHelper.dismissLoading();
            }

            if (this.listener != null) {
                // A failure never reaches the parser, so the listener sees null rather than an
                // empty list.
                if (!success) {
                    this.listener.onHttpResult(false, null);
                } else {
                    List<AreaDTO> rsp = JsonUtils.fromJson(result, (new TypeToken<List<AreaDTO>>() {
                    }).getType());
                    this.listener.onHttpResult(true, rsp);
                }

            }
        }
    }
}
