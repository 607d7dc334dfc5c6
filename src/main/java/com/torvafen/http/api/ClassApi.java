/*
 * Groups the result callbacks for class-related HTTP requests under one lazily created ClassApi
 * object. Each nested callback implements HttpUIExecuter.HttpExecuteResult. When a request ends,
 * it first closes its optional loading dialog and then passes the outcome to an optional
 * ExecuteResultListener. The callbacks differ only in what the listener gets on success: the raw
 * response string, a typed list, or a single model object built by JsonUtils.fromJson. On failure
 * each one reports false with a null payload.
 */
package com.torvafen.http.api;

import com.google.gson.reflect.TypeToken;
import com.torvafen.http.model.ClassProfile;
import com.torvafen.http.model.ClassSimpleResponse;
import com.torvafen.http.model.GraduateClassesHolder;
import com.torvafen.http.model.GraduatedClassResponse;

import java.util.List;

import torvafen.android.libary.types.HttpUIExecuter;
import torvafen.android.libary.utils.JsonUtils;

/**
 * 班级接口
 */
public final class ClassApi {

    private ClassApi() {
    }

    /**
     * Holds the shared instance; it stays null until the first getInstance call creates it.
     */
    private static ClassApi instance = null;

    /**
     * Builds the instance on the first call and returns that same object on every later call,
     * which is why the constructor can stay private.
     */
    public final static ClassApi getInstance() {
        if (instance == null) {
            instance = new ClassApi();
        }
        return instance;
    }

    /**
     * Hands the listener the unparsed response text on success and leaves any parsing to the
     * listener.
     */
    public static final class RawResultCallback implements HttpUIExecuter.HttpExecuteResult {
        /**
         * The owning ClassApi, the dialog to close and the listener to notify; all are fixed at
         * construction, and the helper and listener may be null.
         */
        final ClassApi classApi;
        final torvafen.android.libary.view.dialog.LoadingHelper loadingHelper;
        final HttpUIExecuter.ExecuteResultListener listener;

        public RawResultCallback(ClassApi classApi, torvafen.android.libary.view.dialog.LoadingHelper loadingHelper, HttpUIExecuter.ExecuteResultListener executeResultListener) {
            this.classApi = classApi;
            this.loadingHelper = loadingHelper;
            this.listener = executeResultListener;
        }

        /**
         * Called once the request has finished, with the success flag and the response body text.
         */
        @Override
        public final void onHttpResult(boolean isSuccess, String result) {
            // The dialog closes first, on success or failure and even without a listener, so the
            // spinner goes away however the request ends.
            if (this.loadingHelper != null) {
                this.loadingHelper.dismissLoading();
            }
            // With no listener nobody is told; the body is dropped once the dialog has closed.
            if (this.listener != null) {
                // On failure the body is not passed on, so listeners must check the flag before
                // using the payload. Example: isSuccess false with an error text gives the
                // listener (false, null).
                if (!isSuccess) {
                    this.listener.onHttpResult(false, null);
                    return;
                }
                this.listener.onHttpResult(true, result);
            }
        }
    }

    /**
     * On success it turns the body into a List of GraduatedClassResponse before it notifies the
     * listener.
     */
    public static final class GraduatedClassesCallback implements HttpUIExecuter.HttpExecuteResult {
        final ClassApi classApi;
        final torvafen.android.libary.view.dialog.LoadingHelper loadingHelper;
        final HttpUIExecuter.ExecuteResultListener listener;

        public GraduatedClassesCallback(ClassApi classApi, torvafen.android.libary.view.dialog.LoadingHelper loadingHelper, HttpUIExecuter.ExecuteResultListener executeResultListener) {
            this.classApi = classApi;
            this.loadingHelper = loadingHelper;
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
                HttpUIExecuter.ExecuteResultListener executeResultListener = this.listener;
                // The anonymous TypeToken subclass keeps the full generic type
                // List<GraduatedClassResponse>, which a plain class literal would lose to erasure,
                // so the parser knows the element type. The result is held as a raw List and
                // handed on unchanged.
                List items = JsonUtils.fromJson(result, new TypeToken<List<GraduatedClassResponse>>() {
                }.getType());
                executeResultListener.onHttpResult(true, items);
            }
        }
    }

    /**
     * On success it parses the body into a single ClassSimpleResponse for the listener.
     */
    public static final class ClassUpgradeCallback implements HttpUIExecuter.HttpExecuteResult {
        final ClassApi classApi;
        final torvafen.android.libary.view.dialog.LoadingHelper loadingHelper;
        final HttpUIExecuter.ExecuteResultListener listener;

        public ClassUpgradeCallback(ClassApi classApi, torvafen.android.libary.view.dialog.LoadingHelper loadingHelper, HttpUIExecuter.ExecuteResultListener executeResultListener) {
            this.classApi = classApi;
            this.loadingHelper = loadingHelper;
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
                // Parsing happens only on the success branch, so the body of a failed request is
                // never passed to JsonUtils.
                this.listener.onHttpResult(true, JsonUtils.fromJson(result, ClassSimpleResponse.class));
            }
        }
    }

    /**
     * On success it parses the body into one GraduateClassesHolder object, not a list as
     * GraduatedClassesCallback builds.
     */
    public static final class UpgradableClassesCallback implements HttpUIExecuter.HttpExecuteResult {
        final ClassApi classApi;
        final torvafen.android.libary.view.dialog.LoadingHelper loadingHelper;
        final HttpUIExecuter.ExecuteResultListener listener;

        public UpgradableClassesCallback(ClassApi classApi, torvafen.android.libary.view.dialog.LoadingHelper loadingHelper, HttpUIExecuter.ExecuteResultListener executeResultListener) {
            this.classApi = classApi;
            this.loadingHelper = loadingHelper;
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
                // The listener gets whatever fromJson returns for this class, with the flag set to
                // true.
                this.listener.onHttpResult(true, JsonUtils.fromJson(result, GraduateClassesHolder.class));
            }
        }
    }

    /**
     * Passes the raw response text through on success, the same way RawResultCallback does;
     * nothing is parsed.
     */
    public static final class CancelMasterCallback implements HttpUIExecuter.HttpExecuteResult {
        final ClassApi classApi;
        final torvafen.android.libary.view.dialog.LoadingHelper loadingHelper;
        final HttpUIExecuter.ExecuteResultListener listener;

        public CancelMasterCallback(ClassApi classApi, torvafen.android.libary.view.dialog.LoadingHelper loadingHelper, HttpUIExecuter.ExecuteResultListener executeResultListener) {
            this.classApi = classApi;
            this.loadingHelper = loadingHelper;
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
     * On success it parses the body into a ClassProfile and hands that object to the listener.
     */
    public static final class ClassCreatedCallback implements HttpUIExecuter.HttpExecuteResult {
        final ClassApi classApi;
        final torvafen.android.libary.view.dialog.LoadingHelper loadingHelper;
        final HttpUIExecuter.ExecuteResultListener listener;

        public ClassCreatedCallback(ClassApi classApi, torvafen.android.libary.view.dialog.LoadingHelper loadingHelper, HttpUIExecuter.ExecuteResultListener executeResultListener) {
            this.classApi = classApi;
            this.loadingHelper = loadingHelper;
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
                // Example: a successful request with body text b leads to (true, fromJson(b,
                // ClassProfile.class)); a failed one leads to (false, null).
                this.listener.onHttpResult(true, JsonUtils.fromJson(result, ClassProfile.class));
            }
        }
    }

    /**
     * Forwards the raw response text on success with no parsing, like CancelMasterCallback.
     */
    public static final class RemoveClassTeacherCallback implements HttpUIExecuter.HttpExecuteResult {
        final ClassApi classApi;
        final torvafen.android.libary.view.dialog.LoadingHelper loadingHelper;
        final HttpUIExecuter.ExecuteResultListener listener;

        public RemoveClassTeacherCallback(ClassApi classApi, torvafen.android.libary.view.dialog.LoadingHelper loadingHelper, HttpUIExecuter.ExecuteResultListener executeResultListener) {
            this.classApi = classApi;
            this.loadingHelper = loadingHelper;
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
     * Behaves the same as RawResultCallback: it closes the dialog and then gives the listener
     * (true, body) or (false, null).
     */
    public static final class RawResultCallbackCopy implements HttpUIExecuter.HttpExecuteResult {
        final ClassApi classApi;
        final torvafen.android.libary.view.dialog.LoadingHelper loadingHelper;
        final HttpUIExecuter.ExecuteResultListener listener;

        public RawResultCallbackCopy(ClassApi classApi, torvafen.android.libary.view.dialog.LoadingHelper loadingHelper, HttpUIExecuter.ExecuteResultListener executeResultListener) {
            this.classApi = classApi;
            this.loadingHelper = loadingHelper;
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
                // The listener gets the string as received, so any decoding is left to the caller.
                this.listener.onHttpResult(true, result);
            }
        }
    }
}
