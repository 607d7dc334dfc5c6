/*
 * Builds a styled copy of a text in which every literal occurrence of a search string is coloured
 * red.
 */
package torvafen.android.libary.utils;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class HighlightUtils {
    public static SpannableStringBuilder highlight(String target,String src) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(target);
        // src is quoted before compiling, so characters such as "." or "(" are matched literally.
        Pattern p = Pattern.compile(Pattern.quote(src));
        Matcher m = p.matcher(target);
        while (m.find()) { // 循环的意思就是遇到相同的字符串都给他高亮显示
            // Exclusive-exclusive spans do not grow when text is inserted at their edges; an empty
            // src only yields zero-length matches, so nothing visible is coloured.
            spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.RED), m
                    .start(), m.end(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableStringBuilder;
    }
}
