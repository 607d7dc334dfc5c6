/*
 * Builds a year-and-month chooser in its constructor: two NumberPickers sit side by side inside an
 * AlertDialog, and both start at the current year and month. The dialog is created once, and
 * showPicker only displays it, so the pickers keep their last values between shows. Pressing OK
 * reads both pickers and passes the values to the listener. Cancel just closes the dialog.
 */
package torvafen.android.libary.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;

/**
 * 选年月的对话框, 默认当前年月; showPicker()显示, 确定时回调(月份1-12)
 */
public class MonthPickerDialog {

    public interface OnMonthSetListener {
        void onMonthSet(int year, int month);
    }

    private final AlertDialog dialog;
    private final NumberPicker yearPicker;
    private final NumberPicker monthPicker;

    public MonthPickerDialog(Context context, String title, final OnMonthSetListener listener) {
        Calendar now = Calendar.getInstance();
        yearPicker = new NumberPicker(context);
        // For a current year Y the range is Y-10 through Y, so future years cannot be picked.
        yearPicker.setMinValue(now.get(Calendar.YEAR) - 10);
        yearPicker.setMaxValue(now.get(Calendar.YEAR));
        yearPicker.setValue(now.get(Calendar.YEAR));
        monthPicker = new NumberPicker(context);
        monthPicker.setMinValue(1);
        monthPicker.setMaxValue(12);
        // Calendar.MONTH counts from zero, so adding 1 gives the 1–12 value that the picker and
        // listener use; March is 2 in Calendar and 3 here.
        monthPicker.setValue(now.get(Calendar.MONTH) + 1);
        LinearLayout layout = new LinearLayout(context);
        layout.addView(yearPicker);
        layout.addView(monthPicker);
        dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(layout)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        // The listener may be null; then OK only closes the dialog.
                        if (listener != null) {
                            listener.onMonthSet(yearPicker.getValue(), monthPicker.getValue());
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }

    public void showPicker() {
        dialog.show();
    }
}
