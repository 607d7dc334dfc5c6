/*
 * Gates actions behind login in parent builds only.
 */
package torvafen.android.helper;

import android.content.Context;
import android.content.Intent;

import torvafen.android.db.DbContextHolder;
import torvafen.android.libary.types.Intents;
import torvafen.android.libary.types.VersionDefine;
import torvafen.android.libary.utils.ToastHelper;

public final class LoginGuard {

    /**
     * 检查是否登录，没有登录则跳转到登录页面
     */
    public static boolean checkLoginOrRedirect(Context context) {
        // Other builds always get true. In a parent build with no stored login result, it shows a
        // toast, starts the login activity and returns false.
        boolean isLogin = true;
        if (VersionDefine.isParentVersion() && !isLoggedIn()) {
            ToastHelper.showToast("您还没有登录,请登录后继续操作");
            Intent authIntent = new Intent(Intents.Activity.getLogin());
            context.startActivity(authIntent);

            isLogin = false;
        }

        return isLogin;
    }

    /**
     * Counts as logged in when the system database holds a non-null login result.
     */
    public static boolean isLoggedIn() {
        return DbContextHolder.getSystemDb().getLoginResult() != null;
    }
}
