/*
 * A Request fixed to the GET method for the given URI.
 */
package torvafen.android.libary.utils.http.request;

import java.net.URI;

public class Get extends Request {

    public Get(URI uri) {
        super("GET", uri);
    }
}
