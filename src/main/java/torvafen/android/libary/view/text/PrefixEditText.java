/*
 * An emoji-capable EditText that can show a prefix string drawn as a bold text drawable. The
 * drawable matches the field's text size and typeface and uses the black_50 color.
 */
package torvafen.android.libary.view.text;


import torvafen.android.libary.R;
import android.content.Context;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.util.AttributeSet;

import com.rockerhieu.emojicon.EmojiconEditText;

import torvafen.android.libary.utils.StringUtils;

public class PrefixEditText extends EmojiconEditText {

    public PrefixEditText(Context context) {
        super(context);
    }

    public PrefixEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * A prefix that StringUtils.isEmpty accepts clears all four compound drawables, not only the
     * prefix.
     */
    public void setPrefix(String prefix) {
        if (StringUtils.isEmpty((CharSequence) prefix)) {
            setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        } else {
            SpannableString ss = new SpannableString(prefix);
            TextDrawable textDrawable = new TextDrawable(getContext(), prefix);
            textDrawable.textPaint.setTextSize(getTextSize());
            textDrawable.invalidateSelf();
            textDrawable.textPaint.setTypeface(this.getTypeface());
            textDrawable.invalidateSelf();
            textDrawable.textPaint.setFakeBoldText(true);
            textDrawable.invalidateSelf();
            textDrawable.textPaint.setColor(textDrawable.context.getResources()
                    .getColor(R.color.black_50));
            textDrawable.invalidateSelf();
            // Bounds come from the drawable's intrinsic size only after all paint settings are
            // applied.
            textDrawable.setBounds(0, 0, textDrawable.getIntrinsicWidth(),
                    textDrawable.getIntrinsicHeight());
            ImageSpan span = new ImageSpan(textDrawable);
            ss.setSpan(span, 0, prefix.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The prefix drawable goes in the top slot, and the left, right and bottom slots are
            // cleared.
            setCompoundDrawablesWithIntrinsicBounds(null, textDrawable, null, null);
        }
    }
}
