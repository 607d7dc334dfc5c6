/*
 * Checks, after user data has loaded, whether to prompt the user to finish their profile. It also
 * opens the profile screen. The prompt appears at most once per seven days, and only in the parent
 * version when the profile has no picture. The time stored in the global settings is the throttle
 * state shared across calls. The dialog's confirm button leads to openUserProfile.
 */
package torvafen.android.util;

import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import torvafen.android.activity.R;
import torvafen.android.activity.setting.UserProfileActivity;
import torvafen.android.db.GlobalSettings;
import torvafen.android.db.po.login.LoginResult;
import torvafen.android.libary.types.VersionDefine;
import torvafen.android.libary.view.PromptDialog;

/**
 * 用户引导，例如用户信息完善
 */
public class UserGuideUtil {

    /**
     * 打开用户信息页面
     */
    public static void openUserProfile(Context context) {
        // The context must be able to start an activity; this method adds no flags for a
        // non-activity context.
        Intent intent = new Intent(context, UserProfileActivity.class);
        context.startActivity(intent);
    }

    /**
     * 加载完用户信息后检查用户引导
     */
    public static void checkUserHelpTip(final Context context, FragmentManager fragmentManager,
            LoginResult loginResponse) {
        // A null login result means nothing to check, and no stored time is touched.
        if (loginResponse == null) {
            return;
        }
        boolean userPicutreTip = false;
        // The stored time is that of the last prompt, so the week is counted from it.
        long lastTipTime = GlobalSettings.getLastTipTime();
        long nowTime = System.currentTimeMillis();
        // Seven days is 1000*60*60*24*7 = 604,800,000 ms, which still fits in an int. A prompt
        // shown 3 days ago gives a gap of about 259,200,000 ms, so the method stops here.
        if (nowTime - lastTipTime <= 1000 * 60 * 60 * 24 * 7) {
            // 一周最多提示一次
            return;
        }
        // In any other version the flag stays false, so the method returns below without showing
        // anything.
        if (VersionDefine.isParentVersion()) {
            // 未完善用户头像，浮窗提示
            if (loginResponse.getUserProfile() != null
                    && TextUtils.isEmpty(loginResponse.getUserProfile().getPicture())) {
                // A missing user profile object does not count as a missing picture, so no prompt
                // is shown for it.
                userPicutreTip = true;
            }
        }

        if (!userPicutreTip) {
            return;
        }
        // The time is saved only when a prompt is really shown. It is saved before the dialog
        // opens, so choosing "later" still starts a new seven-day wait.
        GlobalSettings.setLastTipTime(nowTime);

        // 弹出提示框，可暂时忽略
        PromptDialog.newInstance(fragmentManager, new PromptDialog.DialogCallback() {
            @Override
            public void onButtonClicked() {
                // 去完善信息
                openUserProfile(context);
            }
        }, new PromptDialog.DialogCallback() {
            // The "later" button has no action beyond closing.
            @Override
            public void onButtonClicked() {
            }
        }, context.getResources().getString(R.string.dialog_alert_title),
                context.getResources().getString(R.string.tip_no_user_picture), R.string.complete_info,
                R.string.complete_later);
    }
}
