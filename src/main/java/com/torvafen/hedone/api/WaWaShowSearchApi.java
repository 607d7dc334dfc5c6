package com.torvafen.hedone.api;

public final class WaWaShowSearchApi {
    private static WaWaShowSearchApi instance = null;

    private WaWaShowSearchApi() {
    }
    
    /**
     * Creates the single instance on the first call; every later call returns that same object.
     */
    public static final WaWaShowSearchApi getInstance() {
        if (instance == null) {
            instance = new WaWaShowSearchApi();
        }
        return instance;
    }

}
