package com.torvafen.hedone.api;

public final class AppTipApi {

    private static AppTipApi instance = null;

    private AppTipApi() {
    }

    /**
     * Creates the instance on the first call; every later call returns that same object.
     */
    public static final AppTipApi getInstance() {
        if (instance == null) {
            instance = new AppTipApi();
        }
        return instance;
    }
}
