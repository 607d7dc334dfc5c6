package com.torvafen.http.api;

/**
 * Lazily created single instance, built on the first getInstance call.
 */
public final class BareRequestApi {
    private static BareRequestApi instance = null;

    private BareRequestApi() {
    }

    public final static BareRequestApi getInstance() {
        if (instance == null) instance = new BareRequestApi();
        return instance;
    }
}
