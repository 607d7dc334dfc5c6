// Stand-in for emojicon (com.rockerhieu.emojicon, not served by any registry): the listener of a
// picked emoji, under the obfuscated name some callers use.
package com.rockerhieu.emojicon.b;

public interface a_2 {
    void a(com.rockerhieu.emojicon.a.a_2 emojicon);
}
