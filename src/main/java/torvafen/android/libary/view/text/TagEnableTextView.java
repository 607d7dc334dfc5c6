/*
 * Displays emoji-capable text prefixed by a clickable "#word#" tag and forwards taps on that tag
 * to a link-click listener. setTagText builds the spanned string and attaches a TagSpan, whose
 * draw state gives the tag a resource color with no underline. handleTagTouch maps a touch point
 * to a character offset and fires the TagSpan found there, so it has to be called from the view's
 * touch handling after a layout exists.
 */
package torvafen.android.libary.view.text;


import torvafen.android.libary.R;
import android.content.Context;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.rockerhieu.emojicon.EmojiconTextView;

import java.util.Locale;
import java.util.regex.Pattern;

import torvafen.android.libary.utils.StringUtils;

public class TagEnableTextView extends EmojiconTextView {
    private final String tagFormat = "#%s#";
    Pattern tagPattern;
    private SpannableString spannedText;
    LinkEnableTextView.OnTextLinkClickListener clickListener;

    public TagEnableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        tagPattern = StringUtils.TAG_PATTERN;
    }

    public final void setTagText(String tag, String text) {

        // The second argument is the tag word; without it only the first argument is shown, with
        // no span.
        if (StringUtils.isEmpty((CharSequence) text)) {
            setText(tag);
            return;
        }

        // For example tag "hello" with text "news" gives "#news#hello", and the span then covers
        // offsets [0,6).
        String tagText = String.format(Locale.CHINA, tagFormat, text);
        spannedText = new SpannableString(tagText + tag);
        int len = tagText.length();
        spannedText.setSpan(new TagSpan(spannedText.subSequence(0, len).toString()), 0, len,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        setText(spannedText);
    }

    public void setOnTextLinkClickListener(LinkEnableTextView.OnTextLinkClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public class TagSpan extends ClickableSpan {

        private String tagText;

        public TagSpan(String tagText) {
            this.tagText = tagText;
        }

        @Override
        public void onClick(View widget) {
            // The listener is the one given to setOnTextLinkClickListener; the tag text is not
            // passed to it.
            clickListener.onLinkClick();
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(getContext().getResources().getColor(R.color.blue_for_tag));
            ds.setUnderlineText(false);
        }
    }

    public final boolean handleTagTouch(MotionEvent event) {
        boolean handled = false;
        int x = (int) event.getX();
        int y = (int) event.getY();
        // The touch point is converted to layout coordinates by removing the padding and adding
        // the scroll, so taps still land on the right character after the text has scrolled.
        x -= getTotalPaddingLeft();
        y -= getTotalPaddingTop();
        x += getScrollX();
        y += getScrollY();
        Layout layout = getLayout();
        int line = layout.getLineForVertical(y);
        int off = layout.getOffsetForHorizontal(line, x);
        // A zero-width range at off returns every TagSpan that contains that character; only the
        // first is fired.
        ClickableSpan[] link = ((Spanned) getText()).getSpans(off, off, TagSpan.class);
        if (link.length != 0) {
            link[0].onClick(this);
            handled = true;
        }
        return handled;
    }
}
