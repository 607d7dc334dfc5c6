/*
 * Hosts a user profile card whose work is split across two threads. refreshUserCard, refreshFans
 * and refreshAttention run the base methods on BackgroundExecutor. showToast, showErrorToast and
 * showProfile post the base methods to the main looper. onCreate prepares the user controller, the
 * extras helper and currentUserId before the base onCreate, then sets the zoom container layout.
 * Each setContentView override fires onViewChanged, which binds the scroll view, action bars,
 * loading button and name text, routes both back buttons to onBackButtonClick and calls initViews.
 * UserCardIntentBuilder launches the screen with the user id that loadExtras reads back.
 */
package torvafen.android.activity.common;


import torvafen.android.activity.R;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ecloud.pulltozoomview.PullToZoomScrollViewEx;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import torvafen.android.db.po.UserHouseProfile;
import torvafen.android.libary.utils.helper.ActivityExtras;
import torvafen.android.libary.view.imagepreview.RotateLoadingImageView;
import torvafen.android.logic.controller.UserController;

public final class UserCardActivity_
    extends UserCardActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Key read by loadExtras; setCurrentUserId writes the same text as a literal, so both must
     * change together.
     */
    public final static String EXTRA_CURRENT_USER_ID = "mCurrentUserId";
    private final OnViewChangedNotifier mOnViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Bound to the main looper, so anything posted on it runs on the UI thread, whichever thread
     * posts it.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    public static UserCardIntentBuilder intentBuilder(Context context) {
        return new UserCardIntentBuilder(context);
    }

    public static UserCardIntentBuilder intentBuilder(Fragment fragment) {
        return new UserCardIntentBuilder(fragment);
    }

    public static UserCardIntentBuilder intentBuilder(android.support.v4.app.Fragment supportFragment) {
        return new UserCardIntentBuilder(supportFragment);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this activity's notifier current so the registration in init_ lands on it; the
        // previous notifier comes back after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(mOnViewChangedNotifier_);
        // Done before super.onCreate so the base onCreate already has the controller, the extras
        // helper and the user id.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The override fires mOnViewChangedNotifier_ itself, so the views get bound even though
        // the notifier swap is already undone.
        setContentView(R.layout.activity_user_card_zoom_container);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        mUserController = new UserController(this);
        mActivityExtras = ActivityExtras.getInstance(this);
        loadExtras();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        mOnViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        mOnViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        mOnViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Before Eclair the platform did not route the back key to onBackPressed, so it is called
        // here on the first press only (repeat count 0); super still receives the event.
        if (SdkVersionHelper.getSdkInt() < Build.VERSION_CODES.ECLAIR) {
            if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
                onBackPressed();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mTransBackButton = hasViews.findViewById(R.id.mTransBackButton);
        mScrollView = ((PullToZoomScrollViewEx) hasViews.findViewById(R.id.mScrollView));
        mLoadingButton = ((RotateLoadingImageView) hasViews.findViewById(R.id.mLoadingButton));
        mOpaqueBackButton = hasViews.findViewById(R.id.mOpaqueBackButton);
        mOpaqueActionbar = hasViews.findViewById(R.id.mOpaqueActionbar);
        mTransActionbar = hasViews.findViewById(R.id.mTransActionbar);
        mOpaqueUserNameText = ((TextView) hasViews.findViewById(R.id.mOpaqueUserNameText));
        // The back buttons of both the opaque and the transparent bar lead to the same
        // onBackButtonClick; a button absent from the layout gets no listener.
        if (mOpaqueBackButton!= null) {
            mOpaqueBackButton.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    UserCardActivity_.this.onBackButtonClick();
                }

            }
            );
        }
        if (mTransBackButton!= null) {
            mTransBackButton.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    UserCardActivity_.this.onBackButtonClick();
                }

            }
            );
        }
        // Runs after every view field above has been assigned.
        initViews();
    }

    private void loadExtras() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey(EXTRA_CURRENT_USER_ID)) {
                // The field is only overwritten when the key is present, so an intent without it
                // leaves currentUserId unchanged.
                currentUserId = ((long) extras_.getLong(EXTRA_CURRENT_USER_ID));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Keeps currentUserId in step with an intent that replaces the launch one.
        loadExtras();
    }

    // Runs on the main thread
    @Override
    public void showToast(final String msg) {
        // The post returns at once and the base method runs later, so no caller, even one on the
        // main thread, can count on the toast having shown when this returns; msg is captured as
        // final for the runnable.
        mHandler.post(new Runnable() {


            public void run() {
                UserCardActivity_.super.showToast(msg);
            }

        }
        );
    }

    @Override
    public void showErrorToast(final String msg) {
        mHandler.post(new Runnable() {


            public void run() {
                UserCardActivity_.super.showErrorToast(msg);
            }

        }
        );
    }

    @Override
    public void showProfile(final UserHouseProfile profile) {
        // Lets a background task hand a loaded profile to the base method, which then runs on the
        // UI thread, where views may be touched.
        mHandler.post(new Runnable() {


            public void run() {
                UserCardActivity_.super.showProfile(profile);
            }

        }
        );
    }

    // Runs in the background
    @Override
    public void refreshUserCard() {
        // This call returns at once and the base method runs on an executor thread; any view
        // change it needs must go through the main-thread overrides above.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                UserCardActivity_.super.refreshUserCard();
            }

        }
        );
    }

    @Override
    public void refreshFans() {
        // Same hand-off as refreshUserCard: the call returns before the base method has run.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                UserCardActivity_.super.refreshFans();
            }

        }
        );
    }

    @Override
    public void refreshAttention() {
        // The base refreshAttention also runs off the UI thread, so nothing here waits for it to
        // finish.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                UserCardActivity_.super.refreshAttention();
            }

        }
        );
    }

    /**
     * Fluent launcher for this screen: setCurrentUserId(42L) stores 42 under mCurrentUserId, and
     * loadExtras then puts it into currentUserId.
     */
    public static class UserCardIntentBuilder
        extends ActivityIntentBuilder<UserCardIntentBuilder>
    {

        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public UserCardIntentBuilder(Context context) {
            super(context, UserCardActivity_.class);
        }

        public UserCardIntentBuilder(Fragment fragment) {
            super(fragment.getActivity(), UserCardActivity_.class);
            this.fragment = fragment;
        }

        public UserCardIntentBuilder(android.support.v4.app.Fragment supportFragment) {
            super(supportFragment.getActivity(), UserCardActivity_.class);
            this.supportFragment = supportFragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // Routing through the originating fragment makes it receive onActivityResult. The
            // support fragment wins over the platform fragment, and a builder made from a plain
            // context falls back to the base start.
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

        public UserCardIntentBuilder setCurrentUserId(long currentUserId) {
            return super.extra("mCurrentUserId", currentUserId);
        }

    }

}
