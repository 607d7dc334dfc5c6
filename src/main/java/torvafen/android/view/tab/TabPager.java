package torvafen.android.view.tab;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The tab row of TabPageIndicator under the name some layouts use.
 */
public class TabPager extends TabPageIndicator {
    public TabPager(Context context) {
        super(context);
    }

    public TabPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
