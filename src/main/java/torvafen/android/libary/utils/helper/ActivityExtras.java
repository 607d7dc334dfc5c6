/*
 * Holds the context it was created with. getInstance and from both build a new instance on every
 * call, so nothing is cached or shared between calls.
 */
package torvafen.android.libary.utils.helper;

import android.content.Context;

/**
 * 页面的启动参数, 由生成的X_页面在onCreate前注入
 */
public final class ActivityExtras {
    private final Context context;

    private ActivityExtras(Context context) {
        this.context = context;
    }

    public static ActivityExtras getInstance(Context context) {
        return new ActivityExtras(context);
    }

    public static ActivityExtras from(Context context) {
        return getInstance(context);
    }
}
