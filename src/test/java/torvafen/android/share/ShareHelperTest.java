/*
 * Calls ShareHelper's QQ and WeChat share methods on a Robolectric activity and reads each outcome
 * from the toast they show. The outcome depends on which client package the shadow package manager
 * reports as installed.
 */
package torvafen.android.share;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import torvafen.android.libary.R;
import torvafen.android.libary.utils.ToastHelper;

@RunWith(RobolectricTestRunner.class)
public class ShareHelperTest {

    /**
     * Reads the title_text view inside the latest toast's custom view, so it fails if no toast of
     * that layout was shown.
     */
    private static String lastToast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.title_text)).getText().toString();
    }

    @Test
    public void shareReachesTheInstalledClientAndTellsTheUser() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // ToastHelper.toast is static and shared between tests; it is set for this activity here
        // and reset to null at the end.
        ToastHelper.toast = new ToastHelper.ToastWrapper(activity);

        // Without the QQ client the share fails.
        ShareHelper.shareUrlToQQ(false, activity, "标题", "内容", "http://127.0.0.1/p.png", "http://127.0.0.1/s/1");
        assertEquals("分享失败", lastToast());

        // With a package of this name installed in the shadow package manager, the next QQ share
        // reports success.
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        shadowOf(activity.getPackageManager()).installPackage(qq);
        ShareHelper.shareUrlToQQ(true, activity, "标题", "内容", "http://127.0.0.1/p.png", "http://127.0.0.1/s/1");
        assertEquals("分享成功 √", lastToast());

        // WeChat is not installed: the user is told so and nothing is sent.
        ShareHelper.shareWebpageToWeixin(activity, false, null, "http://127.0.0.1/s/1", "标题", "内容");
        assertEquals("您的手机中未安装微信，请安装后再使用分享到微信功能", lastToast());
        ToastHelper.toast = null;
    }
}
