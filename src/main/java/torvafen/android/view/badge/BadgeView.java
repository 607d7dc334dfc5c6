/*
 * Wraps a target view in a new FrameLayout that takes the target's place in its parent, then adds
 * this text view on top of the target inside that frame. The view is styled as a rounded,
 * semi-transparent red label with small bold white text. It stays GONE until show() lays it out
 * with a gravity chosen from badgePosition and makes it visible.
 */
package torvafen.android.view.badge;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A small red label (such as "NEW") drawn over a corner or side of another view. The target is
 * moved into a frame that takes its place in the parent, and the badge sits in that frame at the
 * chosen position; it stays hidden until show().
 */
public class BadgeView extends TextView {
    public static final int POSITION_TOP_LEFT = 1;
    public static final int POSITION_TOP_RIGHT = 2;
    public static final int POSITION_BOTTOM_LEFT = 3;
    public static final int POSITION_BOTTOM_RIGHT = 4;
    public static final int POSITION_CENTER = 5;
    public static final int POSITION_CENTER_RIGHT = 6;

    /**
     * Top-right is the default. show() also falls back to top-right for any value other than the
     * listed constants.
     */
    private int badgePosition = POSITION_TOP_RIGHT;

    public BadgeView(Context context, View target) {
        super(context);
        float density = getResources().getDisplayMetrics().density;
        // The label gets 5dp of horizontal padding only, so its height is that of the text.
        int padding = (int) (5 * density);
        setPadding(padding, 0, padding, 0);
        setTextColor(Color.WHITE);
        setTypeface(Typeface.DEFAULT_BOLD);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        float r = 8 * density;
        // The eight radii are x/y pairs for the four corners, all 8dp, which rounds every corner
        // alike.
        ShapeDrawable background = new ShapeDrawable(new RoundRectShape(new float[]{r, r, r, r, r, r, r, r}, null, null));
        background.getPaint().setColor(Color.parseColor("#CCFF0000"));
        setBackgroundDrawable(background);
        setVisibility(View.GONE);
        if (target != null) {
            attachTo(target);
        }
    }

    /**
     * The frame replaces the target only when the target has a ViewGroup parent. In that case it
     * keeps the target's index and layout params, so the parent arranges the frame exactly as it
     * arranged the target.
     */
    private void attachTo(View target) {
        ViewParent parent = target.getParent();
        FrameLayout container = new FrameLayout(getContext());
        if (parent instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) parent;
            int index = group.indexOfChild(target);
            ViewGroup.LayoutParams params = target.getLayoutParams();
            // The target is removed before the frame is added, because a view may have only one
            // parent. The index and params were read before removal.
            group.removeView(target);
            group.addView(container, index, params);
        }
        // The target fills the frame, so the frame's size is the target's and the gravities in
        // show() refer to the target's corners.
        container.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // The badge is added after the target, so it is drawn above it.
        container.addView(this);
    }

    public void setBadgePosition(int position) {
        // The new position takes effect only at the next show().
        this.badgePosition = position;
    }

    public void show() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        switch (badgePosition) {
            case POSITION_TOP_LEFT:
                params.gravity = Gravity.LEFT | Gravity.TOP;
                break;
            case POSITION_BOTTOM_LEFT:
                params.gravity = Gravity.LEFT | Gravity.BOTTOM;
                break;
            case POSITION_BOTTOM_RIGHT:
                params.gravity = Gravity.RIGHT | Gravity.BOTTOM;
                break;
            case POSITION_CENTER:
                params.gravity = Gravity.CENTER;
                break;
            case POSITION_CENTER_RIGHT:
                params.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
                break;
            default:
                params.gravity = Gravity.RIGHT | Gravity.TOP;
                break;
        }
        // Fresh params on every call let a position change made between two calls to show() take
        // effect.
        setLayoutParams(params);
        setVisibility(View.VISIBLE);
    }
}
