/*
 * Moves HttpConnector callbacks from whatever thread calls them onto the main thread. onDone and
 * onException put their value in a Message tagged OK or ERROR and send it to a Handler bound to
 * the main looper. handleCallback unpacks it and calls the wrapped callback with the matching
 * method.
 */
package torvafen.android.libary.types;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import torvafen.android.libary.utils.net.HttpConnector;
import torvafen.android.libary.utils.response.HttpResponse;

public class HttpUIHandler implements HttpConnector.HttpCallback {
    private Handler handler;
    /**
     * OK and ERROR only tell the two message kinds apart inside this object's own Handler.
     */
    private static final int OK = 16;
    private static final int ERROR = 17;
    private HttpConnector.HttpCallback callback;

    public HttpUIHandler(HttpConnector.HttpCallback callback) {
        this.callback = callback;
        handler = new Handler(Looper.getMainLooper(), handleCallback);
    }

    public HttpUIHandler(HttpHandlerListener<?> listener) {
        this(listener.toCallback());
    }

    /**
     * Java runs field initialisers before the constructor body, so this is already set when the
     * constructor passes it to the Handler.
     */
    Handler.Callback handleCallback = new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            // With a null callback, messages are consumed and dropped; returning true stops the
            // Handler from handling them further.
            if (callback != null) {
                if (msg.what == OK) {
                    callback.onDone((HttpResponse) msg.obj);
                } else if (msg.what == ERROR) {
                    callback.onException((Exception) msg.obj);
                }
            }
            return true;
        }
    };

    @Override
    public void onDone(HttpResponse response) {
        // Message.obtain takes a message from the platform pool instead of allocating a new one.
        Message msg = Message.obtain();
        msg.what = OK;
        msg.obj = response;
        handler.sendMessage(msg);
    }

    @Override
    public void onException(Exception e) {
        Message msg = Message.obtain();
        msg.what = ERROR;
        msg.obj = e;
        handler.sendMessage(msg);
    }

}
