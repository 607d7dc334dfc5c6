/*
 * Connects net.HttpConnector to this package. Each method hands its work to that class and turns
 * the result into an http.response.HttpResponse by copying code and jsonData into code and
 * content. The synchronous calls return the converted response or throw. postExecute either queues
 * a plain Runnable or wraps a Callback around the asynchronous enqueue.
 */
package torvafen.android.libary.utils.http;

import java.net.URI;
import java.util.Map;

import torvafen.android.libary.utils.http.response.HttpResponse;
import torvafen.android.libary.utils.request.HttpRequest;

/**
 * Requests through net.HttpConnector, answered as http.response.HttpResponse.
 */
public final class HttpConnector {

    private HttpConnector() {
    }

    /**
     * Adds the session key to the query, then the sign of the whole request.
     */
    public static URI appendSignSessionKey(URI uri, byte[] body) {
        // signUri receives the URI that already carries the session key, together with the raw
        // body.
        return torvafen.android.libary.utils.net.HttpConnector.signUri(
                URI.create(torvafen.android.libary.utils.net.HttpConnector.appendSessionKey(uri.toString())), body);
    }

    /**
     * Runs the request on the calling thread.
     */
    public static HttpResponse connect(HttpRequest request) throws Exception {
        return convert(torvafen.android.libary.utils.net.HttpConnector.execute2(request));
    }

    public static HttpResponse connectWithMultipart(HttpRequest request, Map<String, byte[]> parts) throws Exception {
        return convert(torvafen.android.libary.utils.net.HttpConnector.executeMultipart(request, parts));
    }

    public static void postExecute(Runnable runnable) {
        torvafen.android.libary.utils.net.HttpConnector.post(runnable);
    }

    /**
     * Runs the request on another thread; the callback is called on that thread.
     */
    public static void postExecute(HttpRequest request, final Callback callback) {
        // Both branches call callback without a null check, so callback must not be null.
        torvafen.android.libary.utils.net.HttpConnector.enqueue(request, new torvafen.android.libary.utils.net.HttpConnector.HttpCallback() {
            @Override
            public void onDone(torvafen.android.libary.utils.response.HttpResponse response) {
                // The conversion runs on the same thread that delivers the callback.
                callback.onDone(convert(response));
            }

            @Override
            public void onException(Exception e) {
                callback.onException(e);
            }
        });
    }

    private static HttpResponse convert(torvafen.android.libary.utils.response.HttpResponse response) {
        // Only the status code and body are carried over into the new response.
        return new HttpResponse(response.code, response.jsonData);
    }

    public interface Callback {

        void onDone(HttpResponse response);

        void onException(Exception e);
    }
}
