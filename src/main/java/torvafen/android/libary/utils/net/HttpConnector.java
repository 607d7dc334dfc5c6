/*
 * Sends signed REST requests through OkHttp, either blocking or on a shared cached thread pool.
 * Every request path runs signUri first, which hashes the raw path and query with up to 100 body
 * bytes and appends the Base64 result as a sign parameter. doRequest then builds a client, copies
 * headers, picks the verb and reads the whole reply as text into an HttpResponse. Multipart
 * uploads build their body by hand with a fixed boundary that must match MULTIPART_TYPE, and the
 * enqueue variants report back through HttpCallback on a pool thread.
 */
package torvafen.android.libary.utils.net;

import android.util.Base64;
import android.util.Log;

import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.internal.Util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.apache.http.client.utils.URIUtils;

import torvafen.android.libary.types.Uris;
import torvafen.android.libary.utils.request.HttpRequest;
import torvafen.android.libary.utils.response.HttpResponse;

/**
 * http连接的方法都放到这里<br>
 * 网络连接，okhttp
 */
public final class HttpConnector {

    static {
        // These properties are set once for the whole process, when the class is first loaded and
        // before any client is built.
        System.setProperty("http.keepAlive", "true");
        System.setProperty("okhttp.npn", "http/1.1");
        System.setProperty("sun.net.http.retryPost", "false");
    }

    /**
     * Shared by enqueue, enqueueMultipart and post. The pool creates threads on demand and reuses
     * idle ones.
     */
    private static ExecutorService executor = Executors.newCachedThreadPool();

    public static OkHttpClient createClient() {
        // doRequest calls this for every request. Connect times out after 30 s; read and write
        // each time out after 90 s.
        OkHttpClient okHttpClient = new OkHttpClient();
        okHttpClient.setConnectTimeout(30000, TimeUnit.MILLISECONDS);
        okHttpClient.setWriteTimeout(90000, TimeUnit.MILLISECONDS);
        okHttpClient.setReadTimeout(90000, TimeUnit.MILLISECONDS);
        return okHttpClient;
    }

    public static HttpResponse execute2(HttpRequest request) throws Exception {
        byte[] body = null;
        // With no data, or data with no remaining bytes, body stays null. Signing then covers only
        // the path and query, and doRequest sends an empty body.
        if (request.data != null && request.data.hasRemaining()) {
            body = request.data.array();
        }
        URI signedUri = signUri(request.uri, body);
        // Non-multipart requests are always sent with the JSON media type.
        return doRequest(signedUri.toURL(), request.method, JSON_TYPE, body, request.getHeaders());
    }

    public static HttpResponse execute(HttpRequest request) throws Exception {
        return execute2(request);
    }

    /**
     * Http链接 (PUT,POST,DELETE)<br>
     *
     * @return 返回结果
     */
    private static HttpResponse doRequest(URL uri, String method, MediaType type, byte[] body, Map<String, String> headers) throws Exception {
        OkHttpClient client = createClient();
        // A null or empty body becomes a zero-length body of the given type, so PUT and POST still
        // carry one.
        RequestBody requestBody = body != null && body.length > 0 ?
                RequestBody.create(type, body)
                : RequestBody.create(type, Util.EMPTY_BYTE_ARRAY);

        Request.Builder requestBuilder;
        requestBuilder = new Request.Builder()
                .url(uri);
        // headers is iterated directly, so getHeaders must not return null.
        for (Map.Entry<String, String> header : headers.entrySet()) {
            // OkHttp asks for gzip itself and then unzips the body; asked for here, it would not.
            if (!"Accept-Encoding".equals(header.getKey())) {
                requestBuilder.header(header.getKey(), header.getValue());
            }
        }

        // Any other method leaves OkHttp's default GET and ignores requestBody. DELETE is sent
        // without a body.
        if (HttpRequest.isPut(method)) {
            requestBuilder.put(requestBody);
        } else if (HttpRequest.isPost(method)) {
            requestBuilder.post(requestBody);
        } else if (HttpRequest.isDelete(method)) {
            requestBuilder.delete();
        }

        // Blocks the calling thread; network failures propagate as exceptions to the caller.
        com.squareup.okhttp.Response response = client
                .newCall(requestBuilder.build())
                .execute();

        HttpResponse httpResponse = new HttpResponse();
        httpResponse.code = response.code();
        // string() reads the entire body into memory. Error status codes are returned in code
        // rather than thrown.
        httpResponse.jsonData = response.body()
                .string();

        // Only the path is logged, so the query, including sign, is left out of the log.
        Log.i("UI", "HttpConnector, connect, method:" + method
                + ", url:" + uri.getPath()
                + ", responseCode:" + httpResponse.code);
        return httpResponse;
    }

    public static URI signUri(URI uri, byte[] body) {
        // The signed text is the raw path plus "?" and the raw query when one exists, for example
        // /api/user?id=5. The sign parameter itself is never part of the input.
        String interfaceName = uri.getRawPath();
        boolean hasQuery = uri.getRawQuery() != null;
        if (hasQuery) {
            interfaceName += "?" + uri.getRawQuery();
        }
        String signature = "sign=" + Base64.encodeToString(RequestSigner.sign(interfaceName, body), Base64.NO_WRAP);
        String signQuery = signature;
        if (hasQuery) {
            // The existing query stays first and sign goes last: id=5 becomes id=5&sign=<base64>.
            signQuery = uri.getRawQuery().concat("&").concat(signature);
        }
        try {
            // If rebuilding fails, the original unsigned URI is returned and the error is only
            // logged.
            uri = URIUtils.createURI(uri.getScheme(), uri.getHost(), uri.getPort(), uri.getPath(), signQuery, uri.getFragment());
        } catch (URISyntaxException e) {
            Log.e("UI", "sign url error.", e);
        }
        return uri;
    }

    public static String appendSessionKey(String url) {
        String queryParam = Uris.getSessionKeyQuery();
        return appendQuery(url, queryParam);
    }

    public static String appendQuery(String url, String queryParam) {
        try {
            URI uri = URI.create(url);
            String query = uri.getRawQuery() == null ? queryParam : uri.getRawQuery() + "&" + queryParam;
            return URIUtils.createURI(uri.getScheme(), uri.getHost(), uri.getPort(), uri.getPath(), query, uri.getFragment()).toString();
        } catch (Exception e) {
            return url;
        }
    }

    public static final MediaType JSON_TYPE = MediaType.parse("application/json; charset=utf-8");

    public static final MediaType TEXT_TYPE = MediaType.parse("text/plain; charset=utf-8");

    /**
     * Multipart content type 类型
     */
    public static final MediaType MULTIPART_TYPE = MediaType.parse("multipart/form-data;boundary=asdfaksjasdf; charset=utf-8");

    /**
     * 构建 multipart body (formBoundary)
     */
    private static byte[] buildMultipartBody(Map<String, ?> uploadImageMap) {
        // Must equal the boundary declared in MULTIPART_TYPE, or the server cannot split the
        // parts.
        String formBoundary = "asdfaksjasdf";
        // A null or empty map gives a null body, so executeMultipart signs only the path and sends
        // an empty body.
        if (uploadImageMap == null || uploadImageMap.isEmpty()) {
            return null;
        }
        try {
            byte[] lineEnd = "\r\n".getBytes("UTF-8");
            String fileStart = "--" + formBoundary + "\r\n";
            byte[] fileStartB = fileStart.getBytes("UTF-8");
            String fileEnd = "--" + formBoundary + "--" + "\r\n";
            byte[] fileEndB = fileEnd.getBytes("UTF-8");
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            // Each entry writes a boundary line, a Content-Disposition header using the key as
            // both name and filename, a blank line, the raw bytes and CRLF. Values must be byte[],
            // or the cast throws ClassCastException. Part order follows the map's key order.
            for (String key : uploadImageMap.keySet()) {
                byteArrayOutputStream.write(fileStartB);
                // write data
                String formField = "Content-Disposition: form-data;"
                        + " name=\"" + key
                        + "\";filename=\"" + key
                        + "\"" + "\r\n";
                byte[] formFieldB = formField.getBytes("UTF-8");
                byteArrayOutputStream.write(formFieldB);
                // write empty line, write data
                byteArrayOutputStream.write(lineEnd);
                byteArrayOutputStream.write((byte[]) uploadImageMap.get(key));
                // write end lineEnd
                byteArrayOutputStream.write(lineEnd);
            }
            // The closing boundary is written once, after all parts.
            byteArrayOutputStream.write(fileEndB);
            byte[] body = byteArrayOutputStream.toByteArray();
            byteArrayOutputStream.close();
            return body;
        } catch (IOException e) {
            // A failure while encoding makes the whole body null rather than partial.
            return null;
        }
    }

    /**
     * 提交文件，multipart<br>
     * 非UI线程
     */
    public static HttpResponse executeMultipart(HttpRequest request, Map<String, ?> uploadImageMap) throws Exception {
        byte[] body = buildMultipartBody(uploadImageMap);
        // The signature covers the first 100 bytes of the multipart body, which start with the
        // boundary line and the first part's header.
        URI signedUri = signUri(request.uri, body);
        return doRequest(signedUri.toURL(), request.method, MULTIPART_TYPE, body, request.getHeaders());
    }

    /**
     * Executes http request and call callback when done or exception occurred. The callback is called on a separate
     * thread.
     *
     * @param request  http request object
     * @param callback callback will be called on seperate thread after execution end.
     */
    public static void enqueue(final HttpRequest request, final HttpCallback callback) {
        executor.execute(new Runnable() {

            // Runs on a pool thread, and the callback is invoked on that same thread, not the UI
            // thread.
            public final void run() {
                try {
                    HttpResponse response = execute2(request);
                    // A response that isSuccessful rejects is only logged and is still passed to
                    // onDone.
                    if (response != null && !response.isSuccessful()) {
                        Log.e("UI", "HttpConnector, postExecute failed, request:" + request.toString());
                    }
                    if (callback != null) {
                        callback.onDone(response);
                    }
                } catch (Exception e) {
                    // Exceptions from signing, building or the network are passed to onException.
                    // With a null callback they are only logged.
                    Log.e("UI", "HttpConnector, postExecute exception, request:" + request.toString(), e);
                    if (callback != null) {
                        callback.onException(e);
                    }
                }
            }
        });
    }

    public static void enqueueMultipart(final HttpRequest request, final Map<String, byte[]> uploadImageMap,
                                        final HttpCallback callback) {
        executor.execute(new Runnable() {

            public final void run() {
                try {
                    // Same flow as enqueue, but the body is built by buildMultipartBody.
                    HttpResponse response = executeMultipart(request, uploadImageMap);
                    if (response != null && !response.isSuccessful()) {
                        Log.e("UI", "HttpConnector, postExecute failed, request:" + request.toString());
                    }
                    if (callback != null) {
                        callback.onDone(response);
                    }
                } catch (Exception e) {
                    Log.e("UI", "HttpConnector, postMultipartExecute exception, request:" + request.toString(), e);
                    if (callback != null) {
                        callback.onException(e);
                    }
                }
            }
        });
    }

    /**
     * Posts given runnable on seperate thread.
     *
     * @param runnable runnable to be run on separate thread.
     */
    public static void post(Runnable runnable) {
        // Shares the request pool, so long-running tasks here run alongside network calls.
        executor.execute(runnable);
    }

    /*
     * HttpCallback should handle error by itself. For http error, status code should be set to the status code of response. For exception,
     * exception should be added into the param.
     */
    public interface HttpCallback {

        /**
         * Receives any completed response, including error status codes.
         */
        void onDone(HttpResponse response);

        /**
         * Receives exceptions thrown while the request is being built or executed.
         */
        void onException(Exception e);
    }
}
