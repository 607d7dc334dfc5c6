package torvafen.android.libary.view.dialog;

import android.content.Context;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.kankan.wheel.widget.WheelView;

import java.util.List;

public final class PickerPopup {
    public String[] placeholders = new String[]{"", "", "", "", "", "", "", "", "", "", "", "", "", ""};
    public com.kankan.wheel.widget.a.c_2<String> adapter;
    public WheelView wheelView;
    public List<String> items;
    public TextView resultView;
    public TextView titleView;
    public TextView cancelView;
    public Context context;
    public PopupWindow popup;

    public PickerPopup(Context context, TextView resultView) {
        this.context = context;
        this.resultView = resultView;
    }
}
