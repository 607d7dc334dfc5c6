package com.torvafen.http.api;

public final class RecruitApi {

    private RecruitApi() {
    }

    private static RecruitApi instance = null;

    /**
     * Creates the single instance on the first call and returns that same one afterwards.
     */
    public final static RecruitApi getInstance() {
        if (instance == null) {
            instance = new RecruitApi();
        }
        return instance;
    }
}
