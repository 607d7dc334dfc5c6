package com.torvafen.hedone.api;

public final class GenericApi {

    private static GenericApi instance = null;

    private GenericApi() {
    }

    /**
     * Creates the instance on the first call; every later call returns that same object.
     */
    public static final GenericApi getInstance() {
        if (instance == null) {
            instance = new GenericApi();
        }
        return instance;
    }
}
