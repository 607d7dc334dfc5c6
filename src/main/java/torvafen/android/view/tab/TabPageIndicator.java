/*
 * Keeps a row of tab views in step with a ViewPager in both directions. setViewPager installs this
 * class as the pager's page listener and builds the tabs. Tab clicks move the pager.
 * onPageSelected calls setCurrentItem, which marks the matching tab and scrolls it to the centre.
 * A data set observer on the adapter rebuilds the tabs through notifyDataSetChanged, and page
 * events are forwarded to the listener given to setOnPageChangeListener.
 */
package torvafen.android.view.tab;

import android.content.Context;
import android.content.res.ColorStateList;
import android.database.DataSetObserver;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import torvafen.android.activity.R;

/**
 * A row of tabs, one per page of a ViewPager, titled by the adapter's getPageTitle. Tapping a tab
 * shows its page; the tab of the current page is selected and scrolled into view. The tabs are
 * rebuilt whenever the adapter's data changes. Page changes are passed on to the listener given
 * to setOnPageChangeListener.
 */
public class TabPageIndicator extends HorizontalScrollView implements PageIndicator {
    /**
     * Holds one TextView per page, each tagged with its page index.
     */
    protected final LinearLayout tabLayout;
    protected ViewPager viewPager;
    private ViewPager.OnPageChangeListener listener;
    /**
     * Records which adapter carries the observer, so that switching adapters moves the
     * registration rather than adding a duplicate.
     */
    private PagerAdapter observedAdapter;
    protected int selectedIndex;

    private final DataSetObserver dataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            notifyDataSetChanged();
        }
    };

    private final OnClickListener tabClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            // The tag is the page index set in createTab.
            viewPager.setCurrentItem((Integer) view.getTag());
        }
    };

    public TabPageIndicator(Context context) {
        this(context, null);
    }

    public TabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // Filling the viewport lets the equally weighted tabs stretch across the full width when
        // they fit.
        setFillViewport(true);
        tabLayout = new LinearLayout(context);
        tabLayout.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(ViewPager pager) {
        // The check throws before any field is touched, so a failed call leaves the indicator
        // bound as it was.
        if (pager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        viewPager = pager;
        // This takes the pager's single page listener slot, which is why any other listener must
        // be given to this class and is forwarded from the callbacks below.
        pager.setOnPageChangeListener(this);
        notifyDataSetChanged();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Rebuilds the tabs from the pager's adapter.
     */
    public void notifyDataSetChanged() {
        PagerAdapter adapter = viewPager.getAdapter();
        // The observer is registered once per adapter, and the previous adapter loses it.
        if (adapter != observedAdapter) {
            if (observedAdapter != null) {
                observedAdapter.unregisterDataSetObserver(dataSetObserver);
            }
            observedAdapter = adapter;
            adapter.registerDataSetObserver(dataSetObserver);
        }
        tabLayout.removeAllViews();
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            CharSequence title = adapter.getPageTitle(i);
            // A width of 0 with weight 1 gives every tab an equal share. A missing title becomes
            // an empty tab.
            tabLayout.addView(createTab(i, title == null ? "" : title),
                    new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        // This keeps the index within the tabs. With 3 pages and a current item of 5 it gives 2;
        // with no pages it gives 0.
        selectedIndex = Math.min(viewPager.getCurrentItem(), Math.max(0, count - 1));
        setCurrentItem(selectedIndex);
    }

    protected TextView createTab(int index, CharSequence title) {
        TextView tab = new TextView(getContext());
        tab.setTag(index);
        tab.setText(title);
        tab.setGravity(Gravity.CENTER);
        tab.setSingleLine();
        tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        tab.setPadding(padding, padding / 2, padding, padding / 2);
        // The selected state comes first because the first matching state set wins. The empty set
        // matches every other state.
        tab.setTextColor(new ColorStateList(new int[][]{{android.R.attr.state_selected}, {}},
                new int[]{getResources().getColor(R.color.main_color), getResources().getColor(R.color.black_80)}));
        tab.setOnClickListener(tabClickListener);
        return tab;
    }

    public void setCurrentItem(int item) {
        if (viewPager == null) {
            throw new IllegalStateException("ViewPager has not been bound.");
        }
        selectedIndex = item;
        // The pager is moved only when it is elsewhere. onPageSelected calls this method with the
        // pager already on that page.
        if (viewPager.getCurrentItem() != item) {
            viewPager.setCurrentItem(item);
        }
        for (int i = 0; i < tabLayout.getChildCount(); i++) {
            View child = tabLayout.getChildAt(i);
            child.setSelected(i == item);
            if (i == item) {
                // This centres the tab. A tab at left 600 and 200 wide in a 720px view scrolls to
                // 600 - 260 = 340, and HorizontalScrollView clamps the target to its range.
                smoothScrollTo(child.getLeft() - (getWidth() - child.getWidth()) / 2, 0);
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (listener != null) {
            listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // The tabs are updated before the forwarded listener runs.
        setCurrentItem(position);
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (listener != null) {
            listener.onPageScrollStateChanged(state);
        }
    }
}
