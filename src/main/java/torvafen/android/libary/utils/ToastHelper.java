/*
 * Shows text in a custom toast through one static ToastWrapper, which a caller must assign before
 * showToast does anything. The wrapper inflates its view once, holds the context weakly, and
 * creates a new Toast for each display after cancelling the previous one. Rapid calls therefore
 * replace each other on screen instead of queuing.
 */
package torvafen.android.libary.utils;


import torvafen.android.libary.R;
import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import java.lang.ref.WeakReference;

public final class ToastHelper {

    /**
     * While this stays null, both showToast overloads return without doing anything.
     */
    public static ToastWrapper toast = null;

    public synchronized static void showToast(int textRes) {
        if (toast != null) {
            ToastWrapper wrapper = toast;
            wrapper.textView.setText(textRes);
            wrapper.display();
        }
    }

    public synchronized static void showToast(CharSequence text) {
        if (toast != null) {
            ToastWrapper wrapper = toast;
            wrapper.textView.setText(text);
            wrapper.display();
        }
    }

    public final static class ToastWrapper {

        public WeakReference<Context> contextRef = null;

        private Toast toast;

        private View view;

        TextView textView;

        public ToastWrapper(Context context) {
            contextRef = new WeakReference<Context>(context);
            view = LayoutInflater.from(context).inflate(R.layout.toast_view, null);
            textView = (TextView) view.findViewById(R.id.title_text);
        }

        /**
         * This is synchronized on the wrapper so that cancelling the old toast and creating the
         * new one cannot interleave between threads.
         */
        final synchronized void display() {
            try {
                if (toast != null) {
                    toast.cancel();
                    toast = null;
                }

                // Text longer than 14 characters is shown long. For example, 15 characters give
                // LENGTH_LONG and 14 give LENGTH_SHORT.
                int duration = textView.getText().length() > 14 ? Toast.LENGTH_LONG
                        : Toast.LENGTH_SHORT;
                toast = new Toast(contextRef.get());
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.setDuration(duration);
                toast.setView(view);
                toast.show();
            } catch (Exception e) {
                Log.e("UI", "toast exception", e);
            }
        }
    }
}
