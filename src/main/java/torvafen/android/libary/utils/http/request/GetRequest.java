/*
 * Same as Get: a Request with method GET for the URI.
 */
package torvafen.android.libary.utils.http.request;

import java.net.URI;

public class GetRequest extends Request {

    public GetRequest(URI uri) {
        super("GET", uri);
    }
}
