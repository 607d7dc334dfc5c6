/*
 * Displays emoji-capable text in which every match of the library URL pattern becomes a tappable,
 * blue, non-underlined span. setLinkText builds the spans. A shared TouchLinkMovementMethod turns
 * touches over a span into a pressed tint and a selection, and turns a short press into a click.
 * The click either notifies the registered listener or starts an activity carrying the URL. The
 * view also mirrors its pressed state onto an optional focus view and keeps every touch gesture
 * for itself.
 */
package torvafen.android.libary.view.text;


import torvafen.android.libary.R;
import android.content.Context;
import android.content.Intent;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.method.Touch;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.rockerhieu.emojicon.EmojiconTextView;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import torvafen.android.libary.types.Intents;
import torvafen.android.libary.utils.StringUtils;

public class LinkEnableTextView extends EmojiconTextView {
    private SpannableString linkedText;
    private ArrayList<LinkSpanInfo> links;
    Pattern pattern = StringUtils.URL_PATTERN;
    OnTextLinkClickListener clickListener;
    boolean enabled = true;
    private View focusView;

    /**
     * Empty input goes straight to the superclass without spans. Otherwise the matches are
     * collected first, and each is then attached to a fresh SpannableString before display,
     * replacing the previous link list.
     */
    public final void setLinkText(String text) {
        if (StringUtils.isEmpty((CharSequence) text)) {
            super.setText(text);
        } else {
            linkedText = new SpannableString(text);
            links = new ArrayList<LinkSpanInfo>();
            findLinks(links, linkedText, pattern);
            for (int index = 0; index < links.size(); index++) {
                LinkSpanInfo info = links.get(index);
                linkedText.setSpan(info.span, info.start, info.end, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            super.setText(linkedText);
        }
    }

    public void setOnTextLinkClickListener(OnTextLinkClickListener onTextLinkClickListener) {
        clickListener = onTextLinkClickListener;
    }

    /**
     * Only the attribute-set constructor exists. The highlight color set here tints the selection
     * that the movement method places over a pressed link.
     */
    public LinkEnableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMovementMethod(TouchLinkMovementMethod.getInstance());
        links = new ArrayList<LinkSpanInfo>();
        setHighlightColor(getResources().getColor(R.color.black_15));
    }

    /**
     * Adds one entry per non-overlapping match, in text order. Each entry gets its own span, which
     * holds the matched text as its URL; with no match the list stays empty and the text shows
     * plain.
     */
    private final void findLinks(ArrayList<LinkSpanInfo> links, Spannable s, Pattern p) {
        Matcher m = p.matcher(s);
        while (m.find()) {
            int start = m.start();
            int end = m.end();
            LinkSpanInfo info = new LinkSpanInfo();
            info.text = s.subSequence(start, end);
            info.span = new LinkClickableSpan(info.text.toString());
            info.start = start;
            info.end = end;
            links.add(info);
        }
    }

    final class LinkSpanInfo {
        LinkClickableSpan span;
        int start;
        int end;
        CharSequence text;
    }

    public final class LinkClickableSpan extends ClickableSpan {
        private String url;

        public LinkClickableSpan(String url) {
            this.url = url;
        }

        @Override
        public final void onClick(View widget) {
            if (clickListener == null) {
                Intent intent = new Intent(Intents.Activity.getWebView());
                intent.putExtra("EXTRA_KEY_URL", url);
                getContext().startActivity(intent);
            } else {
                clickListener.onLinkClick();
            }
            Selection.removeSelection((Spannable) ((TextView) widget).getText());
        }

        @Override
        public final void updateDrawState(TextPaint ds) {
            // Color and underline are set after the superclass defaults, so they override them.
            super.updateDrawState(ds);
            ds.setColor(getContext().getResources().getColor(R.color.blue));
            ds.setUnderlineText(false);
        }
    }

    /**
     * One instance serves every view that uses it, so lastClickTime is shared across all of them.
     */
    public static final class TouchLinkMovementMethod extends LinkMovementMethod {
        private long lastClickTime;

        static TouchLinkMovementMethod instance;

        public static TouchLinkMovementMethod getInstance() {
            if (instance == null) {
                instance = new TouchLinkMovementMethod();
            }
            return instance;
        }

        @Override
        public final boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
            int action = event.getAction();

            if (action == MotionEvent.ACTION_UP ||
                    action == MotionEvent.ACTION_DOWN ||
                    action == MotionEvent.ACTION_CANCEL) {
                // Converts the touch to layout coordinates. A touch at x 120 with 20 px of left
                // padding and no scroll lands at x 100 in the text layout, which then gives the
                // line and the character offset under the finger.
                int x = (int) event.getX();
                int y = (int) event.getY();

                x -= widget.getTotalPaddingLeft();
                y -= widget.getTotalPaddingTop();

                x += widget.getScrollX();
                y += widget.getScrollY();

                Layout layout = widget.getLayout();
                int line = layout.getLineForVertical(y);
                int off = layout.getOffsetForHorizontal(line, x);

                ClickableSpan[] link = buffer.getSpans(off, off, ClickableSpan.class);

                // Only the first clickable span at the offset is used. Events over a link are
                // consumed here and never reach Touch.
                if (link.length != 0) {
                    // On release the click check runs first. Then a background span of color 0,
                    // which is transparent, is laid over the link to hide the pressed tint; cancel
                    // does the same without clicking.
                    if (action == MotionEvent.ACTION_UP) {
                        long nowTime = System.currentTimeMillis();
                        // lastClickTime is set only on ACTION_DOWN, so a hold of 500 ms or more
                        // ends without a click.
                        if (nowTime - lastClickTime < 500) {
                            // link click time less than 500 do click
                            link[0].onClick(widget);
                        }
                        // remove selection width color
                        buffer.setSpan(new BackgroundColorSpan(0),
                                buffer.getSpanStart(link[0]),
                                buffer.getSpanEnd(link[0]),
                                SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } else if (action == MotionEvent.ACTION_DOWN) {
                        // The press time, the pressed tint and a selection over the whole link are
                        // set together. The else branch below reads that selection later to clear
                        // the tint.
                        lastClickTime = System.currentTimeMillis();
                        buffer.setSpan(new BackgroundColorSpan(
                                        widget.getResources().getColor(R.color.link_pressed)),
                                buffer.getSpanStart(link[0]),
                                buffer.getSpanEnd(link[0]),
                                SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
                        Selection.setSelection(buffer,
                                buffer.getSpanStart(link[0]),
                                buffer.getSpanEnd(link[0]));
                    } else if (action == MotionEvent.ACTION_CANCEL) {
                        // remove selection width color
                        buffer.setSpan(new BackgroundColorSpan(0),
                                buffer.getSpanStart(link[0]),
                                buffer.getSpanEnd(link[0]),
                                SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    return true;
                } else {
                    // Clears the pressed tint of a link whose press ended away from it.
                    int selStart = Selection.getSelectionStart(buffer);
                    int selEnd = Selection.getSelectionEnd(buffer);
                    // The selection start is -1 when nothing is selected, and an empty selection
                    // has no tint to clear.
                    if (selStart >= 0 && selStart < selEnd) {
                        buffer.setSpan(new BackgroundColorSpan(0), selStart, selEnd,
                                SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    Selection.removeSelection(buffer);
                }
            }

            // ACTION_MOVE and touches away from links fall through to Touch, which scrolls the
            // text.
            return Touch.onTouchEvent(widget, buffer, event);
        }
    }

    public interface OnTextLinkClickListener {
        public void onLinkClick();
    }

    public void setFocusView(View view) {
        focusView = view;
    }

    @Override
    public boolean hasFocusable() {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The superclass still sees every event, so link handling runs. True is returned for every
        // action, so this view receives the rest of each gesture that starts on it.
        super.onTouchEvent(event);
        if (focusView != null) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    focusView.setPressed(true);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    focusView.setPressed(false);
                    break;
            }
        }
        return true;
    }
}
