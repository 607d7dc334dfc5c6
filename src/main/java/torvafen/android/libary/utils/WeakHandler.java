/*
 * Handler that holds its target only weakly and passes each message to onMessage together with
 * that target, dropping messages once the target has been collected.
 */
package torvafen.android.libary.utils;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public abstract class WeakHandler<T> extends Handler {

    private final WeakReference<T> ref;

    public WeakHandler(T referent) {
        
        ref = new WeakReference<>(referent);
    }

    @Override
    public final void handleMessage(Message msg) {
        T t = ref.get();
        if (t != null) {
            onMessage(t, msg);
        }
    }

    public abstract void onMessage(T t, Message msg);
}
