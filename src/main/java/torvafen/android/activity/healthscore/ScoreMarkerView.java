/*
 * Chart marker for score points: the constructor passes the layout to its superclass and keeps the
 * tips TextView, and a() formats the entry's a() value with pattern "0", so 72.6 shows as 73.
 */
package torvafen.android.activity.healthscore;


import torvafen.android.activity.R;
import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.c.e;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.e.c_2;

import java.text.DecimalFormat;

public final class ScoreMarkerView extends e {
    private TextView tipsView;
    DecimalFormat format;

    public ScoreMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);
        this.tipsView = (TextView) findViewById(R.id.tips);
        this.format = new DecimalFormat();
        this.format.applyPattern("0");
    }

    @Override
    public final void a(Entry e, c_2 highlight) {
        String text = this.format.format((double) e.a());
        highlight.a(10.0f, 4.0f);
        this.tipsView.setText(text);
    }

    /**
     * Minus half the width, e.g. -60 for a 120-pixel view, paired with a Y offset of minus the
     * full height.
     */
    @Override
    public final int getXOffset$133ade() {
        return -(getWidth() / 2);
    }

    @Override
    public final int getYOffset$133ade() {
        return -getHeight();
    }
}
