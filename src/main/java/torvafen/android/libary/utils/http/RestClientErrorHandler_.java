/*
 * Subclass of RestClientErrorHandler that posts alertNoNetwork and showError to a Handler on the
 * main Looper. Callers on any thread therefore get the inherited UI behaviour run on the main
 * thread. getInstance_ builds a new instance on every call, and rebind swaps the stored Context.
 */
package torvafen.android.libary.utils.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class RestClientErrorHandler_
    extends RestClientErrorHandler
{

    private Handler handler_ = new Handler(Looper.getMainLooper());
    private Context context_;

    private RestClientErrorHandler_(Context context) {
        context_ = context;
        init_();
    }

    public static RestClientErrorHandler_ getInstance_(Context context) {
        return new RestClientErrorHandler_(context);
    }

    private void init_() {
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    @Override
    public void alertNoNetwork() {
        // The super call is wrapped in a Runnable because it runs later, after this method has
        // returned.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                RestClientErrorHandler_.super.alertNoNetwork();
            }

        }
        );
    }

    @Override
    public void showError(final String msg) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                // msg is final so that the Runnable can capture it.
                RestClientErrorHandler_.super.showError(msg);
            }

        }
        );
    }

}
