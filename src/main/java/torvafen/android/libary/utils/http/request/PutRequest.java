/*
 * Same as Put: a Request with method PUT for the URI.
 */
package torvafen.android.libary.utils.http.request;

import java.net.URI;

public class PutRequest extends Request {

    public PutRequest(URI uri) {
        super("PUT", uri);
    }
}
