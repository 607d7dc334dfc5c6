// Stand-in for MPAndroidChart (com.github.mikephil.charting, not served by Maven Central): the
// marker view shown over a highlighted value, inflated from a layout.
package com.github.mikephil.charting.c;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.e.c_2;

public abstract class e extends RelativeLayout {
    public e(Context context, int layoutResource) {
        super(context);
        LayoutInflater.from(context).inflate(layoutResource, this, true);
    }

    /** Fills the marker for the given value before it is drawn. */
    public abstract void a(Entry entry, c_2 highlight);

    public abstract int getXOffset$133ade();

    public abstract int getYOffset$133ade();
}
