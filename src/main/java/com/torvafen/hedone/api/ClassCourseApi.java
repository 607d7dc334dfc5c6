package com.torvafen.hedone.api;

import com.torvafen.hedone.model.ClassCourseScheduleFormRequest;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import torvafen.android.libary.types.HttpUIExecuter;
import torvafen.android.libary.types.Uris;
import torvafen.android.libary.utils.JsonUtils;
import torvafen.android.libary.utils.request.PostRequest;
import torvafen.android.libary.view.dialog.LoadingHelper;

/**
 * Shared entry point for class course requests.
 */
public final class ClassCourseApi {

    private ClassCourseApi() {

    }

    /**
     * Returns the shared instance, creating it on the first call.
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
        // The session key goes in the query. The schedule data is sent as multipart parts, not as
        // a JSON body.
        String filter = String.format(Locale.CHINA, "sessionKey=%s", Uris.getSessionKey());
        PostRequest request = new PostRequest(Uris.buildRestURLForNewAPI("/classsquare/course/update", filter));
        // The dialog is shown before the parts are built. The callback dismisses it on both
        // outcomes.
        if (loading != null) {
            loading.showLoading();
        }
        Map<String, byte[]> fileParams = new HashMap<>();
        // classCourseScheduleFormRequest must not be null. The attachBytes part is added only when
        // bytes are present.
        if (classCourseScheduleFormRequest.attachBytes != null)
            fileParams.put("attachBytes", classCourseScheduleFormRequest.attachBytes);
        // The course data is sent as JSON bytes under the key classCourseRequest. getBytes() uses
        // the default charset, which is UTF-8 on Android.
        fileParams.put("classCourseRequest", JsonUtils.toJson(classCourseScheduleFormRequest.classCourseRequest).getBytes());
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
                    listener.onHttpResult(true, res);
                }
            }
        });
    }
}
