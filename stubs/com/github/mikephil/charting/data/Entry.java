// Stand-in for MPAndroidChart (com.github.mikephil.charting, not served by Maven Central): one
// chart value; a() is its value.
package com.github.mikephil.charting.data;

public class Entry {
    private final float value;

    public Entry(float value) {
        this.value = value;
    }

    public float a() {
        return value;
    }
}
