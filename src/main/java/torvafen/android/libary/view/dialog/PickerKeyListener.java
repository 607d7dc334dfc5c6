/*
 * Closes the picker's popup when Back is pressed down; it returns false, so the key event is not
 * consumed and other handlers still get it.
 */
package torvafen.android.libary.view.dialog;

import android.view.KeyEvent;
import android.view.View;

public final class PickerKeyListener implements View.OnKeyListener {
    final PickerPopup picker;

    public PickerKeyListener(PickerPopup picker) {
        this.picker = picker;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            picker.popupWindow.dismiss();
        }
        return false;
    }
}
