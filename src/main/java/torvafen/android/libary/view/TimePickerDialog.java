/*
 * Wraps a 24-hour TimePicker in an AlertDialog built once by the private constructor. Each public
 * constructor then stores one of two callback types. On OK, the picker's current hour and minute
 * go through confirm, which calls whichever callbacks are set. setTime presets the picker and can
 * be called before show.
 */
package torvafen.android.libary.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.TimePicker;

/**
 * 选时分的对话框(24小时制); show()显示, 确定时回调
 */
public class TimePickerDialog {

    public interface DialogCallback {
        void onButtonClicked(int hour, Integer minute);
    }

    public interface OnTimeSetListener {
        void onTimeSet(int hourOfDay, int minute);
    }

    public final AlertDialog dialog;
    private final TimePicker picker;
    private DialogCallback callback;
    private OnTimeSetListener timeSetListener;

    public TimePickerDialog(Context context, String title, DialogCallback callback) {
        this(context, title);
        this.callback = callback;
    }

    public TimePickerDialog(Context context, String title, OnTimeSetListener listener) {
        this(context, title);
        this.timeSetListener = listener;
    }

    private TimePickerDialog(Context context, String title) {
        picker = new TimePicker(context);
        picker.setIs24HourView(true);
        dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(picker)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        // The values are read at the moment OK is pressed, so whatever the user
                        // last selected is reported.
                        confirm(picker.getCurrentHour(), picker.getCurrentMinute());
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }

    public void setTime(int hour, int minute) {
        picker.setCurrentHour(hour);
        picker.setCurrentMinute(minute);
    }

    /**
     * Each public constructor sets only one of the two callback fields, and neither has a setter,
     * so one callback fires per confirm. For DialogCallback the minute is boxed to Integer.
     */
    void confirm(int hour, int minute) {
        if (callback != null) {
            callback.onButtonClicked(hour, minute);
        }
        if (timeSetListener != null) {
            timeSetListener.onTimeSet(hour, minute);
        }
    }

    /**
     * The same dialog instance is reused on every call, so the picker keeps its last selection
     * between shows.
     */
    public void show() {
        dialog.show();
    }
}
