// Stand-in for android-wheel (com.kankan.wheel, not served by any registry): the array adapter
// of a WheelView, under the name its callers use. Field f holds the items.
package com.kankan.wheel.widget.a;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

public class c_2<T> extends ArrayAdapter<T> {
    public final List<T> f;

    public c_2(Context context, List<T> items) {
        super(context, android.R.layout.simple_list_item_single_choice, items);
        this.f = items;
    }
}
