// Stand-in for android-wheel (com.kankan.wheel, not served by any registry): told when the
// selected item changes.
package com.kankan.wheel.widget;

public interface OnWheelChangedListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
