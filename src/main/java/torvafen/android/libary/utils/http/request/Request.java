package torvafen.android.libary.utils.http.request;

import java.net.URI;

import torvafen.android.libary.utils.request.HttpRequest;

/**
 * A request of the given method to the given uri; the body is set with setData or setBody.
 */
public class Request extends HttpRequest {

    public Request(String method, URI uri) {
        this.method = method;
        this.uri = uri;
    }
}
