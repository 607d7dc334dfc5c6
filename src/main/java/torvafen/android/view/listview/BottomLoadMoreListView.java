/*
 * Adds paging to a ListView: a footer with a spinner sits under the items, and when scrolling
 * stops with the last row, the footer included, on screen, the registered LoadMoreListener is
 * asked for the next page. The loading and allDataLoaded flags gate that request and are shown
 * through the footer's visibility; the caller must reset them with setLoadingStatus(false) after
 * each page or setAllDataLoaded(true) when nothing remains.
 */
package torvafen.android.view.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

public class BottomLoadMoreListView extends ListView {
    /**当前是否正在加载*/
    private volatile boolean loading = false;
    /**所有数据全部加载完毕*/
    private volatile boolean allDataLoaded = false;
    /**用于加载更多的底部View*/
    private LoadingFooter footer;

    public BottomLoadMoreListView(Context context) {
        super(context);
        initFooter();
    }

    public BottomLoadMoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initFooter();
    }

    public BottomLoadMoreListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initFooter();
    }

    /**
     * Runs in every constructor, so the footer is in place before a caller can set an adapter; it
     * is added as not selectable so it ignores taps.
     */
    private void initFooter() {
        footer = new LoadingFooter(getContext());
        addFooterView(footer, null, false);
        footer.setVisibility(GONE);
        setOnScrollListener(new OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView listView, int scrollState) {
                if (scrollState == OnScrollListener.SCROLL_STATE_IDLE && loadMoreListener != null) {// 滚动停止时检测是否滑到底部
                    // count includes the footer row, so with 20 items it is 21 and the check waits
                    // for position 20 to be visible.
                    int count = listView.getCount();
                    if (count > 0 && listView.getLastVisiblePosition() == (count - 1)) {// 触底部，执行底部事件
                        // The listener asks for the next page only when no page is loading and more remain.
                        if (!loading && !allDataLoaded) {
                            // The flag is set before the callback so another idle scroll while the
                            // page loads does not request it again.
                            setLoadingStatus(true);
                            loadMoreListener.onLoadMore();
                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3) {
            }
        });
    }

    /**
     * 加载更多监听器
     */
    public interface LoadMoreListener {
        void onLoadMore();
    }

    /**
     * 设置加载状态
     * @param status
     */
    public void setLoadingStatus(boolean status) {
        // Only a change of state acts; once allDataLoaded is true the call is ignored, so the
        // footer cannot reappear and loading keeps its last value.
        if (loading != status) {
            if (allDataLoaded) {// 所有数据加载完毕不需要Loading
                return;
            }
            this.loading = status;
            if (status) {
                footer.setVisibility(VISIBLE);
            } else {
                footer.setVisibility(GONE);
            }
        }
    }

    /**
     * Hides the footer either way; passing false allows loading again, but the footer stays hidden
     * until the next setLoadingStatus(true).
     */
    public void setAllDataLoaded(boolean loadFinish) {
        this.allDataLoaded = loadFinish;
        footer.setVisibility(GONE);
    }

    public void setLoadMoreListener(LoadMoreListener loadmore) {
        this.loadMoreListener = loadmore;
    }

    private LoadMoreListener loadMoreListener;

    /**
     * loading 的自定义布局
     */
    final class LoadingFooter extends LinearLayout {

        /*标示长宽值的*/
        public int footerWidth;/* 宽 */
        public int footerHeight;/* 高 */
        private ProgressBar progressBar = null;

        public LoadingFooter(final Context context) {
            super(context);

            // Density is truncated to an int, so on a 1.5 screen the margin is 5 px and the
            // spinner 35 px, while a 2.0 screen gives 10 px and 70 px.
            int density = (int) context.getResources().getDisplayMetrics().density;
            int marginSize = density * 5;

            this.setPadding(marginSize, marginSize, marginSize, marginSize);
            this.setOrientation(LinearLayout.HORIZONTAL);
            this.setGravity(Gravity.CENTER);

            progressBar = new ProgressBar(context);
            progressBar.setLayoutParams(new LinearLayout.LayoutParams(35 * density, 35 * density));
            addView(progressBar);
            // measure方法测量footer布局的长宽
            int footerWidthSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            int footerHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            measure(footerWidthSpec, footerHeightSpec);

            // Unspecified specs let the footer report its natural size, spinner plus padding, for
            // example 45 by 45 px at density 1.
            footerHeight = getMeasuredHeight();
            footerWidth = getMeasuredWidth();
        }
    }
}
