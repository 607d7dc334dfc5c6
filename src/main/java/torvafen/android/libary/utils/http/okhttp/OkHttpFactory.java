package torvafen.android.libary.utils.http.okhttp;

import org.springframework.http.client.SimpleClientHttpRequestFactory;

/**
 * Request factory of the REST clients, with the time-outs of HttpConnector.createClient
 * (30 s to connect, 90 s to read).
 */
public class OkHttpFactory extends SimpleClientHttpRequestFactory {

    public OkHttpFactory() {
        setConnectTimeout(30000);
        setReadTimeout(90000);
    }
}
