package com.torvafen.http.api;

/**
 * Lazily created single instance, built on the first getInstance call.
 */
public final class UserBonusApi {
    private static UserBonusApi instance = null;

    private UserBonusApi() {
    }

    public final static UserBonusApi getInstance() {
        if (instance == null) instance = new UserBonusApi();
        return instance;
    }
}
