package com.torvafen.http.api;

/**
 * Holds a single lazily created instance and keeps no state.
 */
public final class SharedRecordApi {
	private SharedRecordApi(){}
    
    private static SharedRecordApi instance = null;
    
    /**
     * Created on the first call and reused afterwards.
     */
    public static final SharedRecordApi getInstance() {
        if (instance == null)
            instance = new SharedRecordApi();
        return instance;
    }
}
