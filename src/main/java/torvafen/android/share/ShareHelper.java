/*
 * Sends content to outside apps: WeChat (a web page or text, to a chat or the timeline), Weibo, QQ
 * or QQ Zone, and the SMS composer. The SDK methods each build their own client from ids in
 * AppConfig and send one request without waiting for it to finish. The web-page methods cut titles
 * to 27 characters and descriptions to 35, adding an ellipsis. Only the QQ path reports how the
 * share ended, through toasts, and no state is kept between calls.
 */
package torvafen.android.share;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.utils.Utility;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXTextObject;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import torvafen.android.activity.R;
import torvafen.android.libary.utils.ImageUtils;
import torvafen.android.libary.utils.StringUtils;
import torvafen.android.libary.utils.ThumbUtils;
import torvafen.android.libary.utils.ToastHelper;
import torvafen.android.libary.utils.appconfig.AppConfig;

/**
 * 第三方分享
 * 
 */
public final class ShareHelper {

    /**
     * 分享网页到微信
     * 
     * @param timeLine
     *            是否为朋友圈
     * @param thumb
     *            缩略图
     * @param url
     *            分享的网页地址
     * @param title
     *            分享标题，可以为null
     * @param description
     *            分享内容，可以为null
     */
    public static void shareWebpageToWeixin(final Activity context, boolean timeLine,
            Bitmap thumb, String url, String title, String description) {
        IWXAPI wxapi = WXAPIFactory.createWXAPI(context, AppConfig.wxAppId);
        wxapi.registerApp(AppConfig.wxAppId);
        // 判断是否安装了微信客户端
        if (!wxapi.isWXAppInstalled()) {
            ToastHelper.showToast("您的手机中未安装微信，请安装后再使用分享到微信功能");
            return;
        }
        WXWebpageObject wxWebpageObject = new WXWebpageObject();
        wxWebpageObject.webpageUrl=url;

        // 用WXWebpageObject对象初始化一个WXMediaMessage对象
        WXMediaMessage msg = new WXMediaMessage(wxWebpageObject);
        if (title != null)
        {
            try {
                // A 40-character title is sent as its first 27 characters followed by "...", 30
                // characters in all.
                msg.title = title.length() > 27 ? title.substring(0, 27) + "..." : title;
            } catch (Exception e) {
                Log.e("UI", "shareUrlToWeixin", e);
            }
        }
        if (description != null)
        {
            // Descriptions are cut the same way at 35 characters.
            msg.description = description.length() > 35 ? description.substring(0, 35) + "..."
                    : description;
        }

        if (thumb != null && !thumb.isRecycled())
        {
            // Shrinks the thumbnail, crops it to a square and encodes it, then recycles both
            // intermediate bitmaps because only the bytes go into the message.
            Bitmap thumbBmp = ImageUtils.shrinkToFit(thumb); // shrink image first
            Bitmap squareBmp = ImageUtils.cropSquare(thumbBmp); // then crop it into a square one
            msg.thumbData = ThumbUtils.toThumbBytes(squareBmp); // transform it to bytes
            thumbBmp.recycle();
            squareBmp.recycle();
        }
        else
        {
            // With no usable bitmap (null or already recycled), the app's default share icon is
            // used instead.
            Bitmap def = BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.ic_share_default);
            msg.thumbData = ThumbUtils.toThumbBytes(def);
        }

        // 构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "webpage_" + System.currentTimeMillis(); // transaction 字段用于唯一标识一个请求
        req.message = msg;
        // timeLine true posts to the timeline; false sends to a chat session.
        req.scene = timeLine ? SendMessageToWX.Req.WXSceneTimeline
                : SendMessageToWX.Req.WXSceneSession;

        // 调用api接口发送数据到微信
        wxapi.sendReq(req);
    }

    /**
     * Unlike the web-page variant, the text is sent untrimmed and without a thumbnail, and the app
     * is registered only after the install check.
     */
    public static void shareTextToWeixin(final Activity context, boolean timeLine, String text) {
        IWXAPI wxapi = WXAPIFactory.createWXAPI(context, AppConfig.wxAppId);
        if (!wxapi.isWXAppInstalled()) {
            ToastHelper.showToast("您的手机中未安装微信，请安装后再使用分享到微信功能");
            return;
        }

        // 将该app注册到微信
        wxapi.registerApp(AppConfig.wxAppId);
        
        WXTextObject textObj = new WXTextObject();
        textObj.text = text;

        // 用WXTextObject对象初始化一个WXMediaMessage对象
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = textObj;
        msg.description = text;

        // 构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "text_" + System.currentTimeMillis(); // transaction 字段用于唯一标识一个请求
        req.message = msg;
        req.scene = timeLine?SendMessageToWX.Req.WXSceneTimeline: SendMessageToWX.Req.WXSceneSession;

        // 调用api接口发送数据到微信
        wxapi.sendReq(req);
    }
    
    /**
     * 通过短信分享
     * 
     * @param smsBody 短信内容
     */
    public static void sendSms(Activity activity,String smsBody) {
        // An empty smsto: address opens the messaging app with only the body filled in, so the
        // user picks the recipients.
        Uri smsToUri = Uri.parse("smsto:");
        Intent sendIntent = new Intent(Intent.ACTION_SENDTO, smsToUri);
        sendIntent.putExtra("sms_body", smsBody);
        // startActivity throws ActivityNotFoundException when no app handles ACTION_SENDTO.
        activity.startActivity(sendIntent);
    }

    /**
     * Builds a Weibo web-page message; when the Weibo app is not installed, nothing is sent and
     * nothing is shown.
     */
    public static void shareWebpageToWeibo(Activity activity, String title, String text,
            Bitmap thumb, String url) {
        IWeiboShareAPI weiboShareAPI = WeiboShareSDK.createWeiboAPI(activity, AppConfig.appId);
        weiboShareAPI.registerApp();

        // 截断过长的标题和内容
        final int SPLITE_COUNT = 35;
        final int TITLE_COUNT = 27;
        if (title != null)
        {
            // Uses the same 27 and 35 limits as the WeChat web-page path.
            title = title.length() > TITLE_COUNT ? title.substring(0, TITLE_COUNT) + "..." : title;
        }
        if (text != null)
        {
            text = text.length() > SPLITE_COUNT ? text.substring(0, SPLITE_COUNT) + "..." : text;
        }
        
        // With no title, the trimmed text becomes the title and the body is emptied, so the text
        // appears once rather than twice.
        if (StringUtils.isEmpty(title))
        {
            title = text;
            text = "";
        }

        if (weiboShareAPI.isWeiboAppInstalled())
        {
            if (thumb != null)
            {
                Bitmap thumbBmp = ImageUtils.shrinkToFit(thumb); // shrink image first
                
                // From here thumb points at the shrunk bitmap, and that bitmap is the one recycled
                // after sending.
                thumb=thumbBmp;
            }

            WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
            
            // The text object is attached only when text remains, so a title-only share carries
            // just the web page.
            if (!StringUtils.isEmpty(text))
            {
                TextObject textObj = new TextObject();
                textObj.text = text;
                weiboMessage.textObject = textObj;
            }
            
            WebpageObject mediaObject = new WebpageObject();
            mediaObject.identify = Utility.generateGUID();
            mediaObject.title = title;
            if (thumb != null)
            {
                mediaObject.setThumbImage(thumb);
            }
            else
            {
                // Falls back to the default share icon, which is also recycled after the request
                // is sent.
                thumb = BitmapFactory.decodeResource(activity.getResources(),
                        R.drawable.ic_share_default);
                mediaObject.setThumbImage(thumb);
            }
            mediaObject.actionUrl = url;
            mediaObject.defaultText = title;
            mediaObject.description = text;

            weiboMessage.mediaObject = mediaObject;
            SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
            request.transaction = String.valueOf(System.currentTimeMillis());
            request.multiMessage = weiboMessage;
            weiboShareAPI.sendRequest(request);
            if (thumb != null)
            {
                thumb.recycle();
            }
        }
    }

    /**
     * 分享网页到QQ
     * 
     * @param zone
     *            是否分享到qq空间
     * @param activity
     * @param title
     * @param summary
     * @param imageUrl
     * @param targetUrl
     */
    public static void shareUrlToQQ(boolean zone, Activity activity, String title, String summary,
            String imageUrl, String targetUrl) {
        // 截断过长的标题和内容
        final int SPLITE_COUNT = 35;
        final int TITLE_COUNT = 27;
        if (title != null)
        {
            title = title.length() > TITLE_COUNT ? title.substring(0, TITLE_COUNT) + "..." : title;
        }
        if (summary != null)
        {
            summary = summary.length() > SPLITE_COUNT ? summary.substring(0, SPLITE_COUNT) + "..." : summary;
        }
        
        Tencent mTencent = Tencent.createInstance(AppConfig.qqAppId, activity);
        final Bundle params = new Bundle();
        params.putInt("req_type", 1);
        // Only non-null fields go into the bundle, so absent ones are simply not sent to the QQ
        // SDK.
        if (title != null)
            params.putString("title", title);
        if (summary != null)
            params.putString("summary", summary);
        if (targetUrl != null)
            params.putString("targetUrl", targetUrl);
        if (imageUrl != null)
            params.putString("imageUrl", imageUrl);
        // cflag follows the zone argument: true gives 1, false gives 2.
        params.putInt("cflag", zone?1:2);
        // The listener turns each of the three outcomes into a toast; errors and completions are
        // also logged, both at error level.
        mTencent.shareToQQ(activity, params, new IUiListener() {

            @Override
            public void onError(UiError e) {
                Log.e("UI", "shareUrlToQQ exception" + e);
                ToastHelper.showToast("分享失败");
            }

            @Override
            public void onComplete(Object arg0) {
                Log.e("UI", "shareUrlToQQ onComplete" + arg0);
                ToastHelper.showToast("分享成功 √");
            }

            @Override
            public void onCancel() {
                ToastHelper.showToast("取消分享");
            }
        });
    }

}
