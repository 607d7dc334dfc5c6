/*
 * Base for background tasks that report a Boolean outcome to an UploadCallback. onPostExecute
 * forwards the result to notifyResult, which calls the callback with that flag, the message and
 * the result payload, unless silent is set or no callback is registered.
 */
package torvafen.android.libary.utils.upload;

import android.os.AsyncTask;

public abstract class CallbackTask<T> extends AsyncTask {

    protected String message = "";
    protected boolean silent = false;
    public Object result = null;
    protected UploadCallback callback = null;
    protected ProgressListener progressCallback = null;

    @Override
    protected void onPostExecute(Object result) {
        notifyResult((Boolean)result);
    }

    protected void notifyResult(Boolean result) {
        if (!silent && callback != null) {
            callback.onResult(result, message, this.result);
        }
    }

    public final void setCallback(UploadCallback listener) {
        this.callback = listener;
    }

    public final void setProgressCallback(ProgressListener listener) {
        this.progressCallback = listener;
    }

    public final void setMessage(String message) {
        this.message = message;
    }

}
