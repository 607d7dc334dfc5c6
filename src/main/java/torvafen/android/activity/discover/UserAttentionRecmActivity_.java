/*
 * Shows a grid of recommended users and lets the user follow or unfollow them, with the work split
 * across threads. loadRecommendations, follow and unfollow run the base methods on
 * BackgroundExecutor. onLoaded, onFollowSuccess and onUnfollowSuccess post the base methods to the
 * main looper, so results from a background task reach the UI thread. init_ creates the user
 * controller and the extras helper before the base onCreate, and onViewChanged binds the grid and
 * calls loadData. The launcher carries no extras, and init_ reads none.
 */
package torvafen.android.activity.discover;


import torvafen.android.activity.R;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import torvafen.android.db.po.UserAttentionPO;
import torvafen.android.libary.utils.helper.ActivityExtras;
import torvafen.android.libary.view.HeaderFooterGridView;
import torvafen.android.logic.controller.UserController;

public final class UserAttentionRecmActivity_
    extends UserAttentionRecmActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier: init_ registers this activity on it, and the setContentView overrides
     * fire it.
     */
    private final OnViewChangedNotifier mOnViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public android.view.View findViewById(int id) {
        // Only delegates to super.
        return super.findViewById(id);
    }
    /**
     * Bound to the main looper, so posted callbacks run on the UI thread whatever thread posts
     * them.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    public static UserAttentionRecmIntentBuilder intentBuilder(Context context) {
        return new UserAttentionRecmIntentBuilder(context);
    }

    public static UserAttentionRecmIntentBuilder intentBuilder(Fragment fragment) {
        return new UserAttentionRecmIntentBuilder(fragment);
    }

    public static UserAttentionRecmIntentBuilder intentBuilder(android.support.v4.app.Fragment supportFragment) {
        return new UserAttentionRecmIntentBuilder(supportFragment);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this activity's notifier current so the registration in init_ attaches to it; the
        // previous one is restored right after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(mOnViewChangedNotifier_);
        // Runs before super.onCreate so the base onCreate finds mUserController and
        // mActivityExtras already set.
        init_(savedInstanceState);
        // The base's own setContentView (fragment_userattention, with its grid's adapter and
        // footer) triggers onViewChanged; no second layout replaces it.
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        mUserController = new UserController(this);
        mActivityExtras = ActivityExtras.getInstance(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Every setContentView, whichever overload is used, rebinds gridView and calls loadData
        // again.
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
    public void onViewChanged(HasViews hasViews) {
        gridView = ((HeaderFooterGridView) hasViews.findViewById(R.id.mGridView));
        // loadData runs only after gridView is assigned; any later layout change triggers it
        // again.
        loadData();
    }

    // Runs on the main thread
    @Override
    public void onFollowSuccess(final String clientId, final UserAttentionPO user) {
        // clientId and user are captured as final and handed unchanged to the base method on the
        // UI thread; this call returns before that happens.
        mHandler.post(new Runnable() {


            public void run() {
                UserAttentionRecmActivity_.super.onFollowSuccess(clientId, user);
            }

        }
        );
    }

    @Override
    public void onUnfollowSuccess(final String clientId, final UserAttentionPO user) {
        mHandler.post(new Runnable() {


            public void run() {
                UserAttentionRecmActivity_.super.onUnfollowSuccess(clientId, user);
            }

        }
        );
    }

    @Override
    public void onLoaded(final List<UserAttentionPO> recommendations) {
        // The list reaches the base onLoaded only when the main looper runs the post, after this
        // call has returned.
        mHandler.post(new Runnable() {


            public void run() {
                UserAttentionRecmActivity_.super.onLoaded(recommendations);
            }

        }
        );
    }

    // Runs in the background
    @Override
    public void loadRecommendations() {
        // Returns at once; the base method runs on an executor thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                UserAttentionRecmActivity_.super.loadRecommendations();
            }

        }
        );
    }

    @Override
    public void follow(final UserAttentionPO user) {
        // The base follow runs off the UI thread, so any view change after it has to go through
        // the main-thread overrides above.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                UserAttentionRecmActivity_.super.follow(user);
            }

        }
        );
    }

    @Override
    public void unfollow(final UserAttentionPO user) {
        // Same hand-off as follow: the base unfollow runs later on an executor thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                UserAttentionRecmActivity_.super.unfollow(user);
            }

        }
        );
    }

    /**
     * Launcher with no extra setters, since this screen reads no intent extras.
     */
    public static class UserAttentionRecmIntentBuilder
        extends ActivityIntentBuilder<UserAttentionRecmIntentBuilder>
    {

        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public UserAttentionRecmIntentBuilder(Context context) {
            super(context, UserAttentionRecmActivity_.class);
        }

        public UserAttentionRecmIntentBuilder(Fragment fragment) {
            super(fragment.getActivity(), UserAttentionRecmActivity_.class);
            this.fragment = fragment;
        }

        public UserAttentionRecmIntentBuilder(android.support.v4.app.Fragment supportFragment) {
            super(supportFragment.getActivity(), UserAttentionRecmActivity_.class);
            this.supportFragment = supportFragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // The result goes back to the fragment that built the intent: the support fragment
            // first, then the platform fragment, otherwise the base start.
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

    }

}
