// Stand-in for the Weibo SDK (com.sina.weibo.sdk, not served by any registry): makes the app API.
// The Weibo client is looked up by its package name, so with no client installed nothing is sent.
package com.sina.weibo.sdk.api.share;

import android.content.Context;
import android.content.pm.PackageManager;

public final class WeiboShareSDK {
    private static final String WEIBO_PACKAGE = "com.sina.weibo";

    private WeiboShareSDK() {
    }

    public static IWeiboShareAPI createWeiboAPI(final Context context, final String appKey) {
        return new IWeiboShareAPI() {
            private boolean registered;

            @Override
            public boolean registerApp() {
                registered = appKey != null && isWeiboAppInstalled();
                return registered;
            }

            @Override
            public boolean isWeiboAppInstalled() {
                try {
                    context.getPackageManager().getPackageInfo(WEIBO_PACKAGE, 0);
                    return true;
                } catch (PackageManager.NameNotFoundException e) {
                    return false;
                }
            }

            @Override
            public boolean sendRequest(SendMultiMessageToWeiboRequest request) {
                return registered && request != null && request.multiMessage != null;
            }
        };
    }
}
