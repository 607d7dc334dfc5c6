package com.torvafen.hedone.api;

public final class WeekSummaryApi {

    private static WeekSummaryApi instance = null;

    private WeekSummaryApi() {
    }

    /**
     * Creates the instance on the first call; every later call returns that same object.
     */
    public static final WeekSummaryApi getInstance() {
        if (instance == null) {
            instance = new WeekSummaryApi();
        }
        return instance;
    }
}
