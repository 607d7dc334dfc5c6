// Stand-in for emojicon (com.rockerhieu.emojicon, not served by any registry): one emoji, under
// the obfuscated name some callers use; Emojicon is the same thing under its real name.
package com.rockerhieu.emojicon.a;

public class a_2 {
    private final String emoji;

    public a_2(String emoji) {
        this.emoji = emoji;
    }

    public final String getEmoji() {
        return emoji;
    }
}
