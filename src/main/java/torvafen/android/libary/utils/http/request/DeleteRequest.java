/*
 * Same as Delete: a Request with method DELETE for the URI.
 */
package torvafen.android.libary.utils.http.request;

import java.net.URI;

public class DeleteRequest extends Request {

    public DeleteRequest(URI uri) {
        super("DELETE", uri);
    }
}
