/*
 * Provides a lazily created singleton and six callbacks that turn an HTTP response body into week
 * summary data for a listener. ChildSummaryCallback, SummarySavedCallback, WeekSummaryCallback and
 * WeekSummaryCallbackCopy parse one WeekSummaryDTO. SummaryHistoryCallback and
 * ClassSummariesCallback parse a List of them and take a LoadingHelper from the caller. Every
 * callback works in the same order: it dismisses the helper if there is one, then reports failure
 * as (false, null) or success as (true, parsed value). Callers must pair each callback with a
 * response of the matching shape, because the raw listener type leaves this unchecked.
 */
package com.torvafen.hedone.api;

import com.google.gson.reflect.TypeToken;
import com.torvafen.hedone.model.WeekSummaryDTO;

import java.util.List;

import torvafen.android.libary.types.HttpUIExecuter;
import torvafen.android.libary.utils.JsonUtils;
import torvafen.android.libary.view.dialog.LoadingHelper;

public final class WeekSummaryApi {

    private static WeekSummaryApi instance = null;

    private WeekSummaryApi() {
    }

    /**
     * The first call creates the instance, and every later call returns that same object.
     */
    public static final WeekSummaryApi getInstance() {
        if (instance == null) {
            instance = new WeekSummaryApi();
        }
        return instance;
    }

    /**
     * Expects the body to hold one JSON object, not an array, and parses it as a single
     * WeekSummaryDTO.
     */
    public static final class ChildSummaryCallback implements HttpUIExecuter.HttpExecuteResult {
        final WeekSummaryApi api;
        final LoadingHelper loadingHelper;
        final HttpUIExecuter.ExecuteResultListener listener;

        public ChildSummaryCallback(WeekSummaryApi api, HttpUIExecuter.ExecuteResultListener listener) {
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

            // Without a listener the body is never parsed.
            if (this.listener != null) {
                if (!success) {
                    this.listener.onHttpResult(false, null);
                } else {
                    WeekSummaryDTO rsp = JsonUtils.fromJson(result, WeekSummaryDTO.class);
                    this.listener.onHttpResult(true, rsp);
                }

            }
        }
    }

    /**
     * Same single-object parsing as ChildSummaryCallback; the listener gets the summary parsed
     * from the response body, not any object the caller sent.
     */
    public static final class SummarySavedCallback implements HttpUIExecuter.HttpExecuteResult {
        final WeekSummaryApi api;
        final LoadingHelper loadingHelper;
        final HttpUIExecuter.ExecuteResultListener listener;

        public SummarySavedCallback(WeekSummaryApi api, HttpUIExecuter.ExecuteResultListener listener) {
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
                if (!success) {
                    this.listener.onHttpResult(false, null);
                } else {
                    WeekSummaryDTO rsp = JsonUtils.fromJson(result, WeekSummaryDTO.class);
                    this.listener.onHttpResult(true, rsp);
                }

            }
        }
    }

    /**
     * Expects a JSON array of summaries and closes the caller's loading dialog, if one was given,
     * before the listener runs.
     */
    public static final class SummaryHistoryCallback implements HttpUIExecuter.HttpExecuteResult {
        final WeekSummaryApi api;
        final LoadingHelper loadingHelper;
        final HttpUIExecuter.ExecuteResultListener listener;

        public SummaryHistoryCallback(WeekSummaryApi api, LoadingHelper loadingHelper, HttpUIExecuter.ExecuteResultListener listener) {
            this.api = api;
            this.loadingHelper = loadingHelper;
            this.listener = listener;
        }

        @Override
        public final void onHttpResult(boolean success, String result) {
            // Runs before the success check, so the dialog closes on failure too.
            if (this.loadingHelper != null) {
                this.loadingHelper.dismissLoading();
            }

            if (this.listener != null) {
                if (!success) {
                    this.listener.onHttpResult(false, null);
                } else {
                    // The TypeToken subclass carries List<WeekSummaryDTO> past erasure, so the
                    // parser knows the element type.
                    List<WeekSummaryDTO> rsp = JsonUtils.fromJson(result, (new TypeToken<List<WeekSummaryDTO>>() {
                    }).getType());
                    this.listener.onHttpResult(true, rsp);
                }

            }
        }
    }

    /**
     * Single-object callback with no loading dialog; its steps match those of
     * ChildSummaryCallback.
     */
    public static final class WeekSummaryCallback implements HttpUIExecuter.HttpExecuteResult {
        final WeekSummaryApi api;
        final LoadingHelper loadingHelper;
        final HttpUIExecuter.ExecuteResultListener listener;

        public WeekSummaryCallback(WeekSummaryApi api, HttpUIExecuter.ExecuteResultListener listener) {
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
                // A failure yields null rather than an empty DTO, so listeners must check the flag
                // before using the value.
                if (!success) {
                    this.listener.onHttpResult(false, null);
                } else {
                    WeekSummaryDTO rsp = JsonUtils.fromJson(result, WeekSummaryDTO.class);
                    this.listener.onHttpResult(true, rsp);
                }

            }
        }
    }

    /**
     * List-shaped like SummaryHistoryCallback, with a helper from the caller that may be null.
     */
    public static final class ClassSummariesCallback implements HttpUIExecuter.HttpExecuteResult {
        final WeekSummaryApi api;
        final LoadingHelper loadingHelper;
        final HttpUIExecuter.ExecuteResultListener listener;

        public ClassSummariesCallback(WeekSummaryApi api, LoadingHelper loadingHelper, HttpUIExecuter.ExecuteResultListener listener) {
            this.api = api;
            this.loadingHelper = loadingHelper;
            this.listener = listener;
        }

        @Override
        public final void onHttpResult(boolean success, String result) {
            // A null helper only skips the dismiss; the listener is still notified.
            if (this.loadingHelper != null) {
                this.loadingHelper.dismissLoading();
            }

            if (this.listener != null) {
                if (!success) {
                    this.listener.onHttpResult(false, null);
                } else {
                    List<WeekSummaryDTO> rsp = JsonUtils.fromJson(result, (new TypeToken<List<WeekSummaryDTO>>() {
                    }).getType());
                    this.listener.onHttpResult(true, rsp);
                }

            }
        }
    }

    /**
     * Runs the same steps as WeekSummaryCallback and parses into the same WeekSummaryDTO target.
     */
    public static final class WeekSummaryCallbackCopy implements HttpUIExecuter.HttpExecuteResult {
        final WeekSummaryApi api;
        final LoadingHelper loadingHelper;
        final HttpUIExecuter.ExecuteResultListener listener;

        public WeekSummaryCallbackCopy(WeekSummaryApi api, HttpUIExecuter.ExecuteResultListener listener) {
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
                if (!success) {
                    this.listener.onHttpResult(false, null);
                } else {
                    // The parsed object is passed straight on; none of its fields are checked
                    // here.
                    WeekSummaryDTO rsp = JsonUtils.fromJson(result, WeekSummaryDTO.class);
                    this.listener.onHttpResult(true, rsp);
                }

            }
        }
    }
}
