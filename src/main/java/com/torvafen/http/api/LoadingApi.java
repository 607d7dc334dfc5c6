/*
 * Holds one lazily created LoadingApi instance, returned by every getInstance call.
 */
package com.torvafen.http.api;

public final class LoadingApi {
	private LoadingApi(){}
	private static LoadingApi instance = null;
	public final static LoadingApi getInstance(){
		if(instance == null)
			instance = new LoadingApi();
		return instance;
	}
}
