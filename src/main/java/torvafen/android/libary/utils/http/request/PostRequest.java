/*
 * Same as Post: a Request with method POST for the URI.
 */
package torvafen.android.libary.utils.http.request;

import java.net.URI;

public class PostRequest extends Request {

    public PostRequest(URI uri) {
        super("POST", uri);
    }
}
