/*
 * Old-name visibility helpers on top of ViewUtils: plain show/hide methods pass through, and text
 * views show only when they have content.
 */
package torvafen.android.libary.utils;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

/**
 * 旧名字的可见性工具, 落到ViewUtils
 */
public final class ViewUtil extends ViewUtils {

    private ViewUtil() {
    }

    /** 可见或GONE */
    public static void setVisibility(View v, boolean isVisible) {
        setVisible(v, isVisible);
    }

    /** 可见或INVISIBLE */
    public static void setVisibleOrInvisible(View v, boolean isVisible) {
        // Calls ViewUtils.setInvisible with the same flag; as its comment says, a hidden view
        // still takes up its space.
        setInvisible(v, isVisible);
    }

    /** 有文字时显示文字, 否则GONE */
    public static void setVisibilityWithContent(TextView v, String text) {
        setVisibilityWithContent(v, text, true);
    }

    /** 有文字时显示文字, 否则gone为true时GONE, 为false时INVISIBLE(仍占位) */
    public static void setVisibilityWithContent(TextView v, String text, boolean gone) {
        if (v == null) {
            return;
        }
        if (TextUtils.isEmpty(text)) {
            // Both null and "" count as empty through TextUtils.isEmpty, and the old text is left
            // in the view.
            v.setVisibility(gone ? View.GONE : View.INVISIBLE);
        } else {
            v.setVisibility(View.VISIBLE);
            setTextSafe(v, text);
        }
    }

    /** 有标签时显示为 #标签#, 否则GONE */
    public static void setVisibilityWithTagContent(TextView v, String tag) {
        // An empty or null tag is passed through unchanged so the view is hidden, and any other
        // tag is wrapped, for example "art" becomes "#art#".
        setVisibilityWithContent(v, TextUtils.isEmpty(tag) ? tag : "#" + tag + "#");
    }
}
