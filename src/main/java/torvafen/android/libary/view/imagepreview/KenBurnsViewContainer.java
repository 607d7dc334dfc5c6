/*
 * Slideshow view that cross-fades between two KenBurnsView children, loading each SlideItem image
 * with Picasso and showing its title and content once the fade ends. preloadNext fetches upcoming
 * images, and the first successful fetch starts playback one second later by fading out the
 * placeholder text. Each crossfade call takes the next item, loads it into the hidden image view,
 * and on success schedules the following crossfade through the handler. Slides therefore chain
 * themselves until the items run out and the PrepareListener is called. The detached flag, set
 * when the view leaves the window, stops pending callbacks from continuing the chain.
 */
package torvafen.android.libary.view.imagepreview;


import torvafen.android.libary.R;
import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.flaviofaria.kenburnsview.KenBurnsView;
import com.flaviofaria.kenburnsview.RandomTransitionGenerator;
import com.lantemex.ImageSize;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.List;

import torvafen.android.libary.utils.ViewUtils;
import torvafen.android.libary.utils.anim.AnimatorEndListener;
import torvafen.android.libary.utils.device.DeviceUtils;

public class KenBurnsViewContainer extends FrameLayout {

    /**
     * Must be assigned before preloadNext or crossfade runs. itemIndex walks it forward and is
     * never reset here.
     */
    public List<SlideItem> items;
    public KenBurnsView[] images;

    // preparing image is default image before first image is received
    public TextView preparingView;
    public TextView titleView;
    private TextView contentView;

    /**
     * Index into images of the view now shown. Starting at 1 makes the first crossfade advance to
     * (1 + 1) % 2 = 0, so images[0] shows the first slide.
     */
    public int currentIndex = 1;
    private int itemIndex = 0;
    /**
     * Time between slide starts. The next crossfade is posted intervalMs - durationMs after a load
     * succeeds, 5000 - 500 = 4500 ms, and the 500 ms fade fills the rest. It is also read once in
     * onFinishInflate as the Ken Burns transition length.
     */
    public int intervalMs = 5000;
    private int durationMs = 500;
    /**
     * Set by the first successful prefetch and never cleared here, so later fetches do not start a
     * second chain.
     */
    public volatile boolean playing = false;
    public boolean paused = false;
    private boolean detached = false;

    public Runnable slideRunnable = new Runnable() {
        @Override
        public final void run() {
            crossfade(false);
        }
    };

    public final Handler handler = new Handler();

    private PrepareListener prepareListener;
    private ImageSize screenSize;

    public interface PrepareListener {
        void onPrepare();
    }

    public KenBurnsViewContainer(Context context) {
        this(context, null);
    }

    public KenBurnsViewContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KenBurnsViewContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        screenSize = DeviceUtils.getScreenSize(context);
    }

    public void setPrepareListener(PrepareListener mPrepareListener) {
        prepareListener = mPrepareListener;
    }

    /**
     * Returns the item at itemIndex and advances it. Once the list is exhausted it calls the
     * PrepareListener, which must be set by then, and returns null so crossfade stops.
     */
    private SlideItem getPlayItem() {
        SlideItem item = null;
        if (items.size() > itemIndex) {
            item = items.get(itemIndex);
            itemIndex++;
        } else {
            prepareListener.onPrepare();
        }
        return item;
    }

    /**
     * justCurrent is true only for the first slide, when the view faded out is the placeholder
     * text rather than the previous image.
     */
    final void crossfade(final boolean justCurrent) {
        if (items.size() <= 0)
            return;
        if (currentIndex < 0 || currentIndex > images.length) {
            currentIndex = 0;
        }
        final int previousIndex = currentIndex;
        // Alternates between the two image views: 0 becomes 1 and 1 becomes 0.
        currentIndex = (currentIndex + 1) % images.length;
        final KenBurnsView nextImage = images[currentIndex];
        final View from = justCurrent ? preparingView : images[previousIndex];
        final SlideItem item = getPlayItem();
        if (item == null) {
            return;
        }
        // If the load fails, the next item is tried right away.
        Picasso.with(getContext()).load("".equals(item.url) ? "/null" : item.url).centerCrop().resize(screenSize.width, screenSize.height).into(nextImage, new Callback() {
            @Override
            public void onSuccess() {
                if (detached) {
                    return;
                }
                // Posted before the fade starts, so the delay counts from the load, not from the
                // end of the animation.
                handler.postDelayed(slideRunnable, intervalMs - durationMs);
                // crossfade
                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.setDuration(durationMs);
                animatorSet.playTogether(
                        ObjectAnimator.ofFloat(from, "alpha", 1f, 0f),
                        ObjectAnimator.ofFloat(nextImage, "alpha", 0f, 1f));
                animatorSet.addListener(new AnimatorEndListener() {
                    @Override
                    public void onAnimationEnd(Animator animator) {
                        ViewUtils.setTextOrHide(titleView, item.title);
                        ViewUtils.setTextOrHide(contentView, item.content);
                    }
                });
                animatorSet.start();
            }

            @Override
            public void onError() {
                if (detached) {
                    return;
                }
                // Restoring the index makes the retry load into the same hidden view. itemIndex
                // has already moved on, so the retry takes the following item.
                currentIndex = previousIndex;
                crossfade(justCurrent);
            }
        });
        // itemIndex already points past the item being loaded, so the prefetch covers the up to
        // three items after it.
        preloadNext();
    }

    /**
     * Fetches up to three upcoming items so Picasso has them ready. The
     * first success also starts playback.
     */
    public final void preloadNext() {
        for (int i = 0; i < 3; i++) {
            if (items.size() > itemIndex + i) {
                String nextUrl = items.get(itemIndex + i).url;
                Picasso.with(getContext()).load("".equals(nextUrl) ? "/null" : nextUrl).centerCrop().resize(screenSize.width, screenSize.height).fetch(new Callback() {
                    @Override
                    public void onSuccess() {
                        if (!playing && !detached) {
                            playing = true;
                            preparingView.postDelayed(new Runnable() {
                                @Override
                                public final void run() {
                                    if (!detached) {
                                        crossfade(true);
                                    }
                                }
                            }, 1000L);
                        }
                    }

                    @Override
                    public void onError() {
                    }
                });
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Only clears the flag. playing stays true, so slides resume only if crossfade is called
        // again.
        detached = false;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // always reset the pending crossfade task
        detached = true;
        handler.removeCallbacks(this.slideRunnable);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // images must be filled here before any crossfade, which indexes into it.
        View view = inflate(getContext(), R.layout.view_kenburns, this);

        preparingView = (TextView) view.findViewById(R.id.preparing_view);
        images = new KenBurnsView[2];
        images[0] = (KenBurnsView) view.findViewById(R.id.image0);
        images[1] = (KenBurnsView) view.findViewById(R.id.image1);

        titleView = (TextView) view.findViewById(R.id.text_title);
        contentView = (TextView) view.findViewById(R.id.text_content);

        // Both image views share one generator whose transition length is intervalMs as read at
        // this moment.
        RandomTransitionGenerator generator = new RandomTransitionGenerator(intervalMs, new AccelerateDecelerateInterpolator());
        images[0].setTransitionGenerator(generator);
        images[1].setTransitionGenerator(generator);
    }
}
