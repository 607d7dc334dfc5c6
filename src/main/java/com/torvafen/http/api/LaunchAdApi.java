package com.torvafen.http.api;

/**
 * 启动页广告
 */
public final class LaunchAdApi {

    private LaunchAdApi() {
    }

    private static LaunchAdApi instance = null;

    /**
     * Creates the single instance on the first call and returns that same one afterwards.
     */
    public final static LaunchAdApi getInstance() {
        if (instance == null) {
            instance = new LaunchAdApi();
        }
        return instance;
    }
}
