/*
 * Routes an in-app url either to a native screen or payment flow, or to a web page. handleUrl
 * tries handleNativeCall and falls back to WebViewActivity. handleNativeCall pulls JSON out of a
 * marked url, handleNativeUrl takes bare JSON, and openNativeUrl takes a parsed NativeAppUrl; all
 * three end in dispatchAction. There, the action picks a screen and the content string carries
 * either a numeric id or a JSON payload. Payment outcomes return to the caller only through
 * UrlCallback, as a result url.
 */
package torvafen.android.helper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import java.util.Map;

import torvafen.android.activity.WebViewActivity;
import torvafen.android.activity.babyshow.BabyShowDetailActivity;
import torvafen.android.activity.books.BookDetailActivity;
import torvafen.android.activity.classgroup.album.ClassAlbumDetailActivity;
import torvafen.android.activity.classgroup.notice.ClassNoticeDetailActivity;
import torvafen.android.activity.discover.TopicCustemInfoActivity;
import torvafen.android.activity.discover.TopicListActivity;
import torvafen.android.activity.discover.TopicSenderActivity;
import torvafen.android.activity.picturebook.ChildSongPlayActivity;
import torvafen.android.activity.school.SchoolCardActivity;
import torvafen.android.db.po.NativeAppUrl;
import torvafen.android.db.po.ShareBean;
import torvafen.android.share.ShareManager;
import torvafen.android.libary.types.AliPayOrder;
import torvafen.android.libary.types.WeixinPayOrder;
import torvafen.android.libary.utils.ImageUtils;
import torvafen.android.libary.utils.JsonUtils;
import torvafen.android.libary.utils.StringUtils;
import torvafen.android.libary.utils.ToastHelper;
import torvafen.android.libary.utils.alipay.AliPayOrderTask;
import torvafen.android.libary.utils.alipay.AliPayResult;
import torvafen.android.libary.utils.wxpay.WeixinPayTask;
import torvafen.android.libary.utils.upload.TaskExecutor;
import torvafen.android.libary.utils.upload.UploadCallback;
import torvafen.android.modules.shopping.TypeTokens;

public final class NativeUrlHandler {

    /**
     * Receives a result url. In the shown code, only the two payment actions ever call it.
     */
    public interface UrlCallback {
        void onResult(String resultUrl);
    }

    /**
     * Falls back to a web page of the whole url when there is no marker, the payload fails to
     * parse or dispatch, or the action is unknown.
     */
    public static void handleUrl(Activity context, String url, UrlCallback callback) {
        if (context != null && !StringUtils.isEmpty((CharSequence) url) && !handleNativeCall(context, url, callback)) {
            WebViewActivity.launchUrl(context, url);
        }
    }

    /**
     * Returns false on no marker, a null parse, an exception or an unrecognized action. Exceptions
     * from parsing and from dispatchAction are logged, never thrown. With two markers, only the
     * text after the last one is decoded.
     */
    public static boolean handleNativeCall(Activity activity, String content, UrlCallback callback) {
        boolean result = false;
        try {
            if (content.contains("torvafen_native_call:")) {
                // the JSON payload follows the last marker, URL-encoded
                NativeAppUrl mockNativeUrl = JsonUtils.fromJson(Uri.decode(content.substring(content.lastIndexOf("torvafen_native_call:") + "torvafen_native_call:".length())), NativeAppUrl.class);
                if (mockNativeUrl != null) {
                    result = dispatchAction(activity, mockNativeUrl, callback);
                }
            }
        } catch (Exception e) {
            Log.w("UI", "handle mock native url:" + content, e);
        }
        return result;
    }

    /**
     * Unlike handleNativeCall, it has no try/catch, so parse and dispatch exceptions reach the
     * caller. content must be bare JSON without the marker.
     */
    public static boolean handleNativeUrl(Activity activity, String content, UrlCallback callback) {
        boolean result = false;
        NativeAppUrl nativeUrl = JsonUtils.fromJson(content, NativeAppUrl.class);
        if (nativeUrl != null) {
            result = dispatchAction(activity, nativeUrl, callback);
        }
        return result;
    }

    /**
     * Same dispatch with no callback, so payment actions started here report nothing back. It logs
     * the object through its toString on failure.
     */
    public static boolean openNativeUrl(Activity activity, NativeAppUrl content) {
        try {
            return dispatchAction(activity, content, null);
        } catch (Exception e) {
            Log.w("UI", "handle mock native url:" + content, e);
        }
        return false;
    }

    /**
     * true means the action was recognized, not that a screen opened. Only the default case
     * returns false. content.action must not be null, since switching on a null enum throws a
     * NullPointerException.
     */
    private static boolean dispatchAction(final Activity context, NativeAppUrl content, final UrlCallback callback) {
        boolean handled = true;
        long dataId;
        switch (content.action) {
            case classPicture:
                // Id actions read content.content through StringUtils.parseLong and pass the
                // result under the extra key each screen expects.
                dataId = StringUtils.parseLong(content.content);
                Intent msgIntent = new Intent(context, ClassAlbumDetailActivity.class);
                msgIntent.putExtra("mClassMomentId", dataId);
                context.startActivity(msgIntent);
                break;
            case classAnnouncements:
                ClassNoticeDetailActivity.start(context, StringUtils.parseLong(content.content), false);
                break;
            case parentTask:
                break;
            case kinderArchive:
                dataId = StringUtils.parseLong(content.content);
                context.startActivity(new Intent(context, SchoolCardActivity.class).putExtra("mSchoolId", dataId));
                break;
            case pictureBook:
                dataId = StringUtils.parseLong(content.content);
                Intent bookIntent = new Intent(context, BookDetailActivity.class);
                bookIntent.putExtra("mRelationId", dataId);
                context.startActivity(bookIntent);
                break;
            case babyShow:
            // Both spellings of the action lead to the same screen, as with the two topic post
            // cases.
            case babyshow:
                BabyShowDetailActivity.start(context, StringUtils.parseLong(content.content));
                break;
            case topicpost:
            case topicPost:
                dataId = StringUtils.parseLong(content.content);
                Intent tpoic = new Intent(context, TopicCustemInfoActivity.class);
                tpoic.putExtra("key_postId", dataId);
                context.startActivity(tpoic);
                break;
            case topicgroup:
                dataId = StringUtils.parseLong(content.content);
                Intent topics = new Intent(context, TopicListActivity.class);
                topics.putExtra("mDataId", dataId);
                // Opens the list with a fixed title and showType 1.
                topics.putExtra("mTitleName", "话题");
                topics.putExtra("showType", 1);
                context.startActivity(topics);
                break;
            case topiccreate:
                dataId = StringUtils.parseLong(content.content);
                // When the guard returns false, no sender screen opens here, yet the action still
                // counts as handled.
                if (LoginGuard.checkLoginOrRedirect(context)) {
                    Intent topic = new Intent(context, TopicSenderActivity.class);
                    topic.putExtra("topicGroupId", dataId);
                    context.startActivity(topic);
                    break;
                }
                break;
            case otherAction:
                // Here content.content is a url, not an id.
                WebViewActivity.launchUrl(context, content.content);
                break;
            case payment:
                // content.content is the JSON of an AliPayOrder, and buildUrl must run before the
                // task gets the order. The task's response is cast to AliPayResult and turned into
                // the return url.
                final AliPayOrder order = JsonUtils.fromJson(content.content, AliPayOrder.class);
                order.buildUrl();
                TaskExecutor.executeTask(new AliPayOrderTask(context, new UploadCallback() {
                    @Override
                    public final void onResult(boolean aBoolean, String error, Object response) {
                        AliPayResult result = (AliPayResult) response;
                        if (callback != null) {
                            callback.onResult(AliPayOrderTask.buildReturnUrl(order, result));
                        }
                    }
                }), new AliPayOrder[]{order});
                break;
            case payment_weixin:
                // The payload is parsed as a map via TypeTokens.hashMapType and wrapped in a
                // WeixinPayOrder.
                final WeixinPayOrder weixinOrder = new WeixinPayOrder((Map) JsonUtils.fromJson(content.content, TypeTokens.hashMapType));
                // Registered on the WeixinPayTask class before the task starts, so the success
                // result has a listener ready.
                WeixinPayTask.setListener(new WeixinPayTask.PayResultListener() {
                    @Override
                    public final void onPayResult(boolean success) {
                        if (callback != null) {
                            callback.onResult(WeixinPayTask.buildResultUrl(success, weixinOrder));
                        }
                    }
                });
                TaskExecutor.executeTask(new WeixinPayTask(context, new UploadCallback() {
                    @Override
                    public final void onResult(boolean aBoolean, String strError, Object response) {
                        // only failures are reported here, success arrives through the listener
                        if (!aBoolean) {
                            ToastHelper.showToast(strError);
                            if (callback != null) {
                                // The failure url is built with false, the same builder the
                                // listener uses for its outcome.
                                callback.onResult(WeixinPayTask.buildResultUrl(aBoolean, weixinOrder));
                            }
                        }
                    }
                }), new WeixinPayOrder[]{weixinOrder});
                break;
            case readChildSong:
                dataId = StringUtils.parseLong(content.content);
                Intent intent = new Intent(context, ChildSongPlayActivity.class);
                // mIntentType 3 goes with the song id.
                intent.putExtra("mSongId", dataId).putExtra("mIntentType", 3);
                context.startActivity(intent);
                break;
            case weixinShared:
                ShareBean shareBean = JsonUtils.fromJson(content.content, ShareBean.class);
                // content.content is a ShareBean as JSON. Its picture is downloaded before the
                // share dialog opens.
                new ShareImageTask(context, shareBean).execute(new String[]{shareBean.pictureUrl});
                break;
            default:
                handled = false;
                break;
        }
        return handled;
    }

    /**
     * Downloads the share picture on a worker thread, then opens the share dialog on the main
     * thread.
     */
    static final class ShareImageTask extends AsyncTask<String, String, Bitmap> {
        ShareBean shareBean;
        Activity activity;

        @Override
        protected final Bitmap doInBackground(String[] params) {
            Bitmap bitmap = null;
            try {
                // The url is first reshaped by urlSquareQuarter. A failed download is printed and
                // leaves the bitmap null.
                bitmap = ImageUtils.downloadBitmap(ImageUtils.urlSquareQuarter(params[0]));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return bitmap;
        }

        @Override
        protected final void onPostExecute(Bitmap result) {
            super.onPostExecute(result);
            // Runs even when the download failed, passing a null bitmap.
            ShareManager.showShareBeanDialog(activity, result, shareBean);
        }

        public ShareImageTask(Activity context, ShareBean bean) {
            this.shareBean = bean;
            this.activity = context;
        }
    }
}
