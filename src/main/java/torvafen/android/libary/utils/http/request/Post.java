/*
 * A Request fixed to the POST method for the given URI.
 */
package torvafen.android.libary.utils.http.request;

import java.net.URI;

public class Post extends Request {

    public Post(URI uri) {
        super("POST", uri);
    }
}
