/*
 * A row of dot views, one per page of a ViewPager. The dot of the current page gets the selected
 * drawable and an animation; the previous dot gets the unselected drawable and a reversed
 * animation. Sizes, spacing, drawables and animators come from XML attributes, with density-based
 * defaults. setViewPager builds the dots and registers the indicator as the pager's page listener,
 * which the indicator forwards to a listener from setOnPageChangeListener. currentPosition links
 * successive onPageSelected calls by naming the dot to deselect next.
 */
package torvafen.android.libary.view.viewpager;


import torvafen.android.libary.R;
import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;

/**
 * Circle indicator
 */
public class CircleIndicator extends LinearLayout implements ViewPager.OnPageChangeListener {
    private int animatorResId = R.animator.scale_with_alpha;
    private int animatorReverseResId = -1;
    private int unselectedDrawableResId = R.drawable.white_radius;
    private int selectedDrawableResId = R.drawable.white_radius;
    // spacing
    private int itemWidth;
    private int itemHeight;
    private int margin;
    // current position
    private int currentPosition = 0;
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener pageChangeListener;
    /**
     * Two animators, one per state, are retargeted to whichever dot changes.
     */
    private Animator selectedAnimator;
    private Animator unselectedAnimator;

    public CircleIndicator(Context context) {
        super(context);
        initView(context, null);
    }

    public CircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);

        // get typed array attr
        if (attrs != null) {
            // Sizes not given come back as -1 and are replaced below. An unset unselected drawable
            // falls back to the selected one, so both states then look alike apart from the
            // animation.
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CircleIndicator);
            // get Attrs
            itemWidth = typedArray.getDimensionPixelSize(R.styleable.CircleIndicator_ci_width, -1);
            itemHeight = typedArray.getDimensionPixelSize(R.styleable.CircleIndicator_ci_height, -1);
            margin = typedArray.getDimensionPixelSize(R.styleable.CircleIndicator_ci_margin, -1);
            // animator resId
            animatorResId = typedArray.getResourceId(R.styleable.CircleIndicator_ci_animator, R.animator.scale_with_alpha);
            animatorReverseResId = typedArray.getResourceId(R.styleable.CircleIndicator_ci_animator_reverse, -1);
            // drawable resId
            selectedDrawableResId = typedArray.getResourceId(R.styleable.CircleIndicator_ci_drawable, R.drawable.white_radius);
            unselectedDrawableResId = typedArray.getResourceId(R.styleable.CircleIndicator_ci_drawable_unselected, selectedDrawableResId);
            typedArray.recycle();
        }

        // if width or height == -1(not setted)
        itemWidth = itemWidth == -1 ? getDefaultSpacing() : itemWidth;
        itemHeight = itemHeight == -1 ? getDefaultSpacing() : itemHeight;
        margin = margin == -1 ? getDefaultSpacing() : margin;

        // get animator
        selectedAnimator = AnimatorInflater.loadAnimator(context, animatorResId);
        // Without a reverse animator, the same resource is loaded a second time and driven by
        // ReverseInterpolator, so it plays from end to start.
        if (animatorReverseResId == -1) {
            unselectedAnimator = AnimatorInflater.loadAnimator(context, animatorResId);
            unselectedAnimator.setInterpolator(new ReverseInterpolator());
        } else {
            unselectedAnimator = AnimatorInflater.loadAnimator(context, animatorReverseResId);
        }

    }

    /**
     * setViewPager
     *
     * @param vp this viewPager
     */
    public void setViewPager(ViewPager vp) {
        // Needs a pager whose adapter is already set. The page count is read once and the dots are
        // rebuilt from scratch, so a later change in page count needs another call.
        viewPager = vp;
        currentPosition = 0;

        removeAllViews();//remove
        int count = viewPager.getAdapter().getCount();
        if (count > 0) {
            // The first dot starts selected to match currentPosition 0. onPageSelected below then
            // moves the selection to the pager's actual page.
            addIndicator(selectedDrawableResId, selectedAnimator);//add selected
            for (int index = 1; index < count; index++) {//add unselected
                addIndicator(unselectedDrawableResId, unselectedAnimator);
            }
        }
        // Registering here replaces whatever page listener the pager had.
        this.viewPager.setOnPageChangeListener(this);
        if (count > 0) {
            onPageSelected(viewPager.getCurrentItem());
        }
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        // setViewPager must come first, because the forwarded listener is attached through the
        // stored pager.
        if (viewPager == null) {
            throw new NullPointerException("can not find Viewpager , setViewPager first");
        }
        this.pageChangeListener = listener;
        viewPager.setOnPageChangeListener(this);
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public final void onPageSelected(int position) {
        // Running animations are ended first, which jumps their current target to its final state,
        // so retargeting cannot leave a dot half animated.
        if (pageChangeListener != null) pageChangeListener.onPageSelected(position);
        //don't do this is animRuning
        if (unselectedAnimator.isRunning()) {
            unselectedAnimator.end();
        }
        if (selectedAnimator.isRunning()) {
            selectedAnimator.end();
        }
        // Set current item
        View currentIndicator = getChildAt(currentPosition);
        currentIndicator.setBackgroundResource(unselectedDrawableResId);
        unselectedAnimator.setTarget(currentIndicator);
        unselectedAnimator.start();

        // next item
        View selectedIndicator = getChildAt(position);
        selectedIndicator.setBackgroundResource(selectedDrawableResId);
        selectedAnimator.setTarget(selectedIndicator);
        selectedAnimator.start();
        currentPosition = position;
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
        if (pageChangeListener != null) pageChangeListener.onPageScrollStateChanged(state);
    }

    /**
     * add one indicator
     *
     * @param resId    drawable Res id
     * @param animator init animator for the res
     */
    private void addIndicator(int resId, Animator animator) {
        // stop
        if (animator.isRunning()) {
            animator.end();
        }
        // add
        View addView = new View(getContext());
        addView.setBackgroundResource(resId);
        // addView with a width and height gives the child LinearLayout params, which the cast
        // below relies on.
        addView(addView, itemWidth, itemHeight);
        // margin
        LayoutParams params = (LayoutParams) addView.getLayoutParams();
        // Margins sit on both sides, so adjacent dots are 2 × margin apart, for example 20 px for
        // a 10 px margin.
        params.leftMargin = margin;
        params.rightMargin = margin;
        addView.setLayoutParams(params);
        // start animate
        animator.setTarget(addView);
        animator.start();
    }

    private int getDefaultSpacing() {
        final float density = getResources().getDisplayMetrics().density;
        // About 5 dp rounded to pixels: at density 2.0, 5 × 2 + 0.5 = 10.5, which truncates to 10
        // px; at density 1.5 it gives 8.
        return (int) (5 * density + 0.5f);
    }

    private final class ReverseInterpolator implements Interpolator {
        private ReverseInterpolator() {
        }

        @Override
        public final float getInterpolation(float input) {
            // Maps 0 to 1 and 1 to 0, so 0.25 becomes 0.75 and the animation runs backwards. For
            // inputs in 0..1 the abs never changes the value.
            return Math.abs(1.0F - input);
        }
    }
}
