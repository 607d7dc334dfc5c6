/*
 * A Request fixed to the DELETE method for the given URI.
 */
package torvafen.android.libary.utils.http.request;

import java.net.URI;

public class Delete extends Request {

    public Delete(URI uri) {
        super("DELETE", uri);
    }
}
