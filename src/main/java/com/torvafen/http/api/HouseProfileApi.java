package com.torvafen.http.api;

/**
 * Lazily created single instance, built on the first getInstance call.
 */
public final class HouseProfileApi {
    private static HouseProfileApi instance = null;
    private HouseProfileApi() {
    }

    public final static HouseProfileApi getInstance() {
        if (instance == null) instance = new HouseProfileApi();
        return instance;
    }
}
