/*
 * Extends ListView with a spinner header that loads older items when the user stops scrolling at
 * the top. A scroll listener remembers the first visible position. When scrolling goes idle at
 * position 0 with auto-loading on, no load running and a listener set, it shows the spinner and
 * calls onLoadMore. The caller must call setLoadingStatus(false) when done, which hides the
 * spinner and allows the next load.
 */
package torvafen.android.libary.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

/**
 * Load Before List View
 */
public class LoadBeforeListView extends ListView {

    private boolean autoLoadMore = false;

    private LoadingHeaderView loadingView;
    private boolean loading = false;
    private LoadMoreListener loadMoreListener;

    public LoadBeforeListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public LoadBeforeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LoadBeforeListView(Context context) {
        super(context);
        init();
    }

    private void init() {
        setScrollingCacheEnabled(false);
        loadingView = new LoadingHeaderView(getContext());
        // Added as a non-selectable header with no data, so it occupies list position 0.
        addHeaderView(loadingView, null, false);
        // INVISIBLE rather than GONE keeps its height, so the rows do not shift when the spinner
        // appears.
        loadingView.setVisibility(View.INVISIBLE);
        setOnScrollListener(new OnScrollListener() {
            private int firstVisibleItem;

            @Override
            public void onScrollStateChanged(AbsListView view,
                                             int scrollState) {
                // A firstVisibleItem of 0 means the header row is showing.
                if (scrollState == SCROLL_STATE_IDLE
                        && firstVisibleItem == 0 && autoLoadMore && !loading
                        && loadMoreListener != null) {
                    setLoadingStatus(true);
                    view.getChildAt(firstVisibleItem);
                    loadMoreListener.onLoadMore();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // When every item fits on screen the list cannot scroll, and -1 then blocks
                // loading.
                if (totalItemCount > visibleItemCount) {
                    this.firstVisibleItem = firstVisibleItem;
                } else {
                    this.firstVisibleItem = -1;
                }
            }
        });
    }

    public void setLoadingStatus(boolean loading) {
        // Only a change of state updates the header, so repeated calls with the same value do
        // nothing.
        if (this.loading != loading) {
            this.loading = loading;
            loadingView.setVisibility(loading ? View.VISIBLE
                    : View.INVISIBLE);
        }
    }

    public void setLoadMoreListener(LoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    public void setAutoLoadMore(boolean autoLoadMore) {
        this.autoLoadMore = autoLoadMore;
    }

    /**
     * Returns 0 until the list has been laid out.
     */
    public int getLoadingViewHeight() {
        return loadingView.getHeight();
    }

    /**
     * 加载View,在用户滚动至顶端时，自动显示
     */
    final class LoadingHeaderView extends LinearLayout {
        public int measuredHeight;
        public int measuredWidth;

        private ProgressBar progressBar = null;

        public LoadingHeaderView(Context context) {
            super(context);
            // The density is truncated to an integer, for example 1.5 becomes 1 and 2.75 becomes
            // 2, so the padding and the spinner size step in whole multiples.
            int pa = (int) context.getResources().getDisplayMetrics().density;
            setPadding(pa * 5, pa * 5, pa * 5, pa * 5);
            setOrientation(LinearLayout.HORIZONTAL);
            setGravity(Gravity.CENTER);
            progressBar = new ProgressBar(context);
            progressBar.setLayoutParams(new LayoutParams(pa * 35, pa * 35));
            addView(progressBar);

            // measure
            this.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            measuredHeight = this.getMeasuredHeight();
            measuredWidth = this.getMeasuredWidth();
        }
    }

    public interface LoadMoreListener {
        public void onLoadMore();
    }
}
