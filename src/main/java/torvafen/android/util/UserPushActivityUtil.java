/*
 * Fetches a server-configured activity, loads its picture and shows it in a centred sliding popup.
 * Tapping through reports the click and opens a post or web page. scheduleCheck posts a delayed
 * task; the first run requests the activity with the last saved update time. A parsed reply starts
 * the image load, with this object as the Picasso Target. onBitmapLoaded then shows the popup, and
 * later scheduled runs re-show it from the stored bitmap. Volatile fields hold the fetched
 * activity, the bitmap and two flags, so each instance shows the popup at most once after a
 * successful display.
 */
package torvafen.android.util;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;

import com.lantemex.ImageLoader;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import torvafen.android.activity.WebViewActivity;
import torvafen.android.activity.base.BaseActivity;
import torvafen.android.activity.discover.TopicCustemInfoActivity;
import torvafen.android.db.dao.CachedTimeDAO;
import torvafen.android.db.po.CachedType;
import torvafen.android.db.po.UserPushActivity;
import torvafen.android.libary.types.HttpUIExecuter;
import torvafen.android.libary.types.Uris;
import torvafen.android.libary.utils.CheckUtil;
import torvafen.android.libary.utils.ImageUtil;
import torvafen.android.libary.utils.JsonUtil;
import torvafen.android.libary.utils.http.request.Get;
import torvafen.android.libary.utils.http.request.Put;
import torvafen.android.view.SlidingPopupWindow;

/**
 * 检查服务器推送的活动，加载图片后弹窗展示。
 */
public class UserPushActivityUtil implements Target {

    /**
     * A no-argument Handler binds to the looper of the constructing thread, so the instance must
     * be built on a looper thread, such as the main thread.
     */
    private final Handler mHandler = new Handler();

    private final BaseActivity mActivity;
    private final View mRootView;

    public UserPushActivityUtil(BaseActivity activity, View rootView) {
        this.mActivity = activity;
        this.mRootView = rootView;
    }

    /**
     * Stays null until a reply parses; it then decides both the popup's target and whether to
     * fetch again.
     */
    private volatile UserPushActivity mUserPushPO;
    private volatile Bitmap mUserPushBitmap;
    private volatile boolean isServerChecked;
    private volatile boolean isAlerted;

    /**
     * Each call posts one task that runs 1000 ms later. Once a popup has been shown, further calls
     * do nothing.
     */
    public void scheduleCheck() {
        if (isAlerted) {
            // 本次使用已经弹出一次了
            return;
        }
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // A fetch happens only while nothing has been parsed and no request has succeeded
                // yet. A failed request leaves both unset, so the next scheduleCheck tries again.
                if (mUserPushPO == null && !isServerChecked) {
                    // 首先判断上次服务器的配置时间
                    long updateTime = CachedTimeDAO.getInstance().getCachedTime(CachedType.Time_PushActivity, 0);

                    HttpUIExecuter.execute(new Get(Uris.getServerPushActivity(updateTime)),
                            new HttpUIExecuter.HttpExecuteResult() {
                                @Override
                                public void onHttpResult(boolean result, String content) {

                                    if (result) {
                                        // Set on any successful reply, even one that parses to
                                        // null. That case stops all later fetches, and the else
                                        // branch then finds no bitmap.
                                        isServerChecked = true;
                                        mUserPushPO = JsonUtil.toObject(content, UserPushActivity.class);
                                        if (mUserPushPO != null) {
                                            // 保存服务器的配置时间
                                            CachedTimeDAO.getInstance().setValue(CachedType.Time_PushActivity, 0,
                                                    mUserPushPO.updateTime);

                                            // 加载活动图片
                                            ImageLoader.getInstance().loadImage(
                                                    ImageUtil.getImageUrlWidthMatchHeightWrap(mUserPushPO.picture),
                                                    UserPushActivityUtil.this);
                                        }
                                    }
                                }
                            });
                } else {
                    // If the image failed or is still loading, the bitmap is null and this run
                    // shows nothing.
                    if (mUserPushBitmap != null) {
                        popupUserActivity();
                    }
                }
            }
        }, 1000);
    }

    private void popupUserActivity() {
        // While the activity is paused nothing is shown and isAlerted stays false, so a later
        // scheduleCheck can show it.
        if (!mActivity.isPaused()) {
            SlidingPopupWindow menuWindow = new SlidingPopupWindow(mActivity, mUserPushBitmap,
                    new SlidingPopupWindow.SlidingPopupClosedListener() {
                        @Override
                        public void onClose(boolean dataViewNeedShow) {
                            // The listener gets a flag; only when it is true is the click reported
                            // and the target opened. Otherwise the popup just closes.
                            if (dataViewNeedShow) {
                                // 通知服务器
                                sendUserClickedPush();
                                // 打开View
                                openDataView();
                            }
                        }
                    });
            menuWindow.showAtLocation(mRootView, Gravity.CENTER, 0, 0);
            isAlerted = true;
        }
    }

    private void sendUserClickedPush() {
        // The PUT is sent with no result callback.
        if (mUserPushPO != null) {
            HttpUIExecuter.execute(new Put(Uris.putMarkServerPushActivityClicked(mUserPushPO.activityId)),
                    null);
        }
    }

    private void openDataView() {
        // Unknown or missing types open nothing.
        if (mUserPushPO == null || mUserPushPO.type == null) {
            return;
        }

        switch (mUserPushPO.type) {
            case POST:
                // For a post, data holds the post id and is converted to a long for the extra.
                mActivity.startActivity(new android.content.Intent(mActivity, TopicCustemInfoActivity.class).putExtra(TopicCustemInfoActivity.KEY_POST_ID, CheckUtil.longValue(mUserPushPO.data)));
                break;
            case WEB:
                WebViewActivity.launchUrl(mActivity, mUserPushPO.data);
                break;
            default:
                break;
        }
    }

    /**
     * On failure the bitmap stays null while the activity stays set, so later runs neither fetch
     * again nor show a popup.
     */
    @Override
    public void onBitmapFailed(Drawable errorDrawable) {
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        // A loaded picture is stored first, because later scheduled runs re-show it from this
        // field. The popup is then shown at once, without waiting for the next scheduled run.
        mUserPushBitmap = bitmap;
        popupUserActivity();
    }

    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {
    }
}
