// Stand-in for emojicon (com.rockerhieu.emojicon, not served by any registry): the emoji panel
// controller given the panel container's id, under the obfuscated name its callers use.
package com.rockerhieu.emojicon.a;

import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.EditText;

public class b extends com.rockerhieu.emojicon.emoji.a_2 {
    public b(FragmentManager fragmentManager, int containerId, View container, View faceButton, EditText input,
            Object listener) {
        super(fragmentManager, containerId, container, faceButton, input, listener);
    }
}
