/*
 * Shows a bitmap in a title-less dialog fragment with a close button, and reports a tap on the
 * image to an AdClickListener. The static show() builds the fragment and passes the bitmap in the
 * arguments bundle, which setArguments() also caches in a field. It commits the fragment under the
 * tag "InputReplyDialog", the same tag InputReplyDialog uses, so showing either one removes the
 * other. onCreateDialog() then inflates the layout and wires both clicks.
 */
package torvafen.android.libary.view.dialog;


import torvafen.android.libary.R;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

public class AdDialog extends DialogFragment {
    private Bitmap displayImage;
    /**
     * Set only by show() and never put in the arguments bundle. While it is null, a tap on the
     * image does nothing and the dialog stays open.
     */
    private AdClickListener adListener;

    public static AdDialog show(FragmentManager fragmentManager, Bitmap bitmap, AdClickListener adClickListener) {
        FragmentTransaction ft = fragmentManager.beginTransaction();
        final Fragment prev = fragmentManager.findFragmentByTag("InputReplyDialog");
        if (prev != null) {
            ft.remove(prev);
        }
        AdDialog dialog = new AdDialog();
        Bundle args = new Bundle();
        args.putParcelable("mDisplayImage", bitmap);
        dialog.adListener = adClickListener;
        dialog.setArguments(args);
        // Any failure while showing is swallowed, and the fragment is returned to the caller
        // anyway.
        try {
            dialog.show(ft, "InputReplyDialog");
        } catch (Throwable ignored) {
        }
        return dialog;
    }

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        // Expects a non-null bundle; caching the bitmap here lets onCreateDialog() use the field
        // without reading the arguments again.
        displayImage = args.getParcelable("mDisplayImage");
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        // Stays null, and is returned as null, when the fragment is not attached to an activity.
        Dialog dialog = null;
        FragmentActivity activity = getActivity();
        if (activity != null) {
            View layout = LayoutInflater.from(activity).inflate(R.layout.dialog_display_ad, null);
            dialog = new Dialog(getActivity());
            // Called on the fragment rather than the dialog, so Back does not close it; with the
            // next line, only the image and close button can close it.
            setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(layout);
            // Colour 0 is fully transparent, so only the inflated layout shows.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            ImageView mImageView = (ImageView) layout.findViewById(R.id.mImageView);
            View mCloseButton = layout.findViewById(R.id.mCloseButton);
            mImageView.setImageBitmap(displayImage);
            mImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    if (adListener != null) {
                        adListener.onAdClick();
                        dismiss();
                    }
                }
            });
            mCloseButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    dismiss();
                }
            });
        }
        return dialog;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    public interface AdClickListener {
        void onAdClick();
    }
}
