/*
 * Sets up a DELETE request for the given URI, with default headers.
 */
package torvafen.android.libary.utils.request;

import java.net.URI;

public final class DeleteRequest extends HttpRequest {
    public DeleteRequest(URI uri) {
        this.method = "DELETE";
        this.uri = uri;
    }
}
