/*
 * Sends HTTP requests through HttpConnector, wrapping each callback in HttpUIHandler so results
 * are handled on the main thread. Both the plain and multipart paths feed the same two handlers. A
 * successful response passes its JSON body to the caller. A 401 posts a kicked-out message through
 * the static Messager. Other failures are parsed as RestMessage and passed to ErrorHandler, and
 * listed network exceptions show a toast. The caller's HttpExecuteResult, when non-null, is always
 * told the outcome last.
 */
package torvafen.android.libary.types;


import torvafen.android.libary.R;
import java.io.EOFException;
import java.net.ConnectException;
import java.net.UnknownHostException;
import java.util.Map;

import torvafen.android.libary.utils.JsonUtils;
import torvafen.android.libary.utils.ToastHelper;
import torvafen.android.libary.utils.net.ErrorHandler;
import torvafen.android.libary.utils.net.HttpConnector;
import torvafen.android.libary.utils.request.HttpRequest;
import torvafen.android.libary.utils.response.HttpResponse;

public class HttpUIExecuter {
    /**
     * Shared by all requests; while it is null, a 401 response is not broadcast but the caller is
     * still told of the failure.
     */
    private static Messager mMessager;

    public static void setMessager(Messager messager) {
        mMessager = messager;
    }

    /**
     * The same flow as execute, except that dataSet is handed to enqueueMultipart with the
     * request.
     */
    public static void multipartExecute(HttpRequest req,
            Map<String, byte[]> dataSet, final HttpExecuteResult httpResult) {
        HttpConnector.enqueueMultipart(req, dataSet, new HttpUIHandler(
                new HttpConnector.HttpCallback() {
                    @Override
                    public void onException(Exception e) {
                        handleException(e, httpResult);
                    }

                    @Override
                    public void onDone(HttpResponse response) {
                        handleResult(response, httpResult);
                    }
                }));
    }

    public static void execute(HttpRequest req, final HttpExecuteResult httpResult) {
        HttpConnector.enqueue(req, new HttpUIHandler(new HttpConnector.HttpCallback() {
            @Override
            public void onException(Exception e) {
                handleException(e, httpResult);
            }

            @Override
            public void onDone(HttpResponse response) {
                handleResult(response, httpResult);
            }
        }));
    }

    /**
     * Runs on the main thread, because HttpUIHandler delivers onDone there; httpResult may be
     * null.
     */
    private static void handleResult(HttpResponse response, HttpExecuteResult httpResult) {
        if (response.isSuccessful()) {
            if (httpResult != null) {
                httpResult.onHttpResult(true, response.jsonData);
            }
        } else {
            // A 401 skips ErrorHandler entirely; only the kicked-out message goes out, with args
            // 0, 0 and no object.
            if (response.code == 401) {
                if (mMessager != null) {
                    mMessager.sendMessage(Msg.WS.WS_KICKED_OUT, 0, 0, null);
                }
            } else if (response != null) {
                RestMessage message = JsonUtils.fromJson(response.jsonData, RestMessage.class);
                // If the body does not yield a RestMessage, nothing goes to ErrorHandler, but the
                // caller below is still called with false.
                if (message != null) {
                	ErrorHandler.handle(message);
				}
            }
            if (httpResult != null) {
                httpResult.onHttpResult(false, response.jsonData);
            }
        }
    }

    private static void handleException(Exception e, HttpExecuteResult result) {
        // Only these three exception types show the no-network toast; any other exception reaches
        // just the callback.
        if (e instanceof UnknownHostException
                || e instanceof ConnectException
                || e instanceof EOFException) {
            ToastHelper.showToast(R.string.no_network_toast);
        }
        if (result != null) {
            // The caller gets the exception's message in place of a response body, and it can be
            // null.
            result.onHttpResult(false, e.getMessage());
        }
    }

    public interface HttpExecuteResult {
        void onHttpResult(boolean isOk, String response);
    }

    public interface ExecuteResultListener<T> {
        void onHttpResult(boolean OK, T data);
    }
}
