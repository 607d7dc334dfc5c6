package torvafen.android.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import torvafen.android.activity.R;

/**
 * Small menu to take a photo (R.id.button_select_from_camera) or pick one from the gallery
 * (R.id.button_select_from_gallery). A tap closes it and is handed to the caller's listener,
 * which tells the two apart by the view id. Its size is known before it is shown, so callers can
 * place it with getWidth().
 */
public class SelectImagePopup extends PopupWindow {

    public SelectImagePopup(Activity activity, final View.OnClickListener listener) {
        super(activity);
        View content = LayoutInflater.from(activity).inflate(R.layout.popup_select_image, null);
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        };
        content.findViewById(R.id.button_select_from_camera).setOnClickListener(click);
        content.findViewById(R.id.button_select_from_gallery).setOnClickListener(click);
        setContentView(content);
        content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        setWidth(content.getMeasuredWidth());
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0));
    }
}
