/*
 * Bundles a Handler with a shared delay value and a lock object.
 */
package torvafen.android.modules.push;

import android.os.Handler;

public final class HandlerHolder {

    public Handler          handler = null;
    public volatile int     delaySeconds = 2;
    public Object           lock    = new Object();

    public HandlerHolder(Handler handler) {
        this.handler = handler;
    }

    public final void clearCallbacks() {
        // A null token matches everything, so every pending callback and message on this handler
        // is dropped.
        this.handler.removeCallbacksAndMessages(null);
    }
}
