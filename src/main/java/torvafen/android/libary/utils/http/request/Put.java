/*
 * A Request fixed to the PUT method for the given URI.
 */
package torvafen.android.libary.utils.http.request;

import java.net.URI;

public class Put extends Request {

    public Put(URI uri) {
        super("PUT", uri);
    }
}
