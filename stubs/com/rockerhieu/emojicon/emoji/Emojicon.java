// Stand-in for emojicon (com.rockerhieu.emojicon, not served by any registry): one emoji.
package com.rockerhieu.emojicon.emoji;

public class Emojicon extends com.rockerhieu.emojicon.a.a_2 {
    /** The emoji of the panel: the faces block, U+1F600 to U+1F64F. */
    static final int FIRST = 0x1F600;
    static final int LAST = 0x1F64F;

    public Emojicon(String emoji) {
        super(emoji);
    }

    public static Emojicon fromCodePoint(int codePoint) {
        return new Emojicon(new String(Character.toChars(codePoint)));
    }

    public static Emojicon[] all() {
        Emojicon[] all = new Emojicon[LAST - FIRST + 1];
        for (int i = 0; i < all.length; i++) {
            all[i] = fromCodePoint(FIRST + i);
        }
        return all;
    }
}
