/*
 * RadioGroup laid out as a segmented control. Each RadioButton child gets a background filled with
 * tintColor when checked, a 1px tintColor outline and rounded outer corners. Its radio circle is
 * removed, and its text colour swaps when checked. All of this is applied in updateBackground,
 * which runs after inflation; buttons added later are styled only when it is called again.
 */
package torvafen.android.libary.view.switcher;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

/**
 * 分段选择: 横向的一组RadioButton, 两端圆角, 选中的一段填色
 */
public class SegmentedGroup extends RadioGroup {

    /** 一段: 按钮id与文字 */
    public static class Segment {
        public final int id;
        public final String text;

        public Segment(int id, String text) {
            this.id = id;
            this.text = text;
        }
    }

    /**
     * Adds nothing to Segment.
     */
    public static class SegmentItem extends Segment {
        public SegmentItem(int id, String text) {
            super(id, text);
        }
    }

    private int tintColor = Color.WHITE;
    /**
     * Text colour of the checked segment, drawn on the tintColor fill.
     */
    private int checkedTextColor = Color.rgb(0x33, 0x99, 0xFF);

    public SegmentedGroup(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public SegmentedGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.orientation});
        // Set to horizontal only when the layout gives no orientation, so an explicit attribute
        // wins.
        if (!a.hasValue(0)) {
            setOrientation(HORIZONTAL);
        }
        a.recycle();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        updateBackground();
    }

    /** 按位置给每段配背景: 首段左圆角, 末段右圆角, 只有一段时两边都圆 */
    public void updateBackground() {
        int count = getChildCount();
        float r = 4 * getResources().getDisplayMetrics().density;
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (!(child instanceof RadioButton)) {
                continue;
            }
            // Corners are chosen by index among all children: the first child rounds left, the
            // last rounds right, and a sole child rounds both.
            float left = i == 0 ? r : 0;
            float right = i == count - 1 ? r : 0;
            // Eight values in GradientDrawable order: top-left, top-right, bottom-right,
            // bottom-left, each as x then y.
            float[] radii = {left, left, right, right, right, right, left, left};
            StateListDrawable background = new StateListDrawable();
            background.addState(new int[]{android.R.attr.state_checked}, shape(radii, tintColor));
            // The empty state set matches every state, so it must be added after the checked
            // state.
            background.addState(new int[]{}, shape(radii, Color.TRANSPARENT));
            child.setBackground(background);
            ((RadioButton) child).setButtonDrawable(null);
            ((RadioButton) child).setTextColor(new ColorStateList(
                    new int[][]{{android.R.attr.state_checked}, {}}, new int[]{checkedTextColor, tintColor}));
        }
    }

    private GradientDrawable shape(float[] radii, int fill) {
        GradientDrawable d = new GradientDrawable();
        d.setCornerRadii(radii);
        d.setColor(fill);
        // The outline is 1px, not dp, and uses tintColor in both states.
        d.setStroke(1, tintColor);
        return d;
    }
}
