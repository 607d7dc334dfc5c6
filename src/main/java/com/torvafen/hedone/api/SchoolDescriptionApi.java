package com.torvafen.hedone.api;

public final class SchoolDescriptionApi {
    private static SchoolDescriptionApi instance = null;

    private SchoolDescriptionApi() {
    }

    /**
     * Creates the single instance on first use, and later calls return that same instance.
     */
    public final static SchoolDescriptionApi getInstance() {
        if (instance == null) {
            instance = new SchoolDescriptionApi();
        }
        return instance;
    }
}
