package torvafen.android.libary.utils.http;

import android.util.Log;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.api.rest.RestErrorHandler;
import org.springframework.core.NestedRuntimeException;
import org.springframework.web.client.HttpStatusCodeException;

import torvafen.android.libary.R;
import torvafen.android.libary.types.RestMessage;
import torvafen.android.libary.utils.JsonUtils;
import torvafen.android.libary.utils.ToastHelper;
import torvafen.android.libary.utils.net.ErrorHandler;
import torvafen.android.libary.view.dialog.LoadingHelper;

/**
 * Error handler of the REST clients. A server error (non-2xx with a RestMessage body) goes to
 * ErrorHandler; no answer at all shows the no-network toast. Both close the loading dialog
 * first, on the main thread.
 */
@EBean
public class RestClientErrorHandler implements RestErrorHandler {

    private LoadingHelper loadingDialog;

    public void setLoadingDialog(LoadingHelper loadingDialog) {
        this.loadingDialog = loadingDialog;
    }

    @Override
    public void onRestClientExceptionThrown(NestedRuntimeException e) {
        Log.e("UI", "rest client error", e);
        if (e instanceof HttpStatusCodeException) {
            showError(((HttpStatusCodeException) e).getResponseBodyAsString());
        } else {
            alertNoNetwork();
        }
    }

    @UiThread
    public void alertNoNetwork() {
        dismissLoading();
        ToastHelper.showToast(R.string.no_network_toast);
    }

    /**
     * msg is the body of the error response; a body that is no RestMessage shows nothing.
     */
    @UiThread
    public void showError(String msg) {
        dismissLoading();
        RestMessage message = JsonUtils.fromJson(msg, RestMessage.class);
        if (message != null) {
            ErrorHandler.handle(message);
        }
    }

    private void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismissLoading();
        }
    }
}
