/*
 * Keeps boolean settings in one private SharedPreferences file that all instances share. Reads
 * fall back to the caller's default when a key is absent.
 */
package com.duanqu.qupai.sdk;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 趣拍插件的全局设置，保存在应用的SharedPreferences中
 */
public class AppGlobalSetting {
	private static final String PREF_NAME = "qupai_global_setting";
	private final SharedPreferences preferences;

	public AppGlobalSetting(Context context) {
		preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
	}

	public boolean getBooleanGlobalItem(String key, boolean defaultValue) {
		return preferences.getBoolean(key, defaultValue);
	}

	public void saveGlobalConfigItem(String key, boolean value) {
		// apply() writes to disk in the background, so a read right after this already sees the
		// new value.
		preferences.edit().putBoolean(key, value).apply();
	}
}
