/*
 * Prepares VideoPlayActivity's video screen: it reads a preview flag and a video path from the
 * launch intent, binds the layout's views and click listeners, and handles the back key on old
 * platforms. init_ registers for view callbacks and loads the extras before the base onCreate
 * runs. The layout is set afterwards, and that triggers onViewChanged to bind ten views, attach up
 * to six click listeners and call initViews. setIntent reloads the extras from a replacement
 * intent, and the builder writes them under the same two keys that loadExtras reads.
 */
package torvafen.android.activity.setting;


import torvafen.android.activity.R;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import org.androidannotations.api.SdkVersionHelper;

import torvafen.android.libary.view.progress.CircularProgressBar;

public final class VideoPlayActivity_ extends VideoPlayActivity
    implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener
{

    private final org.androidannotations.api.view.OnViewChangedNotifier viewInjectionHolder = new org.androidannotations.api.view.OnViewChangedNotifier();
    /**
     * This key and the next are shared by loadExtras and the builder's previewRecord and videoPath
     * setters, so renaming one side alone would break the hand-off.
     */
    public final static String PREVIEW_RECORD_EXTRA = "mPreviewRecord";
    public final static String VIDEO_PATH_EXTRA = "mVideoPath";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes viewInjectionHolder current while init_ and the base onCreate run, so this
        // activity's listener registration is recorded there; the earlier notifier is restored
        // afterwards.
        org.androidannotations.api.view.OnViewChangedNotifier previousViewInjectionHolder = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(viewInjectionHolder);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousViewInjectionHolder);
        setContentView(R.layout.activity_play_video);
    }

    private void init_(Bundle savedInstanceState) {
        org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener((org.androidannotations.api.view.OnViewChangedListener) this);
        // Extras are read before super.onCreate, so mPreviewRecord and mVideoPath are set when the
        // base onCreate and later initViews run.
        loadExtras();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        viewInjectionHolder.notifyViewChanged((org.androidannotations.api.view.HasViews) this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewInjectionHolder.notifyViewChanged((org.androidannotations.api.view.HasViews) this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewInjectionHolder.notifyViewChanged((org.androidannotations.api.view.HasViews) this);
    }

    public static VideoPlayActivityBuilder intent(Context context) {
        return new VideoPlayActivityBuilder(context);
    }

    public static VideoPlayActivityBuilder intent(Fragment fragment) {
        return new VideoPlayActivityBuilder(fragment);
    }

    public static VideoPlayActivityBuilder intent(android.support.v4.app.Fragment supportFragment) {
        return new VideoPlayActivityBuilder(supportFragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Older platforms do not dispatch onBackPressed on their own.
        if (SdkVersionHelper.getSdkInt() < 5 && (keyCode == KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount() == 0)) {
            // A repeat count of 0 limits this to the first press, so holding the key down does not
            // call onBackPressed again for each auto-repeat event.
            onBackPressed();
        }
        // The key event always goes on to the base handler, whether or not onBackPressed ran
        // above.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(org.androidannotations.api.view.HasViews hasViews) {
        // mBackButton, mControlBar, mImageSaveLocal, mContainerLayout and mOptionContainer are
        // bound as plain Views, so no cast is needed for them.
        mBackButton = hasViews.findViewById(R.id.mBackButton);
        mRoundProgressBar = ((CircularProgressBar) hasViews.findViewById(R.id.mRoundProgressBar));
        mVideoTime = ((TextView) hasViews.findViewById(R.id.mVideoTime));
        mSurfaceView = ((TextureView) hasViews.findViewById(R.id.mSurfaceView));
        mImagePlay = ((ImageView) hasViews.findViewById(R.id.mImagePlay));
        mControlBar = hasViews.findViewById(R.id.mControlBar);
        mImageSaveLocal = hasViews.findViewById(R.id.mImageSaveLocal);
        mContainerLayout = hasViews.findViewById(R.id.mContainerLayout);
        mDoneButton = ((Button) hasViews.findViewById(R.id.mDoneButton));
        mOptionContainer = hasViews.findViewById(R.id.mOptionContainer);
        // Six views get click listeners, each only when the layout contains it; mControlBar,
        // mOptionContainer, mVideoTime and mRoundProgressBar are bound but get none here.
        if (mSurfaceView!= null) {
            mSurfaceView.setOnClickListener(new SurfaceViewClickListener(this));
        }
        if (mBackButton != null) {
            mBackButton .setOnClickListener(new BackButtonClickListener(this));
        }
        if (mDoneButton!= null) {
            mDoneButton.setOnClickListener(new DoneButtonClickListener(this));
        }
        if (mImagePlay!= null) {
            mImagePlay.setOnClickListener(new ImagePlayClickListener(this));
        }
        if (mImageSaveLocal!= null) {
            mImageSaveLocal.setOnClickListener(new SaveLocalClickListener(this));
        }
        if (mContainerLayout != null) {
            mContainerLayout .setOnClickListener(new ContainerLayoutClickListener(this));
        }
        // Runs after all binding, so initViews sees every field and listener already in place.
        initViews();
    }

    private void loadExtras() {
        Bundle extras_ = getIntent().getExtras();
        // Each extra is read only when its key is present; for example, an intent carrying only
        // mVideoPath leaves mPreviewRecord at its prior value.
        if (extras_!= null) {
            if (extras_.containsKey(PREVIEW_RECORD_EXTRA)) {
                mPreviewRecord = extras_.getBoolean(PREVIEW_RECORD_EXTRA);
            }
            if (extras_.containsKey(VIDEO_PATH_EXTRA)) {
                mVideoPath = extras_.getString(VIDEO_PATH_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Reloading after the base call lets a replacement intent's extras overwrite the fields,
        // while keys it lacks leave the old values untouched.
        loadExtras();
    }

    public static class VideoPlayActivityBuilder
            extends org.androidannotations.api.builder.ActivityIntentBuilder<VideoPlayActivityBuilder> {


        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public VideoPlayActivityBuilder(Context context) {
            super(context, VideoPlayActivity_.class);
        }

        public VideoPlayActivityBuilder(Fragment fragment) {
            super(fragment.getActivity(), VideoPlayActivity_.class);
            this.fragment = fragment;
        }

        public VideoPlayActivityBuilder(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), VideoPlayActivity_.class);
            supportFragment = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // Starts through the support fragment first, then the platform fragment, and only
            // otherwise through the builder's context.
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    fragment.startActivityForResult(intent, requestCode);
                } else {
                    super.startForResult(requestCode);
                }
            }
        }

        public VideoPlayActivityBuilder previewRecord(boolean previewRecord) {
            // Stored as a boolean extra, which loadExtras reads back with getBoolean under the
            // same key.
            return ((VideoPlayActivityBuilder) super.extra(PREVIEW_RECORD_EXTRA, previewRecord));
        }

        public VideoPlayActivityBuilder videoPath(String videoPath) {
            // A null path is still stored under the key, so containsKey succeeds and loadExtras
            // then sets mVideoPath to null.
            return ((VideoPlayActivityBuilder) super.extra(VIDEO_PATH_EXTRA, videoPath));
        }

    }

}
