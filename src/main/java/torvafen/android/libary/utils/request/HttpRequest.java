/*
 * Carries one HTTP request made of a method string, a target URI, an optional body buffer and a
 * header map. Subclasses fix the method in their constructors, setData and setBody fill the body,
 * and callers change headers through getHeaders.
 */
package torvafen.android.libary.utils.request;

import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

public class HttpRequest {
    /**
     * 所有http的请求的默认header
     */
    private static final Map<String, String> defaultHeaders = new HashMap<String, String>();
    static {
        defaultHeaders.put("X-OkHttp-Npn", "http/1.1");
        defaultHeaders.put("Accept", "application/json");
        defaultHeaders.put("Accept-Charset", "UTF-8");
        defaultHeaders.put("Accept-Encoding", "gzip");
        defaultHeaders.put("Content-Type", "application/json;charset=UTF-8");
    }
    /**
     * 此请求的固有header
     */
    private Map<String, String> headers = new HashMap<String, String>(defaultHeaders);

    public String method;

    public URI uri;

    public ByteBuffer data;

    public HttpRequest() {
    }

    /**
     * A null array is ignored and leaves any earlier body in place; the buffer wraps the caller's
     * array, so later edits to that array show in the body.
     */
    public final void setData(byte[] data) {
        if (data != null) {
            this.data = ByteBuffer.wrap(data);
        }
    }

    /**
     * The body is encoded as UTF-8. Null is ignored, and an encoding failure is only logged, which
     * leaves the previous body.
     */
    public final void setData(String data) {
        if (data != null) {
            try {
                this.data = ByteBuffer.wrap(data.getBytes("UTF-8"));
            } catch (UnsupportedEncodingException e) {
                Log.e("UI", "httprequest setData error", e);
            }
        }
    }

    public final void setBody(String body) {
        setData(body);
    }

    public final void setBody(byte[] body) {
        setData(body);
    }

    /**
     * Returns this instance's own map, copied from the defaults at construction, so changes affect
     * only this request.
     */
    public final Map<String, String> getHeaders() {
        return headers;
    }

    /**
     * These checks need an exact, case-sensitive match, so a null or lowercase method gives false.
     */
    public static boolean isPost(final String method) {
        return "POST".equals(method);
    }

    public static boolean isDelete(final String method) {
        return "DELETE".equals(method);
    }

    public static boolean isPut(final String method) {
        return "PUT".equals(method);
    }

    @Override
    public String toString() {
        // Only the URI path is printed, so host and query stay out of logs.
        return "HttpRequest [method=" + method + ", uri=" + (uri == null ? null : uri.getPath()) + ", headers=" + headers + ", data=" + data + "]";
    }
}
