/*
 * Registers the configured WeChat app id with the WeChat SDK each time the broadcast arrives,
 * creating a new IWXAPI from AppConfig.wxAppId on every call.
 */
package torvafen.android.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import torvafen.android.libary.utils.appconfig.AppConfig;

/**
 * 注册微信
 * 
 */
public class WeixinRegReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context ctx, Intent intent) {
		String wxAppId = AppConfig.wxAppId;
		IWXAPI mWxApi = WXAPIFactory.createWXAPI(ctx, wxAppId);
		mWxApi.registerApp(wxAppId);
	}

}
