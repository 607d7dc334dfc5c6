package com.torvafen.http.api;

/**
 * Lazily created single instance, built on the first getInstance call.
 */
public final class FeedbackChatApi {
    private static FeedbackChatApi instance = null;

    private FeedbackChatApi() {
    }

    public final static FeedbackChatApi getInstance() {
        if (instance == null) instance = new FeedbackChatApi();
        return instance;
    }
}
