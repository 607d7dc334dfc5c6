/*
 * Sends class course schedule updates to the server as a multipart request and provides callbacks
 * that turn other course responses into typed results. updateCourse shows an optional loading
 * helper and builds the upload parts from the form request. It hands those parts, with the
 * session-keyed URL, to HttpUIExecuter.multipartExecute. Its callback dismisses the helper and
 * forwards the raw body. The nested callbacks share that flow but differ in what they pass on
 * success: a single ClassCourseNameDTO, a list of them, or the raw text.
 */
package com.torvafen.hedone.api;

import com.google.gson.reflect.TypeToken;
import com.torvafen.hedone.model.ClassCourseNameDTO;
import com.torvafen.hedone.model.ClassCourseScheduleFormRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import torvafen.android.libary.types.HttpUIExecuter;
import torvafen.android.libary.types.Uris;
import torvafen.android.libary.utils.JsonUtils;
import torvafen.android.libary.utils.request.PostRequest;
import torvafen.android.libary.view.dialog.LoadingHelper;

public final class ClassCourseApi {

    private ClassCourseApi() {

    }

    /**
     * Creates the instance on the first call and returns the same object on every later call.
     */
    public static final ClassCourseApi getInstance() {
        if (instance == null) {
            instance = new ClassCourseApi();
        }
        return instance;
    }

    private static ClassCourseApi instance = null;

    /**
     * 更新日程安排
     * 
     */
    public final void updateCourse(ClassCourseScheduleFormRequest classCourseScheduleFormRequest,
            final HttpUIExecuter.ExecuteResultListener<String> listener,
            final LoadingHelper loading) {
        String filter = String.format(Locale.CHINA, "sessionKey=%s", Uris.getSessionKey());
        PostRequest request = new PostRequest(Uris.buildRestURLForNewAPI("/classsquare/course/update", filter));
        // The helper is shown before the upload starts and dismissed in the callback on both
        // success and failure.
        if (loading != null) {
            loading.showLoading();
        }
        // Each map entry becomes one named part of the multipart body, keyed by the part name the
        // server reads.
        Map<String, byte[]> fileParams = new HashMap<>();
        // The attachment part is added only when bytes are present, so a form without an
        // attachment sends just the JSON part; the form object itself must not be null, or this
        // read throws before any request is made.
        if (classCourseScheduleFormRequest.attachBytes != null)
            fileParams.put("attachBytes", classCourseScheduleFormRequest.attachBytes);
        // The nested course request is serialized to JSON and sent as bytes; getBytes with no
        // argument uses the platform default charset, which is UTF-8 on Android.
        fileParams.put("classCourseRequest", JsonUtils.toJson(classCourseScheduleFormRequest.classCourseRequest).getBytes());
        // Unlike the album and child requests, this goes through multipartExecute, so the body is
        // the map of parts rather than text given to setData.
        HttpUIExecuter.multipartExecute(request, fileParams, new HttpUIExecuter.HttpExecuteResult() {

            @Override
            public final void onHttpResult(boolean result, String res) {
                if (null != loading) {
                    loading.dismissLoading();
                }
                if (listener != null) {
                    if (!result) {
                        listener.onHttpResult(false, null);
                        return;
                    }
                    // On success the response text is passed through unparsed.
                    listener.onHttpResult(true, res);
                }
            }
        });
    }

    /**
     * Dismisses the optional loading helper, then parses a successful body as one JSON object into
     * ClassCourseNameDTO and passes it to the raw-typed listener.
     */
    public static final class CourseCreateCallback implements HttpUIExecuter.HttpExecuteResult {

        final ClassCourseApi api;

        final LoadingHelper loading;

        final HttpUIExecuter.ExecuteResultListener listener;

        public CourseCreateCallback(ClassCourseApi api,
                LoadingHelper loading,
                HttpUIExecuter.ExecuteResultListener listener) {
            this.api = api;
            this.loading = loading;
            this.listener = listener;
        }

        @Override
        public final void onHttpResult(boolean result, String res) {
            if (null != loading) {
                loading.dismissLoading();
            }
            // Reads the field once into a local, so the null check and the calls use the same
            // reference.
            HttpUIExecuter.ExecuteResultListener listener = this.listener;
            if (listener != null) {
                // On failure nothing is parsed and the listener gets false with null.
                if (!result) {
                    listener.onHttpResult(false, null);
                    return;
                }
                ClassCourseNameDTO courseNameDTO = JsonUtils.fromJson(res, ClassCourseNameDTO.class);
                listener.onHttpResult(true, courseNameDTO);
            }
        }
    }

    /**
     * Dismisses the given helper, then forwards a successful body as raw text without parsing.
     */
    public static final class RawResultWithLoadingCallback implements HttpUIExecuter.HttpExecuteResult {

        final ClassCourseApi api;

        final LoadingHelper loading;

        final HttpUIExecuter.ExecuteResultListener listener;

        public RawResultWithLoadingCallback(ClassCourseApi api,
                LoadingHelper loading,
                HttpUIExecuter.ExecuteResultListener listener) {
            this.api = api;
            this.loading = loading;
            this.listener = listener;
        }

        @Override
        public final void onHttpResult(boolean result, String res) {
            if (null != loading) {
                loading.dismissLoading();
            }
            HttpUIExecuter.ExecuteResultListener listener = this.listener;
            if (listener != null) {
                if (!result) {
                    listener.onHttpResult(false, null);
                    return;
                }
                listener.onHttpResult(true, res);
            }
        }
    }

    /**
     * Parses a successful body as a JSON array into List<ClassCourseNameDTO>; the caller's
     * listener must expect that list type.
     */
    public static final class CourseNamesCallback implements HttpUIExecuter.HttpExecuteResult {

        final ClassCourseApi api;

        final LoadingHelper loading;

        final HttpUIExecuter.ExecuteResultListener listener;

        public CourseNamesCallback(ClassCourseApi api,
                HttpUIExecuter.ExecuteResultListener listener) {
            this.api = api;
            // This constructor takes no loading helper, so the dismiss step in onHttpResult never
            // runs for this class.
            this.loading = null;
            this.listener = listener;
        }

        @Override
        public final void onHttpResult(boolean result, String res) {
            if (null != loading) {
                loading.dismissLoading();
            }
            HttpUIExecuter.ExecuteResultListener listener = this.listener;
            if (listener != null) {
                if (!result) {
                    listener.onHttpResult(false, null);
                    return;
                }
                // The TypeToken subclass keeps the element type, so Gson builds ClassCourseNameDTO
                // objects rather than generic maps.
                List<ClassCourseNameDTO> list = JsonUtils.fromJson(res,
                        new TypeToken<List<ClassCourseNameDTO>>() {
                        }.getType());
                listener.onHttpResult(true, list);
            }
        }
    }
}
