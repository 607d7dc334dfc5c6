package com.torvafen.hedone.api;

/**
 * 档案相关Api
 */
public final class SchoolArchiveApi {
    private static SchoolArchiveApi instance = null;

    private SchoolArchiveApi() {
    }

    /**
     * Creates the single instance on first use, and later calls return that same instance.
     */
    public final static SchoolArchiveApi getInstance() {
        if (instance == null) {
            instance = new SchoolArchiveApi();
        }
        return instance;
    }
}
