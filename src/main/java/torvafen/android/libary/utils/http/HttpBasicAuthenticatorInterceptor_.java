/*
 * Builds one shared instance lazily on the first getInstance_ call. The method is synchronized, so
 * first calls made at the same time all receive the same object.
 */
package torvafen.android.libary.utils.http;

import android.content.Context;

/**
 * Singleton form of HttpBasicAuthenticatorInterceptor (@EBean(scope = Singleton)), as the REST
 * clients get it.
 */
public final class HttpBasicAuthenticatorInterceptor_
    extends HttpBasicAuthenticatorInterceptor
{

    private static HttpBasicAuthenticatorInterceptor_ instance_;

    private HttpBasicAuthenticatorInterceptor_(Context context) {
    }

    public static synchronized HttpBasicAuthenticatorInterceptor_ getInstance_(Context context) {
        if (instance_ == null) {
            // Only the first call reads context, so it must be non-null there; later calls ignore
            // the argument.
            instance_ = new HttpBasicAuthenticatorInterceptor_(context.getApplicationContext());
        }
        return instance_;
    }
}
