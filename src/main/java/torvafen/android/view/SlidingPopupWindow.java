/*
 * A full-screen popup that shows a picture over a dimmed background. The flag pictureClicked
 * records whether the picture itself was tapped. The single dismiss listener turns that flag into
 * the argument of onClose. Every path that closes the window goes through that listener: the
 * picture, the close button, the back key and a tap outside.
 */
package torvafen.android.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;

/**
 * Full-screen popup that slides in a pushed picture. Tapping the picture closes it with
 * onClose(true), so the caller opens what the picture advertises; the close button, the back
 * key or a tap outside close it with onClose(false). The listener hears exactly one close.
 */
public class SlidingPopupWindow extends PopupWindow {

    public interface SlidingPopupClosedListener {
        void onClose(boolean dataViewNeedShow);
    }

    /**
     * This flag is set only by the picture's click handler and is never reset, so once the picture
     * has been tapped every later dismissal of this window reports true.
     */
    private boolean pictureClicked;

    public SlidingPopupWindow(Activity activity, Bitmap bitmap, final SlidingPopupClosedListener listener) {
        super(activity);
        FrameLayout root = new FrameLayout(activity);
        // Alpha 0x99 on black gives a translucent dimming layer over whatever lies behind the
        // full-screen window.
        root.setBackgroundColor(0x99000000);
        ImageView picture = new ImageView(activity);
        picture.setAdjustViewBounds(true);
        picture.setImageBitmap(bitmap);
        // The 32dp margin is converted to pixels; at density 2 each side gets 64px, so the picture
        // never touches the screen edges.
        int margin = (int) (32 * activity.getResources().getDisplayMetrics().density);
        FrameLayout.LayoutParams pictureParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        pictureParams.setMargins(margin, margin, margin, margin);
        // The picture is added before the close button, so the button is drawn on top of it in the
        // top-right corner.
        root.addView(picture, pictureParams);
        ImageView close = new ImageView(activity);
        close.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        root.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));

        picture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag must be set before dismiss(), because dismiss() runs the dismiss
                // listener, and that listener reads the flag to choose the argument of onClose.
                pictureClicked = true;
                dismiss();
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The button, the picture, the back key and an outside tap all end here. Only the picture
        // path has set the flag, so each of the other paths reports false.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                if (listener != null) {
                    listener.onClose(pictureClicked);
                }
            }
        });
        setContentView(root);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // Focus lets the window receive the back key, so pressing it closes the popup.
        setFocusable(true);
        setOutsideTouchable(true);
        // A transparent background drawable, together with outside-touch, lets the back key and
        // outside taps dismiss the window on older platform versions that require a background for
        // this.
        setBackgroundDrawable(new ColorDrawable(0));
        // Borrows the system input-method animation, so the window slides in and out as the soft
        // keyboard does.
        setAnimationStyle(android.R.style.Animation_InputMethod);
    }
}
