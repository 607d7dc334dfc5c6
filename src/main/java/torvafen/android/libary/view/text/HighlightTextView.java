/*
 * Shows text with every literal occurrence of a search string drawn in one fixed foreground color,
 * which suits highlighting search matches.
 */
package torvafen.android.libary.view.text;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HighlightTextView extends TextView {
    public HighlightTextView(Context context) {
        super(context);
    }

    public HighlightTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * highlightText is matched literally. If either argument is null or empty, the text is set with
     * no coloring.
     */
    public final void highlightText(String text, String highlightText) {
        if (highlightText == null || "".equals(highlightText)) {
            setText(text);
        } else if (text == null || "".equals(text)) {
            setText(text);
        } else {
            SpannableStringBuilder style = new SpannableStringBuilder(text);
            // Quoting makes regex characters such as '.' match only themselves. The match is
            // case-sensitive and finds non-overlapping hits, so "abcabc" with "bc" colors ranges
            // [1,3) and [4,6).
            Pattern p = Pattern.compile(Pattern.quote(highlightText));
            Matcher m = p.matcher(text);
            while (m.find()) {
                style.setSpan(new ForegroundColorSpan(Color.parseColor("#ff5829")), m.start(), m.end(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            setText(style);
        }
    }
}
