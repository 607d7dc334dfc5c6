// Stand-in for android-wheel (com.kankan.wheel, not served by any registry): a vertical list that
// keeps one selected item. Field c holds the changing listeners; those that are
// OnWheelChangedListener are told of each change.
package com.kankan.wheel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.LinkedList;
import java.util.List;

/**
 * The library's WheelView is a custom View that draws a spinning wheel; this ListView picks an
 * item by tap and neither wraps around cyclically nor animates.
 */
public class WheelView extends ListView {
    public final List<Object> c = new LinkedList<Object>();
    private int currentItem;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setChoiceMode(CHOICE_MODE_SINGLE);
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                setCurrentItem(position);
            }
        });
    }

    public void setViewAdapter(ListAdapter adapter) {
        setAdapter(adapter);
        currentItem = 0;
        if (adapter != null && adapter.getCount() > 0) {
            setItemChecked(0, true);
        }
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        ListAdapter adapter = getAdapter();
        if (adapter == null || index < 0 || index >= adapter.getCount() || index == currentItem) {
            return;
        }
        int old = currentItem;
        currentItem = index;
        setItemChecked(index, true);
        for (Object listener : c) {
            if (listener instanceof OnWheelChangedListener) {
                ((OnWheelChangedListener) listener).onChanged(this, old, index);
            }
        }
    }
}
