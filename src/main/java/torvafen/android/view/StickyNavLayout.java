/*
 * A vertical layout that scrolls its own content to slide a header away above a tab row and a
 * pager. In onMeasure the pager gets the full height minus the tab row, which makes the content
 * taller than the view by exactly the header height. That header height is the range scrollTo
 * allows. Touch interception decides, per gesture, whether this layout or the current page should
 * take a vertical drag. scrollTo clamps the offset and reports when the offset reaches or leaves
 * zero.
 */
package torvafen.android.view;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import torvafen.android.activity.R;

/**
 * Vertical layout of a header (R.id.id_stickynavlayout_topview), a tab row
 * (R.id.id_stickynavlayout_indicator) and a pager (R.id.id_stickynavlayout_viewpager). Dragging up
 * scrolls the header away until the tabs stick at the top over a pager that fills the rest;
 * dragging down brings it back once the current page's list is at its top. The listener hears
 * whether the header is fully shown, once laid out and then when that changes (a pull to refresh
 * is then possible).
 */
public class StickyNavLayout extends LinearLayout {

    public interface OnStickStateChangeListener {
        void onStickStateChanged(boolean canPull);
    }

    private View topView;
    private View navView;
    private ViewPager viewPager;
    /**
     * This is the scroll range. It is zero when there is no header or the header is GONE, and in
     * that case scrollTo pins the offset at 0.
     */
    private int topViewHeight;
    private final int touchSlop;
    private float lastY;
    private boolean dragging;
    /**
     * This starts true because the offset starts at 0. After that, only scrollTo changes it.
     */
    private boolean canPull = true;
    /**
     * This makes sure the listener hears the initial state once, on the first layout pass, even if
     * no scroll ever happens.
     */
    private boolean laidOut;
    private OnStickStateChangeListener listener;

    public StickyNavLayout(Context context) {
        this(context, null);
    }

    public StickyNavLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnStickStateChangeListener(OnStickStateChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        topView = findViewById(R.id.id_stickynavlayout_topview);
        navView = findViewById(R.id.id_stickynavlayout_indicator);
        // Any of the three children may be absent. The measuring and page checks below test for
        // null before using them.
        viewPager = (ViewPager) findViewById(R.id.id_stickynavlayout_viewpager);
    }

    /**
     * Measures the header again after its content changed, and keeps the scroll within it.
     */
    public void updateLayout() {
        requestLayout();
        // The scrollTo call is posted so it runs after the requested layout has measured the new
        // header height. It then clamps the old offset to that height; for example, an offset of
        // 250 with a header shrunk to 200 becomes 200.
        post(new Runnable() {
            @Override
            public void run() {
                scrollTo(0, getScrollY());
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (viewPager != null && navView != null) {
            ViewGroup.LayoutParams params = viewPager.getLayoutParams();
            // A layout 1000px tall with a 100px tab row gives the pager 900px. When the header is
            // scrolled fully away, the tabs and the pager fill the view exactly.
            int height = getMeasuredHeight() - navView.getMeasuredHeight();
            if (params.height != height) {
                params.height = height;
                // The children are measured again only when the pager height actually changed, so
                // that the new params take effect. Later passes with a stable size skip this
                // second measurement.
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        }
        topViewHeight = topView == null || topView.getVisibility() == GONE ? 0 : topView.getMeasuredHeight();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (!laidOut) {
            laidOut = true;
            if (listener != null) {
                listener.onStickStateChanged(canPull);
            }
        }
    }

    /** The header and the tab row take their whole height, however little room is left below them. */
    @Override
    protected void measureChildWithMargins(View child, int widthMeasureSpec, int widthUsed, int heightMeasureSpec, int heightUsed) {
        if (child == topView || child == navView) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }
        super.measureChildWithMargins(child, widthMeasureSpec, widthUsed, heightMeasureSpec, heightUsed);
    }

    private boolean isTopHidden() {
        // The header counts as hidden once the offset reaches its full height. scrollTo never lets
        // the offset go beyond that height.
        return getScrollY() >= topViewHeight;
    }

    /** Whether the list on the pager's current page can still scroll towards its top. */
    private boolean pageCanScrollUp() {
        if (viewPager == null) {
            return false;
        }
        for (int i = 0; i < viewPager.getChildCount(); i++) {
            View page = viewPager.getChildAt(i);
            // The page whose left edge matches the pager's horizontal scroll is the one on screen.
            // For example, a page at left 1440 with the pager scrolled to 1440 is shown, while its
            // neighbours are off to the sides.
            if (page.getLeft() - viewPager.getScrollX() == 0 && canScrollUp(page)) {
                return true;
            }
        }
        return false;
    }

    /**
     * This searches depth-first through visible descendants. The first view that can still scroll
     * up makes the whole page count as not at its top.
     */
    private static boolean canScrollUp(View view) {
        if (ViewCompat.canScrollVertically(view, -1)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (group.getChildAt(i).getVisibility() == VISIBLE && canScrollUp(group.getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - lastY;
                if (Math.abs(dy) > touchSlop) {
                    // A negative dy means the finger moved up. The layout takes an upward drag
                    // while any part of the header still shows. It takes a downward drag only when
                    // the header is partly hidden and the current page's list is already at its
                    // top; otherwise the child keeps the gesture.
                    if ((!isTopHidden() && dy < 0) || (dy > 0 && getScrollY() > 0 && !pageCanScrollUp())) {
                        dragging = true;
                        // The reference point is reset here, so the first scroll step in
                        // onTouchEvent does not jump by the slop distance that was already
                        // travelled.
                        lastY = event.getY();
                        return true;
                    }
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                // Claiming the down event makes this view receive the rest of the gesture when no
                // child took it.
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - lastY;
                // A drag taken over by interception arrives with dragging already true. A drag
                // that starts directly on this view must first pass the slop.
                if (!dragging && Math.abs(dy) > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    // If the finger moves up 30px, dy is -30 and the content scrolls 30px further.
                    // scrollBy goes through scrollTo below, which clamps the offset.
                    scrollBy(0, (int) -dy);
                    lastY = event.getY();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public void scrollTo(int x, int y) {
        // With a 300px header, a request for 350 becomes 300 and a request for -20 becomes 0.
        y = Math.max(0, Math.min(y, topViewHeight));
        super.scrollTo(x, y);
        // Pulling is possible only with the header fully shown. The listener hears about it only
        // when that state flips.
        boolean pull = y == 0;
        if (pull != canPull) {
            canPull = pull;
            if (listener != null) {
                listener.onStickStateChanged(pull);
            }
        }
    }
}
