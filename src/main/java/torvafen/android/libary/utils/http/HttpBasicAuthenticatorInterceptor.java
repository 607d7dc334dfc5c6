/*
 * Spring interceptor, kept as a singleton bean, that moves each outgoing request onto the API
 * server. It takes the request's relative path and query and builds an absolute URI under
 * /api/rest/. HttpConnector then appends a session signature computed from the body. A fresh
 * OkHttp request carrying the original method and headers is passed on down the chain.
 */
package torvafen.android.libary.utils.http;

import android.util.Log;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

import org.androidannotations.annotations.EBean;
import org.apache.http.client.utils.URIUtils;
import org.springframework.http.HttpRequest;
import org.springframework.http.client.ClientHttpRequest;
import org.springframework.http.client.ClientHttpRequestExecution;
import org.springframework.http.client.ClientHttpRequestInterceptor;
import org.springframework.http.client.ClientHttpResponse;

import torvafen.android.libary.types.UrisServerDefine;
import torvafen.android.libary.utils.http.okhttp.OkHttpFactory;

@EBean(scope = EBean.Scope.Singleton)
public class HttpBasicAuthenticatorInterceptor implements ClientHttpRequestInterceptor {

    @Override
    public ClientHttpResponse intercept(HttpRequest request, byte[] data, ClientHttpRequestExecution execution)
        throws IOException {
        // This sets a process-wide system property on every call, which turns on HTTP keep-alive
        // for connection classes that read it.
        System.setProperty("http.keepAlive", "true");

        URI requestUri = request.getURI();
        try {
            // Rewrite the relative request onto the API root and sign it
            URI newUri = URIUtils.createURI("http", UrisServerDefine.DEFAULT_API_SERVER_ADDR, UrisServerDefine.HTTP_API_PORT, "/api/rest/"
                + requestUri.getPath(), requestUri.getQuery(), null);
            requestUri = HttpConnector.appendSignSessionKey(newUri, data);
        } catch (URISyntaxException e) {
            Log.e("UI", "HttpBasicAuthenticatorInterceptor", e);
        }

        ClientHttpRequest newRequest = new OkHttpFactory().createRequest(requestUri, request.getMethod());
        // The caller's headers are copied into the new request so they still reach the server.
        newRequest.getHeaders().putAll(request.getHeaders());
        Log.i("UI", "Calling:" + newRequest.getURI().getPath());
        return execution.execute(newRequest, data);
    }
}
