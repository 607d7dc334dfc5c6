/*
 * Holds the preference key QuPaiManager uses for its record-page flag.
 */
package com.duanqu.qupai.sdk;

public class AppConfig {
	public static final String PREF_VIDEO_EXIST_USER = "Qupai_has_video_exist_in_user_list_pref";
}
