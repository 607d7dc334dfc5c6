package com.torvafen.http.api;

/**
 * 班级接口
 */
public final class ClassApi {

    private ClassApi() {
    }

    private static ClassApi instance = null;

    /**
     * Creates the single instance on the first call and returns that same one afterwards.
     */
    public final static ClassApi getInstance() {
        if (instance == null) {
            instance = new ClassApi();
        }
        return instance;
    }
}
