/*
 * Sharing confirmation dialog on the platform DialogFragment. It shows a title, an image loaded
 * from a URL and a content text, and reports Send as true and Cancel as false to a ShareListener.
 * show() replaces any fragment tagged "dialog_share_zone_inside", passes the three strings in the
 * arguments, which setArguments() caches, and commits. onCreateDialog() inflates the view and
 * wraps it in a ThemedAlertDialog with the two buttons.
 */
package torvafen.android.libary.view.dialog;


import torvafen.android.libary.R;
import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.lantemex.ImageLoader;

import torvafen.android.libary.view.ThemedAlertDialog;

public class ShareNativeDialog extends DialogFragment {
    /**
     * Kept only in this field and not in the arguments, so a dialog rebuilt from its arguments
     * alone has no listener and its buttons report nothing.
     */
    private ShareListener listener;
    private String title;
    private String content;
    private String bitmapUrl;

    private TextView titleView;
    private ImageView imageView;
    private TextView contentView;

    public static DialogFragment show(FragmentManager fragmentManager, ShareListener shareListener, String title, String content, String bitmapUrl) {
        FragmentTransaction ft = fragmentManager.beginTransaction();
        Fragment prev = fragmentManager.findFragmentByTag("dialog_share_zone_inside");
        if (prev != null) {
            ft.remove(prev);
        }
        ShareNativeDialog dialog = new ShareNativeDialog();
        Bundle args = new Bundle();
        args.putString("titleData", title);
        args.putString("contentData", content);
        args.putString("bitmapUrlData", bitmapUrl);
        dialog.setArguments(args);
        dialog.show(ft, "dialog_share_zone_inside");
        // Assigning after show() still works, because both button handlers read the field when
        // clicked, not when the dialog is built.
        dialog.listener = shareListener;
        return dialog;
    }

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        // Expects a non-null bundle; the cached strings fill the three views in onCreateDialog().
        title = args.getString("titleData");
        content = args.getString("contentData");
        bitmapUrl = args.getString("bitmapUrlData");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = null;
        Activity activity = getActivity();
        if (activity != null) {
            View view = LayoutInflater.from(activity).inflate(R.layout.dialog_share_to_native, null);

            titleView = (TextView) view.findViewById(R.id.mShareTitle);
            imageView = (ImageView) view.findViewById(R.id.mShareImage);
            contentView = (TextView) view.findViewById(R.id.mShareContent);

            titleView.setText(title);
            // Loading is handed to ImageLoader with the URL and target view, so the image can
            // appear after the dialog is already showing.
            ImageLoader.getInstance().display(bitmapUrl, imageView);
            contentView.setText(content);

            dialog = new ThemedAlertDialog(activity).setView(view)
                    .setPositiveButton(R.string.send, new DialogInterface.OnClickListener() {
                        @Override
                        public final void onClick(DialogInterface dialog, int which) {
                            // The listener is checked on every click, so a missing listener turns
                            // either button into a plain close.
                            if (listener != null) {
                                listener.onShareResult(true);
                            }
                        }
                    }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public final void onClick(DialogInterface dialog, int which) {
                            if (listener != null) {
                                listener.onShareResult(false);
                            }
                        }
                    }).create();
            // Non-cancelable on the fragment, and not closed by outside touches, so only the two
            // buttons end the dialog.
            setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        return dialog;
    }

    public interface ShareListener {
        void onShareResult(boolean result);
    }
}
