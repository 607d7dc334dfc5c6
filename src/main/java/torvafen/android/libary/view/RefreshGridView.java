/*
 * Provides a vertical LinearLayout that puts a pull-down header above its content and turns a
 * downward drag into a refresh request. The header is child 0 and stays hidden behind a negative
 * top margin equal to its height; the content is expected as child 1. onInterceptTouchEvent takes
 * over a gesture once the finger has moved down past the touch slop while the content is at its
 * top. onTouchEvent then moves the header with pull and ends the gesture with release. The state
 * field picks the header text and spinner and blocks new gestures while a refresh runs. The caller
 * must call onHeaderRefreshComplete, or one of its aliases, to return to idle.
 */
package torvafen.android.libary.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * 下拉刷新的容器. 在布局中写作
 * {@code <view class="torvafen.android.libary.view.RefreshGridView$PullToRefreshView" ...>}
 */
public final class RefreshGridView {

    /**
     * Private constructor: the outer class only holds the nested view and is never instantiated.
     */
    private RefreshGridView() {
    }

    /**
     * 包住一个列表(或ScrollView), 内容在顶部时下拉超过头部高度松手即刷新
     */
    public static class PullToRefreshView extends LinearLayout {

        public interface OnHeaderRefreshListener {
            void onHeaderRefresh(PullToRefreshView view);
        }

        public interface PullToRefreshListener extends OnHeaderRefreshListener {
        }

        /**
         * IDLE is the rest state. PULL means the view is being dragged but the header is not yet
         * fully shown. RELEASE means the header is fully shown, so letting go refreshes.
         * REFRESHING lasts until completion is reported.
         */
        static final int STATE_IDLE = 0;
        static final int STATE_PULL = 1;
        static final int STATE_RELEASE = 2;
        static final int STATE_REFRESHING = 3;

        private static final int HEADER_HEIGHT_DP = 60;

        public final LinearLayout headerView;
        private final TextView headerText;
        private final ProgressBar headerProgress;
        private final int headerHeight;
        private final int touchSlop;
        private OnHeaderRefreshListener headerRefreshListener;
        private boolean enablePullRefresh = true;
        private boolean enablePullLoadMore = true;
        private int state = STATE_IDLE;
        private float lastY;
        private float downY;

        public PullToRefreshView(Context context) {
            this(context, null);
        }

        public PullToRefreshView(Context context, AttributeSet attrs) {
            super(context, attrs);
            setOrientation(VERTICAL);
            touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
            // Converts 60dp to pixels, rounded to the nearest pixel; at density 2.0 this is 120px.
            // That height is both the header size and the pull distance needed to trigger a
            // refresh.
            headerHeight = (int) (HEADER_HEIGHT_DP * context.getResources().getDisplayMetrics().density + 0.5f);
            headerView = new LinearLayout(context);
            headerView.setGravity(Gravity.CENTER);
            headerView.setOrientation(HORIZONTAL);
            headerProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
            headerProgress.setVisibility(View.GONE);
            headerText = new TextView(context);
            // Left padding of a sixth of the header height separates the text from the spinner,
            // for example 20px when the header is 120px.
            headerText.setPadding(headerHeight / 6, 0, 0, 0);
            headerView.addView(headerProgress);
            headerView.addView(headerText);
            LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, headerHeight);
            // A top margin of minus the header height pushes the header fully above the view's top
            // edge, so it is hidden at rest.
            params.topMargin = -headerHeight;
            // Index 0 keeps the header first, which is why content() looks for the content at
            // index 1.
            addView(headerView, 0, params);
            updateHeader();
        }

        public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
            headerRefreshListener = listener;
        }

        public void setOnRefreshListener(OnHeaderRefreshListener listener) {
            headerRefreshListener = listener;
        }

        public void setEnablePullTorefresh(boolean enable) {
            enablePullRefresh = enable;
        }

        /** 上拉加载更多的开关; 底部加载由列表自己处理时关掉 */
        public void setEnablePullLoadMoreDataStatus(boolean enable) {
            enablePullLoadMore = enable;
        }

        public boolean isEnablePullLoadMore() {
            return enablePullLoadMore;
        }

        public boolean isRefreshing() {
            return state == STATE_REFRESHING;
        }

        /** 显示刷新中的头部并通知监听者 */
        public void setHeaderRefreshing() {
            // Repeat calls during a refresh return early, so the listener is notified once per
            // refresh.
            if (state == STATE_REFRESHING) {
                return;
            }
            state = STATE_REFRESHING;
            // Margin 0 shows the whole header while the refresh runs.
            setHeaderTopMargin(0);
            updateHeader();
            // The listener is called synchronously, after the header already shows the refreshing
            // text and spinner.
            if (headerRefreshListener != null) {
                headerRefreshListener.onHeaderRefresh(this);
            }
        }

        /**
         * headerRefreshing, startHeaderRefresh, startRefresh and refresh all pass straight through
         * to setHeaderRefreshing.
         */
        public void headerRefreshing() {
            setHeaderRefreshing();
        }

        public void startHeaderRefresh() {
            setHeaderRefreshing();
        }

        public void startRefresh() {
            setHeaderRefreshing();
        }

        public void refresh() {
            setHeaderRefreshing();
        }

        /** 刷新结束, 收起头部 */
        public void onHeaderRefreshComplete() {
            // There is no guard on the current state: this resets to IDLE and hides the header
            // from any state, which is also how release retracts a short pull.
            state = STATE_IDLE;
            setHeaderTopMargin(-headerHeight);
            updateHeader();
        }

        /**
         * onRefreshComplete, finishHeaderRefresh and stopRefresh all pass straight through to
         * onHeaderRefreshComplete.
         */
        public void onRefreshComplete() {
            onHeaderRefreshComplete();
        }

        public void finishHeaderRefresh() {
            onHeaderRefreshComplete();
        }

        public void stopRefresh() {
            onHeaderRefreshComplete();
        }

        private View content() {
            // Returns the second child, or null when there is none; any further children are not
            // considered.
            return getChildCount() > 1 ? getChildAt(1) : null;
        }

        /** 内容已在顶部, 不能再向下滚 */
        boolean isContentAtTop() {
            View content = content();
            if (content == null) {
                // With no content there is nothing to scroll, so a pull is allowed.
                return true;
            }
            if (content instanceof AbsListView) {
                AbsListView list = (AbsListView) content;
                if (list.getChildCount() == 0) {
                    // An empty list counts as being at the top.
                    return true;
                }
                // The list is at the top only when its first adapter position is visible and that
                // row's top has not moved above the list's top padding. With 8px padding, a first
                // row at top 0 is partly scrolled, so the pull is refused.
                return list.getFirstVisiblePosition() == 0 && list.getChildAt(0).getTop() >= list.getPaddingTop();
            }
            if (content instanceof ScrollView) {
                return content.getScrollY() <= 0;
            }
            // Any other view is at the top when it can no longer scroll in the negative, upward
            // direction.
            return !content.canScrollVertically(-1);
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent e) {
            // While pulling is disabled or a refresh is running, children receive every event and
            // no pull starts.
            if (!enablePullRefresh || state == STATE_REFRESHING) {
                return false;
            }
            switch (e.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downY = lastY = e.getRawY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    // The distance is measured from the press point, not from the last move, so a
                    // slow drag still adds up past the slop.
                    float dy = e.getRawY() - downY;
                    // Only a downward drag beyond the slop, on content already at its top, is
                    // taken. Upward or short moves stay with the content so it scrolls normally.
                    if (dy > touchSlop && isContentAtTop()) {
                        // lastY is reset here so the first pull delta in onTouchEvent starts from
                        // the point of interception and does not include the slop distance.
                        lastY = e.getRawY();
                        return true;
                    }
                    break;
                default:
                    break;
            }
            return false;
        }

        @Override
        public boolean onTouchEvent(MotionEvent e) {
            if (!enablePullRefresh || state == STATE_REFRESHING) {
                return super.onTouchEvent(e);
            }
            switch (e.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downY = lastY = e.getRawY();
                    // Returning true on DOWN lets this view receive the rest of the gesture when
                    // no child consumed the press.
                    return true;
                case MotionEvent.ACTION_MOVE:
                    // The delta is measured from the previous event and can be negative, so
                    // dragging back up lowers the header again.
                    float dy = e.getRawY() - lastY;
                    lastY = e.getRawY();
                    pull(dy);
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // CANCEL is handled like UP, so an interrupted gesture still refreshes or
                    // retracts instead of leaving the header half shown.
                    release();
                    return true;
                default:
                    return super.onTouchEvent(e);
            }
        }

        /** 头部随手指移动一半的距离 */
        void pull(float dy) {
            // Halving the finger movement adds resistance. With a 120px header, the finger must
            // travel 240px from the hidden position before the header is fully shown.
            int margin = headerTopMargin() + (int) (dy / 2);
            // The margin is clamped below at the hidden position. It has no upper limit, so the
            // header can be dragged down past fully shown.
            margin = Math.max(-headerHeight, margin);
            setHeaderTopMargin(margin);
            // A margin of 0 or more means the header is fully visible; from -120, a total shift of
            // +120 reaches 0 and switches the state to RELEASE.
            state = margin >= 0 ? STATE_RELEASE : STATE_PULL;
            updateHeader();
        }

        /** 拉过头部高度时开始刷新, 否则收回 */
        void release() {
            // From RELEASE the header snaps to margin 0 and the listener is notified. From PULL or
            // IDLE the header is hidden again.
            if (state == STATE_RELEASE) {
                state = STATE_IDLE;
                setHeaderRefreshing();
            } else {
                onHeaderRefreshComplete();
            }
        }

        private int headerTopMargin() {
            return ((LayoutParams) headerView.getLayoutParams()).topMargin;
        }

        private void setHeaderTopMargin(int margin) {
            LayoutParams params = (LayoutParams) headerView.getLayoutParams();
            params.topMargin = margin;
            // Setting the params again triggers a new layout so the changed margin takes effect.
            headerView.setLayoutParams(params);
            invalidate();
        }

        /**
         * The spinner is visible only while refreshing, and IDLE and PULL show the same prompt.
         */
        private void updateHeader() {
            switch (state) {
                case STATE_RELEASE:
                    headerText.setText("松开即可刷新");
                    headerProgress.setVisibility(View.GONE);
                    break;
                case STATE_REFRESHING:
                    headerText.setText("正在刷新...");
                    headerProgress.setVisibility(View.VISIBLE);
                    break;
                default:
                    headerText.setText("下拉可以刷新");
                    headerProgress.setVisibility(View.GONE);
                    break;
            }
        }

        CharSequence getHeaderText() {
            return headerText.getText();
        }
    }
}
