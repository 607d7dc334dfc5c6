package com.torvafen.http.api;

/**
 * 老师相关接口
 */
public final class TeacherApi {
	private TeacherApi(){}
	private static TeacherApi instance = null;
	/**
	 * Created on first call; later calls return the same instance.
	 */
	public final static TeacherApi getInstance(){
		if(instance == null)
			instance = new TeacherApi();
		return instance;
	}
}
