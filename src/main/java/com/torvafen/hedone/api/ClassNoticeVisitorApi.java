/*
 * Fetches one page of visitors for a notice: loadVisitors builds a GET URL from the notice id,
 * page size, offset and session key and runs it through HttpUIExecuter. The listener then gets
 * either (false, null) or the body parsed as a list of ClassNoticeVisitorDTO. No loading indicator
 * is involved, and the class keeps no state besides its lazily created shared instance.
 */
package com.torvafen.hedone.api;

import com.google.gson.reflect.TypeToken;
import com.torvafen.hedone.model.ClassNoticeVisitorDTO;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Locale;

import torvafen.android.libary.types.HttpUIExecuter;
import torvafen.android.libary.types.HttpUIExecuter.ExecuteResultListener;
import torvafen.android.libary.types.Uris;
import torvafen.android.libary.utils.JsonUtils;
import torvafen.android.libary.utils.request.GetRequest;

/**
 * 向客户端展示的接口name：班级广场-通知
 */
public final class ClassNoticeVisitorApi {
    private static ClassNoticeVisitorApi instance = null;

    private ClassNoticeVisitorApi() {

    }

    public static final ClassNoticeVisitorApi getInstance() {
        if (null == instance) {
            instance = new ClassNoticeVisitorApi();
        }

        return instance;
    }

    /**
     * 获取浏览者
     * 
     * @param noticeId 公告id
     * @param pageSize 每页条目数
     * @param offset 游标
     */
    public final void loadVisitors(long noticeId, int pageSize, int offset,
            final ExecuteResultListener<List<ClassNoticeVisitorDTO>> listener) {
        String path = "/classsquare/notice/visitor/{noticeId}".replace("{noticeId}", String.valueOf(noticeId));

        String params;
        String sessionKey = Uris.getSessionKey();
        // Ints go through %s as plain decimal text, so pageSize 20 and offset 40 give
        // "pageSize=20&offset=40&sessionKey=..." with the session key last.
        params = String.format(Locale.CHINA, "pageSize=%s&offset=%s&sessionKey=%s", pageSize, offset, sessionKey);
        GetRequest httpRequest = new GetRequest(Uris.buildRestURLForNewAPI(path, params));

        HttpUIExecuter.execute(httpRequest, new HttpUIExecuter.HttpExecuteResult() {
            @Override
            public void onHttpResult(boolean success, String httpResult) {
                if (null != listener) {
                    if (!success) {
                        listener.onHttpResult(false, null);
                    } else {
                        // TypeToken keeps the List element type that erasure would drop, so the
                        // array elements come back typed as ClassNoticeVisitorDTO.
                        Type type = new TypeToken<List<ClassNoticeVisitorDTO>>() {
                        }.getType();
                        List<ClassNoticeVisitorDTO> ret = JsonUtils.fromJson(httpResult, type);
                        listener.onHttpResult(true, ret);
                    }
                }
            }
        });
    }
}
