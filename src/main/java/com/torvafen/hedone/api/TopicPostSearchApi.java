/*
 * Provides one lazily created shared instance, obtained through getInstance, which
 * TopicPostSearchCallback takes as its api argument.
 */
package com.torvafen.hedone.api;

public final class TopicPostSearchApi {
    private static TopicPostSearchApi instance = null;

    private TopicPostSearchApi() {
    }
    
    public static final TopicPostSearchApi getInstance() {
        if (instance == null) {
            instance = new TopicPostSearchApi();
        }
        return instance;
    }

}
