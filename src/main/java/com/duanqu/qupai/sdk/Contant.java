/*
 * Static recording defaults read by QuPaiManager, plus a watermark asset path; all fields are
 * non-final.
 */
package com.duanqu.qupai.sdk;

public class Contant {
	public static float DEFAULT_DURATION_LIMIT = 60;//视频最长时间60秒
	public static int DEFAULT_DURATION_MIN = 2;//视频最短时间2秒
	public static int DEFAULT_BITRATE = 800 * 1024;//视频码率800K

	//水印
	public static String WATER_MARK_PATH = "assets://Qupai/watermark/qupai-logo.png";
}
