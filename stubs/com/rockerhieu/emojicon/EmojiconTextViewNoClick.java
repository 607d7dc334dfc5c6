// Stand-in for emojicon (com.rockerhieu.emojicon, not served by any registry): an emoji TextView
// whose links take no clicks, so a tap goes to the view's own listener.
package com.rockerhieu.emojicon;

import android.content.Context;
import android.util.AttributeSet;

public class EmojiconTextViewNoClick extends EmojiconTextView {
    public EmojiconTextViewNoClick(Context context) {
        super(context);
    }

    public EmojiconTextViewNoClick(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLinksClickable(false);
    }
}
