/*
 * Provides one lazily created shared instance, of the type that RawResponseCallback's constructor
 * takes as its first argument.
 */
package com.torvafen.http.api;

public final class RawResponseApi {
    private static RawResponseApi instance = null;

    private RawResponseApi() {
    }

    public final static RawResponseApi getInstance() {
        if (instance == null) instance = new RawResponseApi();
        return instance;
    }
}
