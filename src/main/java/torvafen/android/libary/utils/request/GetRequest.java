/*
 * Sets up a GET request for the given URI, with default headers.
 */
package torvafen.android.libary.utils.request;

import java.net.URI;

public final class GetRequest extends HttpRequest {
    public GetRequest(URI uri) {
        this.method = "GET";
        this.uri = uri;
    }
}
