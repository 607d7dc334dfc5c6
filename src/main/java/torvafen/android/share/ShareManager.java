/*
 * Shares one piece of app content at a time: public fields hold the item's id, type, title, text,
 * picture and chosen channel, and the methods read and then clear them as the flow moves on.
 * prepareShare fills them for a class moment and either opens the channel picker at once or hands
 * this object, as a Picasso Target, to the image loader so onBitmapLoaded continues. After a
 * channel is picked, shareRemote (or shareSong for CHILD_SONG) sends a PUT, turns the returned key
 * into a link with Uris.getShareplayUrl and passes it to shareByChannel. Static helpers share
 * fixed text, a ShareBean or a wallet link without instance state.
 */
package torvafen.android.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.lantemex.ImageLoader;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.torvafen.http.api.SharedRecordApi;
import com.torvafen.http.api.SharedRecordApi.HealthyShareCallback;
import com.torvafen.http.api.SharedRecordApi.SongShareCallback;
import com.torvafen.http.model.SharedRecordDTO;

import java.net.URI;
import java.util.ArrayList;
import java.util.Locale;

import torvafen.android.activity.R;
import torvafen.android.activity.WebViewActivity;
import torvafen.android.activity.classgroup.course.ShareNativeActivity;
import torvafen.android.db.po.ShareBean;
import torvafen.android.libary.types.HttpUIExecuter;
import torvafen.android.libary.types.Uris;
import torvafen.android.libary.utils.StringUtils;
import torvafen.android.libary.utils.ImageUtils;
import torvafen.android.libary.utils.appconfig.AppConfig;
import torvafen.android.libary.utils.request.PutRequest;
import torvafen.android.libary.view.dialog.LoadingHelper;
import torvafen.android.libary.view.dialog.ShareSelectDialog;
import torvafen.android.libary.view.dialog.ShareSelectDialog.OnPreviewClickListener;
import torvafen.android.libary.view.dialog.ShareSelectDialog.ShareChannel;
import torvafen.android.libary.view.dialog.TopicActionsDialog.OnChannelSelectedListener;

/**
 * Implements Target so one instance receives its own picture load; each prepareShare overwrites
 * the fields, so an instance serves one share at a time.
 */
public final class ShareManager implements Target {
    /**
     * Picture address given to the QQ channels in shareByChannel when no picture URL is passed.
     */
    public static final String defaultLogoPath = ImageUtils.resolveUrl("/system/default/logo.png");
    /**
     * 分享钱包图标地址
     */
    static final String walletSharePath = ImageUtils.resolveUrl("/system/default/wallet_share.png");

    /**
     * Item id placed in the server path by getShareUri and shareSong; a value of 0 makes
     * launchShareActivity return without starting anything.
     */
    public long shareDataId;
    public String pictureUrl;
    public String shareTitle;
    public String shareContent;
    public Bitmap bitmap;
    /**
     * Square thumbnail address derived from pictureUrl; sent to the QQ channels and to
     * ShareNativeActivity, and set to null after each server response.
     */
    public String bitmapUrl;
    /**
     * Link used by shareSelectedChannel; no method here writes it, so the caller must set it
     * before that call.
     */
    public String shareExtra;
    public LoadingHelper loadingDialog;
    public ShareType shareType;
    public Activity hostActivity;
    /**
     * Channel picked by the user; null means none yet, which makes showShareChannels and
     * onBitmapLoaded open the picker instead of sharing.
     */
    public ShareChannel shareChannel;
    /**
     * Read only in onBitmapLoaded: 1 shares the current fields through shareSelectedChannel, any
     * other value first fetches a link through shareRemote.
     */
    public int displayMode;
    /**
     * Set only by prepareShare and passed on unchanged as the sharePlatform extra of
     * ShareNativeActivity.
     */
    private int sharePlatform;

    public ShareManager(Activity host) {
        loadingDialog = new LoadingHelper(host);
        hostActivity = host;
    }

    /**
     * Resets the channel so the picker shows again and fixes the type as CLASS_MOMENT. Title
     * fallback, e.g. title null and content "hi" gives title "hi" and content ""; with both empty
     * the default moment title is used.
     */
    public final void prepareShare(long dataId, String title, String content, String url, int platform) {
        shareChannel = null;
        sharePlatform = platform;
        shareDataId = dataId;
        shareType = ShareType.CLASS_MOMENT;
        shareTitle = title;
        shareContent = TextUtils.isEmpty(content) ? "" : content;
        //如果标题为空，替换为分享的正题内容
        if (StringUtils.isEmpty((CharSequence) shareTitle)) {
            shareTitle = shareContent;
            shareContent = "";
        }

        if (StringUtils.isEmpty((CharSequence) shareTitle)) {
            shareTitle = "快来看我的精彩班级动态~";
        }
        pictureUrl = url;
        // Without a picture, stale image fields are cleared and the picker opens now; with one,
        // the spinner shows and the picker waits until onBitmapLoaded.
        if (StringUtils.isEmpty((CharSequence) pictureUrl)) {
            bitmap = null;
            bitmapUrl = null;
            showShareChannels();
        } else {
            loadingDialog.showLoading();
            bitmapUrl = ImageUtils.urlSquareQuarter(pictureUrl);// 宝宝动态分享图片使用正方形缩略图
            // The result comes back through the Target methods below; on failure onBitmapFailed
            // only hides the spinner, so no picker opens.
            ImageLoader.getInstance().loadInto(bitmapUrl, this);
        }
    }

    /**
     * 启动分享
     *
     * @param dataId       分享数据ID
     * @param dataType     分享数据类型
     * @param shareTitle   分享标题
     * @param shareContent 分享内容
     * @param bitmapUrl    图像地址
     * @param pictureUrl   图片地址
     */
    public final void launchShareActivity(long dataId, ShareType dataType, String shareTitle, String shareContent, String bitmapUrl, String pictureUrl) {
        // A zero id or a null type means there is nothing to share, so no activity is started.
        if (dataId == 0 || dataType == null) {
            return;
        }
        Intent intent = new Intent(hostActivity, ShareNativeActivity.class);
        intent.putExtra("shareDataId", dataId);
        intent.putExtra("shareDataType", dataType);
        intent.putExtra("shareTitle", shareTitle);
        intent.putExtra("shareContent", shareContent);
        intent.putExtra("shareBitmapUrl", bitmapUrl);
        intent.putExtra("sharePictureUrl", pictureUrl);
        // The platform comes from the last prepareShare call, not from this method's parameters.
        intent.putExtra("sharePlatform", sharePlatform);
        hostActivity.startActivity(intent);
    }

    /**
     * 显示分享面板
     */
    public final void showShareChannels() {
        //选择分享渠道面板
        if(shareChannel != null){
            // A channel already set skips the picker and starts the share at once, with songs
            // going through shareSong.
            loadingDialog.showLoading();
            if(shareType == ShareType.CHILD_SONG){
                shareSong();
            }else{
                shareRemote();
            }
            return;
        }

        new ShareSelectDialog(hostActivity, hostActivity
                .getString(R.string.share_way), new OnChannelSelectedListener() {
            @Override
            public void onChannelSelected(ShareChannel channel) {
                // The in-app channel needs no server link and passes the current fields to
                // ShareNativeActivity; other channels are stored first because shareRemote and
                // shareSong read shareChannel when their response arrives.
                if (channel == ShareChannel.ZONE_INSIDE) {
                    launchShareActivity(shareDataId, shareType, shareTitle, shareContent, bitmapUrl, pictureUrl);
                } else {
                    shareChannel = channel;
                    if(shareType == ShareType.CHILD_SONG){
                        shareSong();
                    }else{
                        loadingDialog.showLoading();
                        shareRemote();
                    }
                }
            }
        }).present();
    }

    /**
     * Maps shareType to the endpoint for the current id; CHILD_SONG, WEB_VIEW, HTALTH_SCORE and
     * CHILD_VIP have no case, so they, like a null type, give null.
     */
    private URI getShareUri(){
        URI uri = null;
        if (shareType != null) {
            switch (shareType) {
                case CHILD_RECORD:
                    uri = Uris.getShareRecord(shareDataId, 0);
                    break;
                case TOPIC_POST:
                    uri = Uris.putShareTopicPost(shareDataId);
                    break;
                case CLASS_MOMENT:
                    uri = Uris.putShareClassMoment(shareDataId);
                    break;
                case SCHOOL_CARD:
                    uri = Uris.putShareSchoolCard(shareDataId);
                    break;
                case CLASS_COURSE:
                    uri = Uris.getShareClassCourse(shareDataId);
                    break;
                case PICTURE_BOOK:
                    uri = Uris.getSharePictureBook(shareDataId);
                    break;
                case CHILD_TEACHER_NEWS:
                    uri = Uris.getShareChildTeacherNews(shareDataId);
                    break;
                case CHILD_TEACHER_TRAINS:
                    uri = Uris.getShareChildTeacherTrains(shareDataId);
                    break;
            }
        }

        return uri;
    }

    /**
     * Song shares build their own REST path with the session key as query instead of using
     * getShareUri; for shareDataId 42 the path is /v1/share/song/42.
     */
    public final void shareSong(){
        SharedRecordApi api = SharedRecordApi.getInstance();
        long songId = this.shareDataId;
        HttpUIExecuter.ExecuteResultListener listener = new HttpUIExecuter.ExecuteResultListener() {
            @Override
            public void onHttpResult(boolean isSucc, Object result) {
                // The result is cast to String before success is checked; on success it is the key
                // that Uris.getShareplayUrl turns into the shared link, sent with the current
                // title, text and image.
                String urlString = (String)result;
                if (isSucc) {
                    URI uri = Uris.getShareplayUrl(urlString);
                    urlString = uri.toString();
                    shareByChannel(shareChannel, urlString, shareTitle, shareContent, bitmap, bitmapUrl);
                }

                // 清空分享数据
                bitmapUrl = null;
                bitmap = null;
                shareContent = null;
            }
        };
        LoadingHelper dialog = this.loadingDialog;
        String path = "/v1/share/song/{songId}".replace("{songId}", String.valueOf(songId));
        String query = String.format(Locale.CHINA, "sessionKey=%s", Uris.getSessionKey());
        PutRequest request = new PutRequest(Uris.buildRestURL(path, query));
        if (dialog != null) {
            dialog.showLoading();
        }
        HttpUIExecuter.execute(request, new SongShareCallback(api, dialog, listener));
    }

    /**
     * Sends a PUT to the endpoint from getShareUri; the response string is the key that becomes
     * the shared link for the stored channel.
     */
    public final void shareRemote() {
        URI uri = getShareUri();
        HttpUIExecuter.execute(new PutRequest(uri), new HttpUIExecuter.HttpExecuteResult() {
            @Override
            public void onHttpResult(boolean isSucc, String urlString) {
                // 隐藏转圈动画
                loadingDialog.dismissLoading();

                if (isSucc) {
                    URI uri = Uris.getShareplayUrl(urlString);
                    urlString = uri.toString();
                    shareByChannel(shareChannel, urlString, shareTitle, shareContent, bitmap, bitmapUrl);
                }

                // 清空分享数据
                bitmapUrl = null;
                // Image and text are cleared after every response, success or not, while title,
                // type and channel stay; a further share needs prepareShare or fresh field values.
                bitmap = null;
                shareContent = null;
            }
        });
    }

    /**
     * 分享健康记录
     *
     * @param context                  上下文
     * @param healthyEvaluateSettingId 班级ID
     */
    public final void shareRecord(final Context context, final long healthyEvaluateSettingId) {
        // Title, text, picture and link all come from the server's SharedRecordDTO rather than
        // this object's fields; only the chosen channel is stored here.
        new ShareSelectDialog(hostActivity, "分享到", new OnChannelSelectedListener() {
            @Override
            public void onChannelSelected(final ShareChannel channel) {
                shareChannel = channel;
                loadingDialog.showLoading();
                requestHealthyShare(healthyEvaluateSettingId, new ShareObjectCallback() {
                    @Override
                    public void onResult(Object result) {
                        // The in-app channel opens ShareNativeActivity as a web-view share of the
                        // link; FLAG_ACTIVITY_NEW_TASK lets the start work when context is not an
                        // Activity.
                        if (result != null && result instanceof SharedRecordDTO) {
                            SharedRecordDTO shareObject = (SharedRecordDTO) result;
                            URI uri = Uris.getShareplayUrl(shareObject.sharedKey);
                            String urlString = uri.toString();
                            if (channel == ShareChannel.ZONE_INSIDE) {
                                Intent intent = new Intent(context, ShareNativeActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.putExtra("isWebView", true);
                                intent.putExtra("shareDataType", ShareType.WEB_VIEW);
                                intent.putExtra("shareTitle", shareObject.title);
                                intent.putExtra("shareContent", shareObject.desp);
                                intent.putExtra("shareUrl", urlString);
                                context.startActivity(intent);
                            } else {
                                // No bitmap is passed, while the QQ channels get the square
                                // thumbnail of the record's picture as their picture address.
                                shareByChannel(channel, urlString, shareObject.title, shareObject.desp, null, ImageUtils.urlSquareQuarter(shareObject.picture));
                            }
                        }
                    }
                });
            }
        }).present();
    }

    // 请求健康分享数据，成功后回调分享对象
    private void requestHealthyShare(long classId, final ShareObjectCallback callback) {
        // Builds the healthy-share path with the session key as query; an id of 7 gives
        // /v1/share/healthy/7.
        SharedRecordApi api = SharedRecordApi.getInstance();
        HttpUIExecuter.ExecuteResultListener listener = new HttpUIExecuter.ExecuteResultListener() {
            @Override
            public void onHttpResult(boolean isSucc, Object result) {
                SharedRecordDTO shareObject = (SharedRecordDTO) result;
                // The spinner shown by shareRecord is hidden on every response; the callback runs
                // only on success, so a failure simply ends the flow.
                loadingDialog.dismissLoading();
                if (isSucc) {
                    callback.onResult(shareObject);
                }
            }
        };
        String path = "/v1/share/healthy/{classId}".replace("{classId}", String.valueOf(classId));
        String query = String.format(Locale.CHINA, "sessionKey=%s", Uris.getSessionKey());
        HttpUIExecuter.execute(new PutRequest(Uris.buildRestURL(path, query)), new HealthyShareCallback(api, listener));
    }

    /**
     * 通过指定渠道分享
     *
     * @param channel    分享渠道
     * @param urlString  分享地址
     * @param title      标题
     * @param content    内容
     * @param bitmap     图像
     * @param pictureUrl 图片地址
     */
    public final void shareByChannel(ShareChannel channel, String urlString, String title,
                                     String content, Bitmap bitmap, String pictureUrl) {
        // Without a channel there is nowhere to share, so nothing happens.
        if (channel == null) {
            return;
        }

        switch (channel) {
            case SINA_WEIBO: {
                ShareHelper.shareWebpageToWeibo(hostActivity, title, content, bitmap, urlString);
                break;
            }
            case WEIXIN_FRIEND: {
                ShareHelper.shareWebpageToWeixin(hostActivity, false, bitmap, urlString, title, content);
                break;
            }
            case WEIXIN_CIRCLE: {
                ShareHelper.shareWebpageToWeixin(hostActivity, true, bitmap, urlString, title, content);
                break;
            }
            // QQ channels take a picture address rather than a bitmap; a null address falls back
            // to defaultLogoPath.
            case QQ_FRIEND: {
                ShareHelper.shareUrlToQQ(false, hostActivity, title, content, pictureUrl == null ? defaultLogoPath : pictureUrl, urlString);
                break;
            }
            case QQ_ZONE: {
                ShareHelper.shareUrlToQQ(true, hostActivity, title, content, pictureUrl == null ? defaultLogoPath : pictureUrl, urlString);
                break;
            }
            // SYS_SMS and ZONE_INSIDE have no case here and do nothing.
            default:
                break;
        }
    }

    //========================以下方法为供外部直接调用的分享=========================

    public static void showRecommendDialog(final Activity activity) {
        // Kept in a local variable, so the dialog and its activity are not held after the call.
        final ShareSelectDialog recommendDialog = new ShareSelectDialog(activity, activity.getString(R.string.share_recomd_way), new OnChannelSelectedListener() {
            @Override
            public void onChannelSelected(ShareChannel channel) {
                // Recommendation text and link are fixed and do not depend on any instance fields.
                String title = "小树苗";
                String content = "亲，我正在使用小树苗记录孩子成长，非常好，推荐给你！下载地址：http://www.sapling.example/app";
                String url = "http://www.sapling.example/app";
                switch (channel) {
                    case SINA_WEIBO: {
                        // 微博
                        IWeiboShareAPI mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(activity, AppConfig.appId);
                        // The API is registered before use; when the Weibo app is not installed
                        // nothing is sent and the choice has no effect.
                        mWeiboShareAPI.registerApp();
                        if (mWeiboShareAPI.isWeiboAppInstalled()) {
                            WeiboMultiMessage weiboMessage = new WeiboMultiMessage();

                            TextObject textObject = new TextObject();
                            textObject.text = content;
                            weiboMessage.textObject = textObject;

                            SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
                            // The current time in milliseconds, as a string, labels this request.
                            request.transaction = String.valueOf(System.currentTimeMillis());
                            request.multiMessage = weiboMessage;

                            mWeiboShareAPI.sendRequest(request);
                        }
                        break;
                    }
                    case WEIXIN_FRIEND: {
                        ShareHelper.shareTextToWeixin(activity, false, content);
                        break;
                    }
                    case WEIXIN_CIRCLE: {
                        ShareHelper.shareTextToWeixin(activity, true, content);
                        break;
                    }
                    case QQ_FRIEND: {
                        ShareHelper.shareUrlToQQ(false, activity, title, content, url,null);
                        break;
                    }
                    default:
                        break;
                }
            }
        });
        ArrayList<ShareChannel> channels = new ArrayList<ShareSelectDialog.ShareChannel>();
        channels.add(ShareChannel.QQ_ZONE);
        channels.add(ShareChannel.ZONE_INSIDE);
        // QQ_ZONE and the in-app channel are taken out of the picker before it is shown.
        recommendDialog.removeChannels(channels);
        recommendDialog.present();
    }

    /**
     * Shares a ShareBean's link, title and description with the given bitmap; only the two Weixin
     * channels act, and four others are removed from the picker below.
     */
    public static void showShareBeanDialog(final Activity activity, final Bitmap bitmap, final ShareBean shareBean) {
        final ShareSelectDialog recommendDialog = new ShareSelectDialog(activity, activity.getString(R.string.share_recomd_way), new OnChannelSelectedListener() {
            @Override
            public void onChannelSelected(ShareChannel channel) {
                switch (channel) {
                    case WEIXIN_FRIEND: {
                        ShareHelper.shareWebpageToWeixin(activity, false, bitmap, shareBean.url, shareBean.title, shareBean.desp);
                        break;
                    }
                    case WEIXIN_CIRCLE: {
                        ShareHelper.shareWebpageToWeixin(activity, true, bitmap, shareBean.url, shareBean.title, shareBean.desp);
                        break;
                    }
                    default:
                        break;
                }
            }
        });
        ArrayList<ShareChannel> channels = new ArrayList<ShareSelectDialog.ShareChannel>();
        channels.add(ShareChannel.QQ_ZONE);
        channels.add(ShareChannel.ZONE_INSIDE);
        channels.add(ShareChannel.SINA_WEIBO);
        channels.add(ShareChannel.QQ_FRIEND);
        recommendDialog.removeChannels(channels);
        recommendDialog.present();
    }

    /**
     * 将URL通过指定渠道分享
     *
     * @param activity  分享上下文
     * @param channel   分享渠道
     * @param title     标题
     * @param content   内容
     * @param urlString 分享地址
     */
    public static void shareToChannel(Activity activity, ShareChannel channel,
                                      String title, String content, String urlString) {

        // The wallet image is decoded from resources on every call for the bitmap channels; QQ
        // channels get walletSharePath instead.
        Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.wallet_share);

        switch (channel) {
            case SINA_WEIBO: {
                ShareHelper.shareWebpageToWeibo(activity, title, content, bitmap, urlString);
                break;
            }
            case WEIXIN_FRIEND: {
                ShareHelper.shareWebpageToWeixin(activity, false, bitmap, urlString, title, content);
                break;
            }
            case WEIXIN_CIRCLE: {
                ShareHelper.shareWebpageToWeixin(activity, true, bitmap, urlString, title, content);
                break;
            }
            case QQ_FRIEND: {
                ShareHelper.shareUrlToQQ(false, activity, title, content, walletSharePath, urlString);
                break;
            }
            case QQ_ZONE: {
                ShareHelper.shareUrlToQQ(true, activity, title, content, walletSharePath, urlString);
                break;
            }
            case SYS_SMS: {
                // The SMS body is title, content and link on three lines, e.g. title "Pay" and
                // content "Gift" give "Pay\n Gift\n (link)".
                ShareHelper.sendSms(activity, String.format(Locale.CHINA, "%s\n %s\n (%s)", title, content, urlString));
                break;
            }
            default:
                break;
        }
    }

    /**
     * Shares the current fields with no server request, using shareExtra as the link; shareChannel
     * must be non-null, since switching on a null enum throws NullPointerException.
     */
    public final void shareSelectedChannel() {
        switch (shareChannel) {
            case SINA_WEIBO: {
                ShareHelper.shareWebpageToWeibo(hostActivity, shareTitle, shareContent, bitmap, shareExtra);
                break;
            }
            case WEIXIN_FRIEND: {
                ShareHelper.shareWebpageToWeixin(hostActivity, false, bitmap, shareExtra, shareTitle, shareContent);
                break;
            }
            case WEIXIN_CIRCLE: {
                ShareHelper.shareWebpageToWeixin(hostActivity, true, bitmap, shareExtra, shareTitle, shareContent);
                break;
            }
            case QQ_FRIEND: {
                ShareHelper.shareUrlToQQ(false, hostActivity, shareTitle, shareContent, pictureUrl, shareExtra);
                break;
            }
            case QQ_ZONE: {
                ShareHelper.shareUrlToQQ(true, hostActivity, shareTitle, shareContent, pictureUrl, shareExtra);
                break;
            }
            case SYS_SMS: {
                ShareHelper.sendSms(hostActivity, String.format(Locale.CHINA, "%s\n %s\n (%s)", shareTitle, shareContent, shareExtra));
                break;
            }
            default:
                break;
        }
    }

    // ========================以下方法为Picasso的Target接口方法========================

    @Override
    public final void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        // Only a non-null bitmap moves the flow on; it is kept as the image for bitmap channels.
        if (bitmap != null) {
            this.bitmap = bitmap;
            // With a channel already chosen the share proceeds directly, locally for displayMode
            // 1, otherwise through a server link; without one the spinner from prepareShare is
            // hidden and the picker opens.
            if (shareChannel != null) {
                if (displayMode != 1) {
                    loadingDialog.showLoading();
                    shareRemote();
                } else {
                    shareSelectedChannel();
                }
            } else {
                loadingDialog.dismissLoading();
                showShareChannels();
            }
        }
    }

    @Override
    public final void onBitmapFailed(Drawable errorDrawable) {
        // A failed load ends the flow: the spinner is hidden and no picker is shown.
        loadingDialog.dismissLoading();
    }

    /**
     * Nothing is shown while the picture loads, since prepareShare already showed the spinner.
     */
    @Override
    public final void onPrepareLoad(Drawable placeHolderDrawable) {
    }

    // 分享面板数据点击
    public OnChannelSelectedListener channelListener = new OnChannelSelectedListener() {
        // Public so a picker built outside this class can drive this manager's share with its
        // stored fields.
        @Override
        public void onChannelSelected(ShareChannel channel) {
            // As in the dialog in showShareChannels, a CHILD_SONG goes through shareSong and every
            // other type through shareRemote.
            if (channel == ShareChannel.ZONE_INSIDE) {
                launchShareActivity(shareDataId, shareType, shareTitle, shareContent, bitmapUrl, pictureUrl);
            }else{
                shareChannel = channel;
                if(shareType == ShareType.CHILD_SONG){
                    shareSong();
                }else{
                    loadingDialog.showLoading();
                    shareRemote();
                }
            }
        }
    };
    // 分享面板链接点击
    public OnPreviewClickListener urlListener = new OnPreviewClickListener() {
        // The preview opens the share link in WebViewActivity with the current title instead of
        // sending it to a channel.
        @Override
        public void onPreviewClick() {
            getUrl(new ShareUrlCallback() {
                @Override
                public void onUrlReady(String urlString) {
                    WebViewActivity.launchUrlWithOptions(hostActivity, urlString, shareTitle, true);
                }
            });
        }
    };
    /**
     * Fetches the link as shareRemote does but hands it to the callback; on failure the callback
     * is never called and the fields are not cleared.
     */
    private void getUrl(final ShareUrlCallback callback) {
        URI tempURL = getShareUri();
        HttpUIExecuter.execute(new PutRequest(tempURL), new HttpUIExecuter.HttpExecuteResult() {
            @Override
            public void onHttpResult(boolean isSucc, String msg) {
                // 隐藏转圈动画
                loadingDialog.dismissLoading();
                // 分享异常
                if (!isSucc) return;
                // 分享成功
                String openUrl = Uris.getShareplayUrl(msg).toString();
                callback.onUrlReady(openUrl);
            }
        });
    }

    /**
     * Receives the server object from requestHealthyShare; it is typed Object, so receivers check
     * and cast it.
     */
    public static interface ShareObjectCallback {
        void onResult(Object shareObject);
    }

    public static interface ShareUrlCallback {
        void onUrlReady(String urlString);
    }

    /**
     * 分享类型
     */
    public enum ShareType {
        /**
         * 宝宝评测点评
         */
        CHILD_RECORD,
        /**
         * 话题讨论分享
         */
        TOPIC_POST,
        /**
         * 精彩班级动态分享
         */
        CLASS_MOMENT,
        /**
         * 校园风采分享
         */
        SCHOOL_CARD,
        /**
         * 视频课分享
         */
        CLASS_COURSE,
        /**
         * 亲子绘本说分享
         */
        PICTURE_BOOK,
        /**
         * 健康评分单分享
         */
        HTALTH_SCORE,
        /**
         * 子教分享
         */
        CHILD_TEACHER_NEWS,
        /**
         * Has its own endpoint in getShareUri, as CHILD_TEACHER_NEWS does.
         */
        CHILD_TEACHER_TRAINS,
        /**
         * 网页分享
         */
        WEB_VIEW,
        
        /**
         * 儿歌分享
         */
        CHILD_SONG,

        /**
         * VIP分享
         */
        CHILD_VIP,
    }

}
