package torvafen.android.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import torvafen.android.activity.R;

/**
 * A one-entry menu shown beside a reply's "more" button. Type 1 offers delete (your own item),
 * type 2 report (someone else's). Tapping the entry closes the menu and hands the type to the
 * listener.
 */
public class ActionsPopupWindow extends PopupWindow {
    public static final int ACTION_DELETE = 1;
    public static final int ACTION_REPORT = 2;

    public interface OnItemOnClickListener {
        void onItemClick(int position);
    }

    private final TextView actionView;
    private int actionType;
    private OnItemOnClickListener listener;

    public ActionsPopupWindow(Context context) {
        super(context);
        actionView = new TextView(context);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        actionView.setPadding(padding, padding / 2, padding, padding / 2);
        actionView.setGravity(Gravity.CENTER);
        actionView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        actionView.setTextColor(context.getResources().getColor(R.color.white));
        actionView.setBackgroundColor(0xCC000000);
        actionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onItemClick(actionType);
                }
            }
        });
        setContentView(actionView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0));
    }

    /**
     * Shows the entry of the given type to the left of the anchor, vertically centred on it.
     */
    public void show(View anchor, int type, OnItemOnClickListener listener) {
        this.actionType = type;
        this.listener = listener;
        actionView.setText(type == ACTION_DELETE ? R.string.delete : R.string.report);
        actionView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        showAtLocation(anchor, Gravity.NO_GRAVITY, location[0] - actionView.getMeasuredWidth(),
                location[1] + (anchor.getHeight() - actionView.getMeasuredHeight()) / 2);
    }
}
