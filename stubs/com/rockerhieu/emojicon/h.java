// Stand-in for emojicon (com.rockerhieu.emojicon, not served by any registry): EmojiconsFragment's
// text helpers and backspace listener, under the obfuscated names some callers use.
package com.rockerhieu.emojicon;

import android.widget.EditText;

public final class h {
    private h() {
    }

    /** Types the emoji into the field, replacing the selection. */
    public static void a(EditText editText, com.rockerhieu.emojicon.a.a_2 emojicon) {
        EmojiconsFragment.input(editText, emojicon);
    }

    /** Deletes the character (or emoji) before the cursor, or the selection. */
    public static void a(EditText editText) {
        EmojiconsFragment.backspace(editText);
    }

    public interface b extends EmojiconsFragment.OnEmojiconBackspaceClickedListener {
    }
}
