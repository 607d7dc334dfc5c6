/*
 * Drives a bottom-docked playback bar: the constructor inflates the bar layout, caches its child
 * views in a PlaybarHolder and routes every click to a PlaybarListener, while show attaches the
 * bar to the given FrameLayout once and slides it in or out. Callers push state in: bindMedia
 * fills the title and cover and resets the time and progress, setProgress updates the bar and the
 * total-time text, and setPlaying swaps the play/pause icon. The playing flag is shared between
 * setPlaying and the play button handler, which only reports the click and leaves the flag to the
 * caller. Visibility follows the slide animations through the AnimationListener callbacks at the
 * end of the class.
 */
package torvafen.android.view.layout.playbar;


import torvafen.android.activity.R;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lantemex.ImageLoader;

import torvafen.android.libary.utils.DateUtils;
import torvafen.android.libary.utils.ImageUtils;
import torvafen.android.libary.utils.StringUtils;
import torvafen.android.model.MediaPlayModel;

/**
 * 播放条，部件级别viewDelegate, 没有生命周期观众
 */
public final class PlaybarView implements Animation.AnimationListener {
    /**
     * Parent the bar is added to on the first show call, with bottom gravity.
     */
    private FrameLayout container;

    public View rootView;
    public PlaybarHolder holder;

    /**
     * Both slide animations report to this object, so onAnimationEnd tells them apart by identity
     * and sets the bar's visibility.
     */
    private Animation slideOutAnimation;
    private Animation slideInAnimation;

    /**
     * Played on the time text when its value changes; no listener is set on it, so it never
     * reaches the animation callbacks below.
     */
    private Animation titleFadeAnimation;

    private MediaPlayModel mediaModel;

    private PlaybarListener listener;

    /**
     * Set once the root view is in the container, so repeated show calls never add it twice.
     */
    private boolean attached;

    /**
     * Read by the play button handler to pick onPause or onPlay; only setPlaying, directly or
     * through bindMedia with start, changes it.
     */
    public boolean playing;

    private Context context;

    public PlaybarView(FrameLayout container, Context context, PlaybarListener playbarListener) {
        this.context = context;
        this.listener = playbarListener;

        this.titleFadeAnimation = AnimationUtils.loadAnimation(context, R.anim.slide_in_from_bottom);
        this.slideInAnimation = AnimationUtils.loadAnimation(context, R.anim.slide_in_from_bottom);
        this.slideInAnimation.setAnimationListener(this);

        this.slideOutAnimation = AnimationUtils.loadAnimation(context, R.anim.slide_out_to_bottom);
        this.slideOutAnimation.setAnimationListener(this);

        this.container = container;

        // Inflated without a parent, so the layout params are supplied later when show adds it to
        // the container.
        rootView = LayoutInflater.from(this.context).inflate(R.layout.layout_playbar, null);

        holder = new PlaybarHolder(rootView);
        // A tap on the bar itself opens the detail screen.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onOpenDetail();
            }
        });

        holder.playlistButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onPlaylist();
            }
        });

        holder.playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click only reports the intent; the icon and flag change when the caller
                // answers with setPlaying.
                if (playing) {
                    listener.onPause();
                } else {
                    listener.onPlay();
                }
            }
        });

        holder.nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onNext();
            }
        });
    }

    /**
     * 绑定数据，给播放条显示
     */
    public final void bindMedia(MediaPlayModel model, boolean start) {
        // Rebinding the model that is already playing does nothing, so progress is not reset
        // mid-track; a paused or different model passes through.
        if (mediaModel == model && playing) {// 当前正在播放的就不再处理
            return;
        }
        mediaModel = model;
        if (mediaModel != null && holder != null) {
            holder.title.setText(mediaModel.name);
            // -1 is not positive, so showTime writes 00:00 until setProgress supplies a total.
            showTime(-1);
            ImageLoader.getInstance().display(ImageUtils.urlSquareSix(mediaModel.cover), holder.cover);
            resetProgress();
        }
        // With start false the previous playing flag and icon are kept.
        if (start) {
            setPlaying(true);
        }
    }

    /**
     * 显示播放条
     */
    public final void show(boolean animate) {
        if (!attached) {
            attached = true;
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.BOTTOM;
            container.addView(rootView, params);
        }

        if (animate) {
            if (rootView.getMeasuredHeight() == 0) {
                rootView.measure(0, 0);
            }
            @SuppressWarnings("unused")
            int playBarHeight = rootView.getMeasuredHeight();
        }

        // The listener is told in both branches, including when animate is false and the bar
        // slides out.
        listener.onShown();

        if (animate) {
            rootView.clearAnimation();
            rootView.startAnimation(slideInAnimation);
        } else {// hide
            // With animate false the slide-out plays, and onAnimationEnd then hides the view with
            // GONE.
            rootView.startAnimation(slideOutAnimation);
        }
    }

    /**
     * The icon is set on every call, even when the flag is unchanged, so a stale icon is also
     * corrected.
     */
    public final void setPlaying(boolean playing) {
        if (this.playing != playing) {
            this.playing = playing;
        }
        holder.playButton.setImageResource(this.playing ?
                R.drawable.playbar_btn_pause : R.drawable.playbar_btn_play);
    }

    /**
     * Takes a total duration; zero or less shows 00:00 with no animation.
     */
    private void showTime(long time) {
        String timeFormat = "";

        if (time > 0) {
            timeFormat = DateUtils.formatDuration(time);
            // Text and fade are applied only when the formatted value differs, so repeated
            // progress ticks with the same total don't restart the animation.
            if (!StringUtils.isEqual(holder.description.getText().toString(), timeFormat)) {
                holder.description.setText(timeFormat);
                holder.description.startAnimation(titleFadeAnimation);
            }
        } else {
            holder.description.setText("00:00");
        }
    }

    /**
     * 更新进度，并以 00:00 格式显示总时长
     */
    public final void setProgress(int currentPosition, int totalTime) {

        showTime(totalTime);

        // Only the 0/0 case resets to max 100 and progress 0; for example setProgress(30000,
        // 180000) sets max 180000 and progress 30000, so one sixth of the bar fills.
        if (currentPosition == totalTime && totalTime == 0) {
            resetProgress();
        } else {
            holder.progressBar.setMax(totalTime);
            holder.progressBar.setProgress(currentPosition);
        }

    }

    private void resetProgress() {
        holder.progressBar.setMax(100);
        holder.progressBar.setProgress(0);
    }

    /**
     * 播放条容器
     */
    public static final class PlaybarHolder {
        public TextView title;
        public TextView description;
        public ImageView cover;

        public ImageView playlistButton;
        public ImageView playButton;
        public ImageView nextButton;

        public ProgressBar progressBar;

        private PlaybarHolder(View view) {
            this.title = (TextView) view.findViewById(R.id.playbar_title);
            this.description = (TextView) view.findViewById(R.id.playbar_desp);
            this.cover = (ImageView) view.findViewById(R.id.playbar_cover);

            this.playlistButton = (ImageView) view.findViewById(R.id.playbar_btn_playlist);
            this.playButton = (ImageView) view.findViewById(R.id.playbar_btn_play);
            this.nextButton = (ImageView) view.findViewById(R.id.playbar_btn_next);
            this.progressBar = (ProgressBar) view.findViewById(R.id.playbar_progress);
        }
    }

    /**
     * 播放条监听事件
     */
    public interface PlaybarListener {

        void onPause();

        void onPlay();

        void onPlaylist();

        void onOpenDetail();

        void onNext();

        void onShown();
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (animation == slideOutAnimation) {
            this.rootView.clearAnimation();
            this.rootView.setVisibility(View.GONE);
        } else if (animation == slideInAnimation) {
            rootView.setVisibility(View.VISIBLE);
        }
        this.rootView.clearAnimation();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationStart(Animation animation) {
        // Making the view visible at the start lets a slide-in play on a bar that an earlier
        // slide-out left GONE.
        this.rootView.setVisibility(View.VISIBLE);
    }
}
