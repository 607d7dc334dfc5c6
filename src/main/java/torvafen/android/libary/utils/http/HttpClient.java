package torvafen.android.libary.utils.http;

import torvafen.android.libary.utils.net.HttpConnector;
import torvafen.android.libary.utils.request.HttpRequest;

/**
 * Runs a request on another thread; the callback (an HttpUIHandler for the main thread, or null)
 * gets the answer.
 */
public final class HttpClient {

    private HttpClient() {
    }

    public static void execute(HttpRequest request, HttpConnector.HttpCallback callback) {
        HttpConnector.enqueue(request, callback);
    }

    public interface Callback extends HttpConnector.HttpCallback {
    }
}
