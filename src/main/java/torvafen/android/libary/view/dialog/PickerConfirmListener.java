/*
 * Commits the wheel's choice: reads the current index from picker.wheelView, writes the matching
 * adapter entry into picker.resultView and closes picker.popupWindow.
 */
package torvafen.android.libary.view.dialog;

import android.view.View;

public final class PickerConfirmListener implements View.OnClickListener {
    final PickerPopup picker;

    public PickerConfirmListener(PickerPopup picker) {
        this.picker = picker;
    }

    @Override
    public final void onClick(View view) {
        com.kankan.wheel.widget.a.c_2<String> adapter = picker.adapter;
        // With 3 entries, index 2 shows the third entry, while index 3 or -1 makes the result text
        // read "null".
        int currentItem = picker.wheelView.getCurrentItem();
        // an out-of-range selection appends null
        picker.resultView.setText(new StringBuffer().append(currentItem >= 0 && currentItem < adapter.f.size() ? adapter.f.get(currentItem) : null).toString());
        picker.popupWindow.dismiss();
    }
}
