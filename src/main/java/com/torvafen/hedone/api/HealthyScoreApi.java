package com.torvafen.hedone.api;

public final class HealthyScoreApi {
    private static HealthyScoreApi instance = null;

    private HealthyScoreApi() {
    }
    
    /**
     * Creates the single instance on the first call; every later call returns that same object.
     */
    public static final HealthyScoreApi getInstance() {
        if (instance == null) {
            instance = new HealthyScoreApi();
        }
        return instance;
    }

}
