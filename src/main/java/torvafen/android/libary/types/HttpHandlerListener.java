package torvafen.android.libary.types;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import torvafen.android.libary.utils.JsonUtils;
import torvafen.android.libary.utils.net.HttpConnector;
import torvafen.android.libary.utils.response.HttpResponse;

/**
 * Receives the answer of a request parsed as T, the type argument of the subclass (for example
 * {@code new HttpHandlerListener<TopicIndex>() {...}}). Wrapped in an HttpUIHandler it is called
 * on the main thread.
 */
public abstract class HttpHandlerListener<T> {

    public abstract void onPostComplete(T result);

    /**
     * A failed request or a failure answer; by default the listener gets a null result.
     */
    public void onPostError(Throwable e) {
        onPostComplete(null);
    }

    final HttpConnector.HttpCallback toCallback() {
        return new HttpConnector.HttpCallback() {
            @Override
            public void onDone(HttpResponse response) {
                if (response.isSuccessful()) {
                    onPostComplete(HttpHandlerListener.this.<T>parse(response.jsonData));
                } else {
                    onPostError(new IOException("HTTP " + response.code + " " + response.jsonData));
                }
            }

            @Override
            public void onException(Exception e) {
                onPostError(e);
            }
        };
    }

    @SuppressWarnings("unchecked")
    private <R> R parse(String json) {
        Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        return (R) JsonUtils.fromJson(json, type);
    }
}
