/*
 * Sets up the Qupai recording service through the Alibaba SDK and opens its recording screen.
 * initQupaiService starts the SDK asynchronously and, only when it reports success, configures
 * recording limits from Contant, a muxer option and twenty bundled music tracks.
 * startRecordActivity looks the service up. If the service is not available yet, it shows a
 * message and starts initialization instead of opening the page, so the user has to try again. A
 * stored flag, read with default true and then saved as false, is passed to the record page on
 * each launch.
 */
package com.duanqu.qupai.sdk;

import android.app.Activity;
import android.content.Context;
import android.hardware.Camera;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.sdk.android.AlibabaSDK;
import com.alibaba.sdk.android.callback.FailureCallback;
import com.alibaba.sdk.android.callback.InitResultCallback;
import com.duanqu.qupai.engine.session.MovieExportOptions;
import com.duanqu.qupai.engine.session.VideoSessionCreateInfo;
import com.duanqu.qupai.sdk.android.QupaiService;

import torvafen.android.libary.utils.upgrade.AppEnvironment;

public class QuPaiManager {

	/**
	 * 初始化趣拍云视频插件接口
     */
	public void initQupaiService(final Context context){
		// SDK debug mode is turned on only when AppEnvironment reports a test environment.
		if (AppEnvironment.isTestEnvironment()){
			AlibabaSDK.turnOnDebug();
		}
		// asyncInit returns before setup finishes, so a startRecordActivity call made before
		// onSuccess runs finds no service.
		AlibabaSDK.asyncInit(context, new InitResultCallback() {
			@Override
			public void onSuccess() {
				QupaiService qupaiService = AlibabaSDK.getService(QupaiService.class);
				// If getService still returns null here, nothing is configured and nothing is
				// logged.
				if (qupaiService != null) {
					// The MP4 muxer flag +faststart moves the index to the front of the file, so
					// playback can begin before the whole file is read.
					MovieExportOptions options = new MovieExportOptions.Builder().
							configureMuxer("movflags", "+faststart").
							configureMuxer("An invalid option",
							"generates a warning and is ignored.").build();

					// Recordings are limited to between 2 and 60 seconds, at a bitrate of 800 *
					// 1024 = 819200.
					qupaiService.initRecord(new VideoSessionCreateInfo.Builder()
							.setOutputDurationLimit(Contant.DEFAULT_DURATION_LIMIT)//视频最长Contant.DEFAULT_DURATION_LIMIT秒
							.setOutputDurationMin(Contant.DEFAULT_DURATION_MIN)//视频最短Contant.DEFAULT_DURATION_MIN秒
							.setOutputVideoBitrate(Contant.DEFAULT_BITRATE)//视频码率
							.setHasImporter(true)//需要导入本地视频
							.setHasEditorPage(true)//需要后期编辑
							.setCameraFacing(Camera.CameraInfo.CAMERA_FACING_BACK)//打开后置
							.setBeautyProgress(80)//美颜0-100
							.setBeautySkinOn(false)//高斯美颜
							.setBeautySkinViewOn(true)
							.setMovieExportOptions(options)
							.build());
					// Track indices run 0 to 19 in order, and each path is an assets folder named
					// after the track. A new track takes the next index and needs a matching
					// asset.
					qupaiService.addMusic(0 , "Athena","assets://Qupai/music/Athena");
					qupaiService.addMusic(1 , "Box Clever" , "assets://Qupai/music/Box Clever");
					qupaiService.addMusic(2 , "Byebye love" , "assets://Qupai/music/Byebye love");
					qupaiService.addMusic(3 , "chuangfeng" , "assets://Qupai/music/chuangfeng");
					qupaiService.addMusic(4 , "Early days" , "assets://Qupai/music/Early days");
					qupaiService.addMusic(5 , "Faraway" , "assets://Qupai/music/Faraway");
					qupaiService.addMusic(6 , "Fly love" , "assets://Qupai/music/Fly love");
					qupaiService.addMusic(7 , "Got it alone" , "assets://Qupai/music/Got it alone");
					qupaiService.addMusic(8 , "High high" , "assets://Qupai/music/High high");
					qupaiService.addMusic(9 , "Inside of Me" , "assets://Qupai/music/Inside of Me");
					qupaiService.addMusic(10 , "Mine" , "assets://Qupai/music/Mine");
					qupaiService.addMusic(11 , "Missing You" , "assets://Qupai/music/Missing You");
					qupaiService.addMusic(12 , "Morning" , "assets://Qupai/music/Morning");
					qupaiService.addMusic(13 , "motianlun" , "assets://Qupai/music/motianlun");
					qupaiService.addMusic(14 , "Queen" , "assets://Qupai/music/Queen");
					qupaiService.addMusic(15 , "Rabbit" , "assets://Qupai/music/Rabbit");
					qupaiService.addMusic(16 , "Say Yes" , "assets://Qupai/music/Say Yes");
					qupaiService.addMusic(17 , "String" , "assets://Qupai/music/String");
					qupaiService.addMusic(18 , "Teenage dream" , "assets://Qupai/music/Teenage dream");
					qupaiService.addMusic(19 , "Theory" , "assets://Qupai/music/Theory");
				}
			}

			@Override
			public void onFailure(int i, String s) {
				// The code and message are joined with no separator, so code 10 with message "x"
				// logs "10x".
				Log.e("QuPaiManager" , "QuPaiManager初始化失败，" + i + s);
			}
		});
	}

	/**
	 * 启动趣拍版本视频录制界面
     */
	public static void startRecordActivity(final Context context, final Activity activity, final int requestCode){
		// Static, so callers need no QuPaiManager instance; it relies only on the SDK's service
		// registry.
		QupaiService qupaiService = AlibabaSDK.getService(QupaiService.class);
		if (qupaiService == null){
			Toast.makeText(context, "插件没有初始化，无法获取视频服务，请尝试重新启动APP", Toast.LENGTH_LONG).show();
			// A throwaway instance works because initQupaiService keeps no instance state. The
			// record page is not opened on this call.
			new QuPaiManager().initQupaiService(context);
		}else {
			AppGlobalSetting appSetting = new AppGlobalSetting(context);
			// The default of true means the first launch on a device passes true.
			boolean hasVideo = appSetting.getBooleanGlobalItem(AppConfig.PREF_VIDEO_EXIST_USER, true);
			qupaiService.showRecordPage(activity, requestCode, hasVideo,//返回结果请到onActivityResult中接收
					new FailureCallback() {
						@Override
						public void onFailure(int i, String s) {
							Toast.makeText(activity, "启动视频录制界面失败", Toast.LENGTH_LONG).show();
						}
					});
			// Saved after showRecordPage returns, so every later launch passes false, even when
			// the failure callback reports that the page did not open.
			appSetting.saveGlobalConfigItem(AppConfig.PREF_VIDEO_EXIST_USER, false);
		}
	}

}
