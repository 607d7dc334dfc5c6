/*
 * Closes the picker's popup window when the cancel view is clicked, leaving the result view
 * unchanged.
 */
package torvafen.android.libary.view.dialog;

import android.view.View;

public final class PickerCancelListener implements View.OnClickListener {
    final PickerPopup picker;

    public PickerCancelListener(PickerPopup picker) {
        this.picker = picker;
    }

    @Override
    public final void onClick(View view) {
        picker.popupWindow.dismiss();
    }
}
