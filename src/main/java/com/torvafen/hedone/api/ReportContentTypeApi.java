package com.torvafen.hedone.api;

/**
 * 举报内容类型
 */
public final class ReportContentTypeApi {
    private static ReportContentTypeApi instance = null;

    private ReportContentTypeApi() {

    }

    /**
     * Only this lazily created instance is defined in the class.
     */
    public static final ReportContentTypeApi getInstance() {
        if (null == instance) {
            instance = new ReportContentTypeApi();
        }

        return instance;
    }
}
