package com.torvafen.hedone.api;

public final class AreaApi {

    private static AreaApi instance = null;

    private AreaApi() {
    }

    /**
     * Creates the instance on the first call; every later call returns that same object.
     */
    public static final AreaApi getInstance() {
        if (instance == null) {
            instance = new AreaApi();
        }
        return instance;
    }
}
