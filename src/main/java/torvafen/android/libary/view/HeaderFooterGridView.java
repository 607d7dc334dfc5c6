/*
 * Wraps any adapter set on it in a HeaderFooterAdapter. That adapter lays out header rows first,
 * then the data padded with spacer cells to a full row, then footer rows. Each header or footer
 * row puts its container in the first cell and invisible spacers in the others. The headerViews
 * and footerViews lists are shared by reference with the adapter, so adding or removing a view
 * only needs a rebuild to recompute the counts. The grid listens to its own scroll events,
 * forwards them to the outside listener, and fires the load-more callbacks once for each total
 * item count while the last item is visible.
 */
package torvafen.android.libary.view;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.WrapperListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 可加头部、底部视图的GridView, 头部和底部各占满一行; 滑到底部时可触发加载更多
 */
public class HeaderFooterGridView extends GridView implements AbsListView.OnScrollListener {

    /** 同OnLoadMoreListener */
    public interface LoadMoreListener extends OnLoadMoreListener {
    }

    /** 滑到底部时调用onLoadMore */
    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    /** 滑到底部时调用onBottomLoadMore */
    public interface BottomLoadMoreListener {
        void onBottomLoadMore();
    }

    /** 一个头部或底部视图, 放在占满整行的container中 */
    public static class HeaderFooterItem {
        public View view;
        public ViewGroup container;
        public Object data;
        public boolean isSelectable;
    }

    /**
     * The same list objects are handed to every HeaderFooterAdapter, so changes made after
     * setAdapter are seen by the adapter directly.
     */
    public final ArrayList<HeaderFooterItem> headerViews = new ArrayList<HeaderFooterItem>();
    public final ArrayList<HeaderFooterItem> footerViews = new ArrayList<HeaderFooterItem>();

    private boolean enableBottomLoadMore;
    private OnLoadMoreListener onLoadMoreListener;
    private BottomLoadMoreListener bottomLoadMoreListener;
    private OnScrollListener scrollListener;
    /**
     * Total item count when load-more was last fired; -1 means not fired yet. setAdapter and
     * setEnableBottomLoadMore reset it.
     */
    private int lastNotifiedCount = -1;
    /** setNumColumns的值; 布局之前getNumColumns还不可用. 不给初值: GridView的构造方法就会设置它 */
    private int requestedColumns;

    public HeaderFooterGridView(Context context) {
        super(context);
        // Registers this view as the real scroll listener. The overridden setOnScrollListener only
        // stores the outside listener, so without this call onScroll and load-more would never
        // run.
        super.setOnScrollListener(this);
    }

    public HeaderFooterGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnScrollListener(this);
    }

    public HeaderFooterGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        super.setOnScrollListener(this);
    }

    public void addHeaderView(View v) {
        // By default the header has no data and is selectable.
        addHeaderView(v, null, true);
    }

    public void addHeaderView(View v, Object data, boolean isSelectable) {
        headerViews.add(newItem(v, data, isSelectable));
        // Refreshes the wrapping adapter, if one is set, so its counts include the new row.
        notifyWrapper();
    }

    public void addFooterView(View v) {
        addFooterView(v, null, true);
    }

    public void addFooterView(View v, Object data, boolean isSelectable) {
        footerViews.add(newItem(v, data, isSelectable));
        notifyWrapper();
    }

    public boolean removeHeaderView(View v) {
        // Tries the adapter's lists first, which also removes the view from its container and
        // rebuilds. With no wrapping adapter, it removes the item from the plain list. Returns
        // false if the view is not found.
        return removeFromAdapter(v, true) || removeViewFromList(v, headerViews);
    }

    public boolean removeFooterView(View v) {
        return removeFromAdapter(v, false) || removeViewFromList(v, footerViews);
    }

    public int getHeaderViewCount() {
        return headerViews.size();
    }

    public int getFooterViewCount() {
        return footerViews.size();
    }

    private HeaderFooterItem newItem(View v, Object data, boolean isSelectable) {
        HeaderFooterItem item = new HeaderFooterItem();
        // The container measures to the grid's inner width, so the header or footer fills the
        // whole row.
        ViewGroup container = new FullWidthLayout(getContext());
        // A view can have only one parent, and addView fails on a view that is already attached,
        // so it is detached first.
        if (v.getParent() instanceof ViewGroup) {
            ((ViewGroup) v.getParent()).removeView(v);
        }
        container.addView(v);
        item.view = v;
        item.container = container;
        item.data = data;
        item.isSelectable = isSelectable;
        return item;
    }

    private void notifyWrapper() {
        ListAdapter adapter = getAdapter();
        // Does nothing before an adapter is set; the wrapper built later reads the lists when it
        // is created.
        if (adapter instanceof HeaderFooterAdapter) {
            ((HeaderFooterAdapter) adapter).rebuild();
        }
    }

    private boolean removeFromAdapter(View v, boolean header) {
        ListAdapter adapter = getAdapter();
        if (adapter instanceof HeaderFooterAdapter) {
            HeaderFooterAdapter hf = (HeaderFooterAdapter) adapter;
            // hf.items is the header list; setAdapter passes in headerViews as it.
            List<HeaderFooterItem> list = header ? hf.items : hf.footers;
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).view == v) {
                    list.get(i).container.removeView(v);
                    list.remove(i);
                    hf.rebuild();
                    return true;
                }
            }
        }
        return false;
    }

    /** 从列表中移除视图为v的第一项 */
    public static boolean removeViewFromList(View v, List<HeaderFooterItem> list) {
        // Compares views by identity and removes only the first match.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).view == v) {
                list.remove(i);
                return true;
            }
        }
        return false;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Resets the count so that data from a new adapter can fire load-more again.
        lastNotifiedCount = -1;
        if (adapter == null) {
            super.setAdapter(null);
            return;
        }
        // Builds a new wrapper on every call, using the column count known at that moment.
        super.setAdapter(new HeaderFooterAdapter(headerViews, footerViews, adapter, columnCount()));
    }

    private int columnCount() {
        int n = getNumColumns();
        // Before layout, getNumColumns may not be positive. Then a requested 3 gives 3, and with
        // neither value set it gives 1, which keeps the adapter's divisions by numColumns valid.
        return n > 0 ? n : requestedColumns > 0 ? requestedColumns : 1;
    }

    @Override
    public void setNumColumns(int numColumns) {
        super.setNumColumns(numColumns);
        requestedColumns = numColumns;
        ListAdapter adapter = getAdapter();
        // A non-positive value is not passed to the adapter; the next onMeasure supplies the
        // resolved count instead.
        if (adapter instanceof HeaderFooterAdapter && numColumns > 0) {
            ((HeaderFooterAdapter) adapter).setNumColumns(numColumns);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // After super.onMeasure, getNumColumns holds the resolved count, including auto-fit. The
        // adapter rebuilds only if the count changed.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        ListAdapter adapter = getAdapter();
        if (adapter instanceof HeaderFooterAdapter) {
            ((HeaderFooterAdapter) adapter).setNumColumns(columnCount());
        }
    }

    public void setEnableBottomLoadMore(boolean enable) {
        enableBottomLoadMore = enable;
        // Enabling or disabling clears the last count, so the next time the bottom is reached it
        // fires again.
        lastNotifiedCount = -1;
    }

    public boolean isEnableBottomLoadMore() {
        return enableBottomLoadMore;
    }

    /**
     * Both overloads may be set, and each set listener is called when the bottom is reached. A
     * LoadMoreListener is stored here.
     */
    public void setLoadMoreListener(OnLoadMoreListener listener) {
        onLoadMoreListener = listener;
    }

    public void setLoadMoreListener(BottomLoadMoreListener listener) {
        bottomLoadMoreListener = listener;
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        // The listener is only stored, without calling super, so this view stays the registered
        // listener and forwards events itself.
        scrollListener = l;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
        // For example, first 10, visible 6 and total 16 give 16 >= 16, so the bottom is reached.
        // The total includes header, padding and footer cells.
        if (visibleItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
            onReachBottom(totalItemCount);
        }
    }

    /**
     * 列表有数据且最后一项可见时通知一次; 同一数据量只通知一次, 数据量变化或重新开启后才会再次通知
     */
    void onReachBottom(int totalItemCount) {
        // isEmpty counts only data, so headers and footers alone never fire load-more. After
        // firing at 40 items, further scrolling at 40 is ignored until the total changes, for
        // example to 60.
        if (!enableBottomLoadMore || totalItemCount == lastNotifiedCount || getAdapter().isEmpty()) {
            return;
        }
        // The count is stored before the callbacks run, so a callback that triggers another scroll
        // event does not fire them again.
        lastNotifiedCount = totalItemCount;
        if (onLoadMoreListener != null) {
            onLoadMoreListener.onLoadMore();
        }
        if (bottomLoadMoreListener != null) {
            bottomLoadMoreListener.onBottomLoadMore();
        }
    }

    /** 宽度取GridView的宽度, 使头部和底部占满整行 */
    private class FullWidthLayout extends FrameLayout {
        FullWidthLayout(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // The width is the grid's measured width minus its padding. Before the grid is
            // measured this is not positive, and the incoming spec is used instead.
            int width = HeaderFooterGridView.this.getMeasuredWidth() - HeaderFooterGridView.this.getPaddingLeft()
                    - HeaderFooterGridView.this.getPaddingRight();
            if (width > 0) {
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
            }
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * 包装数据Adapter: 每个头部占一行(第一格放视图, 其余为同高的空格), 数据补齐到整行后接底部
     */
    public static class HeaderFooterAdapter implements WrapperListAdapter {
        public final ListAdapter adapter;
        public List<HeaderFooterItem> items;
        public List<HeaderFooterItem> footers;
        /**
         * Used as a divisor in every position calculation, so it must stay positive; columnCount
         * makes sure of this.
         */
        public int numColumns;
        /** 头部所占的格数 */
        public int rows;
        /**
         * The grid registers with this observable. dataObserver passes change events from the
         * wrapped adapter on to it.
         */
        public final DataSetObservable observable = new DataSetObservable();
        private final DataSetObserver dataObserver;
        private int observerCount;

        public HeaderFooterAdapter(List<HeaderFooterItem> headers, List<HeaderFooterItem> footers,
                                   ListAdapter adapter, int numColumns) {
            this.adapter = adapter;
            this.items = headers;
            this.footers = footers;
            this.numColumns = numColumns;
            // Stays correct only while items and numColumns do not change; rebuild recomputes it
            // after they do.
            this.rows = buildRows(items, numColumns);
            dataObserver = new DataSetObserver() {
                @Override
                public void onChanged() {
                    observable.notifyChanged();
                }

                @Override
                public void onInvalidated() {
                    observable.notifyInvalidated();
                }
            };
        }

        /** items各占一整行时的格数 */
        public static int buildRows(List<HeaderFooterItem> items, int numColumns) {
            // For example, 2 headers with 3 columns take 6 cells.
            return items.size() * numColumns;
        }

        void setNumColumns(int n) {
            // onMeasure calls this on every measure pass, so a rebuild and change notification
            // happen only when the count really differs.
            if (n != numColumns) {
                numColumns = n;
                rebuild();
            }
        }

        void rebuild() {
            rows = buildRows(items, numColumns);
            // Notifies the grid's observers so the grid reads getCount again and lays out once
            // more.
            observable.notifyChanged();
        }

        /**
         * Rounds the data count up to whole rows. For example, 7 items with 3 columns leave a
         * remainder of 1, giving 7 + 3 - 1 = 9. No items gives 0.
         */
        private int paddedDataCount() {
            int count = adapter.getCount();
            int rem = count % numColumns;
            return rem == 0 ? count : count + numColumns - rem;
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return adapter;
        }

        @Override
        public int getCount() {
            // For example, 1 header, 7 items and 1 footer with 3 columns give 3 + 9 + 3 = 15
            // cells.
            return rows + paddedDataCount() + buildRows(footers, numColumns);
        }

        /** 仅数据为空时为空, 头部和底部不算 */
        @Override
        public boolean isEmpty() {
            return adapter.isEmpty();
        }

        /**
         * In that example, positions 0-2 map to header 0 and positions 12-14 give footerPos 0-2,
         * so footer 0. Positions 3-11 return null: 3-9 are data 0-6 and 10-11 are padding.
         */
        private HeaderFooterItem fixedItem(int position) {
            if (position < rows) {
                return items.get(position / numColumns);
            }
            int footerPos = position - rows - paddedDataCount();
            if (footerPos >= 0) {
                return footers.get(footerPos / numColumns);
            }
            return null;
        }

        private int dataPosition(int position) {
            // The result can be at or past the wrapped count for padding cells, so callers check
            // it against getCount.
            return position - rows;
        }

        @Override
        public boolean areAllItemsEnabled() {
            // Spacer and padding cells are never enabled.
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            HeaderFooterItem item = fixedItem(position);
            if (item != null) {
                // Only the first cell of a header or footer row can be clicked, and only if the
                // item is selectable.
                return position % numColumns == 0 && item.isSelectable;
            }
            int data = dataPosition(position);
            return data < adapter.getCount() && adapter.isEnabled(data);
        }

        @Override
        public Object getItem(int position) {
            HeaderFooterItem item = fixedItem(position);
            if (item != null) {
                // The item's data belongs to the first cell of its row only; spacer cells return
                // null.
                return position % numColumns == 0 ? item.data : null;
            }
            int data = dataPosition(position);
            return data < adapter.getCount() ? adapter.getItem(data) : null;
        }

        @Override
        public long getItemId(int position) {
            int data = dataPosition(position);
            // Returns -1 for header, footer and padding cells.
            if (fixedItem(position) == null && data < adapter.getCount()) {
                return adapter.getItemId(data);
            }
            return -1;
        }

        @Override
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            HeaderFooterItem item = fixedItem(position);
            if (item != null) {
                if (position % numColumns == 0) {
                    // Always returns the same container and ignores convertView. Its view type,
                    // ITEM_VIEW_TYPE_IGNORE, keeps the grid from recycling it.
                    return item.container;
                }
                // The spacer copies the container's current height so the row's cells line up;
                // this is 0 before the container has been laid out.
                return spacer(convertView, parent, item.container.getHeight());
            }
            int data = dataPosition(position);
            if (data < adapter.getCount()) {
                return adapter.getView(data, convertView, parent);
            }
            // A padding cell takes the height of the last child currently in parent, or 0 when
            // there is no data.
            View last = adapter.getCount() > 0 ? parent.getChildAt(parent.getChildCount() - 1) : null;
            return spacer(convertView, parent, last != null ? last.getHeight() : 0);
        }

        private View spacer(View convertView, ViewGroup parent, int height) {
            // A recycled spacer is reused; spacers have their own view type, so convertView here
            // is a spacer from an earlier call.
            View view = convertView != null ? convertView : new View(parent.getContext());
            view.setVisibility(View.INVISIBLE);
            view.setMinimumHeight(height);
            return view;
        }

        @Override
        public int getItemViewType(int position) {
            HeaderFooterItem item = fixedItem(position);
            if (item != null || dataPosition(position) >= adapter.getCount()) {
                // The first cell of a header or footer row gets the ignored type. Spacers and
                // padding get the extra type equal to the wrapped count: with wrapped types 0 and
                // 1, spacers use 2.
                return item != null && position % numColumns == 0 ? AdapterView.ITEM_VIEW_TYPE_IGNORE
                        : adapter.getViewTypeCount();
            }
            return adapter.getItemViewType(dataPosition(position));
        }

        @Override
        public int getViewTypeCount() {
            // The one extra type is the spacer type used by getItemViewType.
            return adapter.getViewTypeCount() + 1;
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            observable.registerObserver(observer);
            // Registers with the wrapped adapter only when the first outside observer arrives, and
            // unregisters when the last one leaves. This relies on registrations and
            // unregistrations being paired.
            if (observerCount++ == 0) {
                adapter.registerDataSetObserver(dataObserver);
            }
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            observable.unregisterObserver(observer);
            if (--observerCount == 0) {
                adapter.unregisterDataSetObserver(dataObserver);
            }
        }
    }
}
