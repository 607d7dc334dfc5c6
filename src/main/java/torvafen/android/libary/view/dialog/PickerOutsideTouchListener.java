/*
 * Closes the picker's popup when a touch is released above the anchor view's top edge, and
 * consumes every touch it receives.
 */
package torvafen.android.libary.view.dialog;

import android.view.MotionEvent;
import android.view.View;

public final class PickerOutsideTouchListener implements View.OnTouchListener {
    final PickerPopup picker;
    final View anchor;

    public PickerOutsideTouchListener(PickerPopup picker, View anchor) {
        this.picker = picker;
        this.anchor = anchor;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        int top = anchor.getTop();
        int id = (int) motionEvent.getY();
        // With the anchor's top at 400, a release at y 250 closes the popup, while one at y 500
        // does nothing.
        if (motionEvent.getAction() == MotionEvent.ACTION_UP && id < top) {
            picker.popupWindow.dismiss();
        }
        // Returning true for every event keeps touches from reaching anything behind this view.
        return true;
    }
}
