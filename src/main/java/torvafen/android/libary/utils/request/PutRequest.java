/*
 * Sets up a PUT request for the given URI, with default headers.
 */
package torvafen.android.libary.utils.request;

import java.net.URI;

public final class PutRequest extends HttpRequest {

    public PutRequest(URI uri) {
        this.method = "PUT";
        this.uri = uri;
    }

}
