package com.torvafen.http.api;

/**
 * 通用请求
 */
public final class GeneralRequests {

	/**
	 * 本类的单例对象
	 */
	private static GeneralRequests instance = null;

	/**
	 * 私有构造函数，不允许外部新建
	 */
	private GeneralRequests() {
	}

	/**
	 * 获取本类的单例对象
	 *
	 * @return 本类的单例对象
	 */
	public final static GeneralRequests getInstance() {
		// Created on the first call. Later calls return the same instance.
		if (instance == null) {
			instance = new GeneralRequests();
		}
		return instance;
	}
}
