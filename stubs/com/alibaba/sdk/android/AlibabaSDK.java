// Stand-in for the Alibaba (Baichuan) SDK (com.alibaba.sdk.android, not served by any registry).
// Initialisation registers the plugin services the app asks for (the Qupai recorder service) and
// reports success on the main thread; before that getService answers null.
package com.alibaba.sdk.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.sdk.android.callback.InitResultCallback;
import com.duanqu.qupai.sdk.android.QupaiService;

import java.util.HashMap;
import java.util.Map;

public final class AlibabaSDK {
    private static final Map<Class<?>, Object> services = new HashMap<Class<?>, Object>();
    private static boolean debug;

    private AlibabaSDK() {
    }

    public static void turnOnDebug() {
        debug = true;
    }

    public static void asyncInit(final Context context, final InitResultCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (context == null) {
                    callback.onFailure(-1, "no context");
                    return;
                }
                synchronized (services) {
                    if (!services.containsKey(QupaiService.class)) {
                        services.put(QupaiService.class, QupaiService.Factory.create());
                    }
                }
                callback.onSuccess();
            }
        });
    }

    public static <T> T getService(Class<T> type) {
        synchronized (services) {
            return type.cast(services.get(type));
        }
    }
}
