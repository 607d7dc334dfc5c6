/*
 * Helpers for view visibility and text that skip null views, plus a way to enlarge a view's touch
 * area. setTextSafe sends LinkEnableTextView to its link-aware setter, and both setText and
 * setTextOrHide go through it.
 */
package torvafen.android.libary.utils;

import android.graphics.Rect;
import android.text.TextUtils;
import android.view.TouchDelegate;
import android.view.View;
import android.widget.TextView;

import torvafen.android.libary.view.text.LinkEnableTextView;

/**
 * 页面布局 工具类
 */
public class ViewUtils {
    /**
     * 设置可见性
     */
    public static final void setVisible(View v, boolean isVisible) {
        if (v != null) {
            v.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 设置可见性，不可见时仍占位
     */
    public static final void setInvisible(View v, boolean isVisible) {
        if (v != null) {
            v.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * Empty or null text hides the view and leaves its old text; unlike the other helpers, a null
     * view throws, because visibility is set before any null check.
     */
    public static final void setTextOrHide(TextView v, String txt) {
        if (!TextUtils.isEmpty(txt)) {
            v.setVisibility(View.VISIBLE);
            setTextSafe(v, txt);
        } else {
            v.setVisibility(View.GONE);
        }
    }

    /**
     * 安全设定文本的方法
     */
    public static final void setTextSafe(TextView v, String text) {
        if (v != null) {
            if (v instanceof LinkEnableTextView) {
                ((LinkEnableTextView) v).setLinkText(text);
            } else {
                v.setText(text);
            }
        }
    }

    public static final void setText(TextView v, String text) {
        setTextSafe(v, text);
    }

    /**
     * 扩展响应区域
     *
     * @param view View
     * @param top int
     * @param bottom int
     * @param left int
     * @param right int
     */
    public static void expandTouchArea(final View view, final int top, final int bottom, final int left, final int
            right) {
        // The view must already have a View parent or this cast fails; posting defers the work, so
        // the hit rectangle is read later rather than during this call.
        View parent = (View) view.getParent();
        parent.post(new Runnable() {
            @Override
            public final void run() {
                Rect bounds = new Rect();
                // The view is also enabled as a side effect.
                view.setEnabled(true);
                view.getHitRect(bounds);
                // Each side grows by its own amount: a hit rect spanning 100 to 150 vertically,
                // with top 20 and bottom 30, becomes 80 to 180.
                bounds.top -= top;
                bounds.bottom += bottom;
                bounds.left -= left;
                bounds.right += right;
                TouchDelegate touchDelegate = new TouchDelegate(bounds, view);
                // A parent holds only one TouchDelegate, so expanding a second child of the same
                // parent replaces the first child's delegate.
                if (View.class.isInstance(view.getParent())) {
                    ((View) view.getParent()).setTouchDelegate(touchDelegate);
                }
            }
        });
    }
}
