// Stand-in for MPAndroidChart (com.github.mikephil.charting, not served by Maven Central): the
// highlight of a touched value; a(x, y) moves where its marker is drawn.
package com.github.mikephil.charting.e;

public class c_2 {
    private float offsetX;
    private float offsetY;

    public void a(float x, float y) {
        offsetX = x;
        offsetY = y;
    }
}
