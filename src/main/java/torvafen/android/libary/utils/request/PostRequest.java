/*
 * Sets up a POST request for the given URI, with default headers.
 */
package torvafen.android.libary.utils.request;

import java.net.URI;

public final class PostRequest extends HttpRequest {
    public PostRequest(URI uri) {
        this.method = "POST";
        this.uri = uri;
    }

}
