/*
 * Holds one lazily created instance, returned by getInstance, which TopicSearchCallback receives
 * as its api argument.
 */
package com.torvafen.hedone.api;

public final class TopicSearchApi {
    private static TopicSearchApi instance = null;

    private TopicSearchApi() {
    }
    
    public static final TopicSearchApi getInstance() {
        if (instance == null) {
            instance = new TopicSearchApi();
        }
        return instance;
    }

}
