/*
 * Final subclass of HealthScoreThisMonthActivity that supplies its REST client and error handler,
 * then binds the views once the layout is set. Those views are the progress ring, score and
 * description texts, three background images, the date text and the state panel. It also wires the
 * two clickable texts and then calls main. getThisMonthHealthValue and getLastMonthHealthValue run
 * on a background executor, and updateUIToHttp is posted to the main thread, so fetch results
 * reach the views on the UI thread. Unlike the other score screens, it reads no launch extras.
 */
package torvafen.android.activity.healthscore;


import torvafen.android.activity.R;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import torvafen.android.activity.base.BaseActivity;
import torvafen.android.db.po.healthvalue.SchoolHealthyScoreResponse;
import torvafen.android.libary.utils.DateUtil;
import torvafen.android.libary.utils.http.RestClientErrorHandler;
import torvafen.android.libary.view.HoloCircularProgressBar;
import torvafen.android.rest.client.HealthValueRestClient;
import torvafen.android.libary.utils.http.RestClientErrorHandler_;
import torvafen.android.rest.client.HealthValueRestClient_;

/**
 * Does what HealthScoreThisMonthActivity's annotations ask: layout activity_health_value_last_month, views, clicks, background and UI-thread calls.
 */
public final class HealthScoreThisMonthActivity_ extends HealthScoreThisMonthActivity
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Bound to the main looper, so updateUIToHttp always runs on the UI thread.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous notifier is restored after super.onCreate, so the registration made in
        // init_ goes only to this activity's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout fires onViewChanged, so main runs at the end of onCreate with every
        // view field bound.
        setContentView(R.layout.activity_health_value_last_month);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Set before super.onCreate, so the parent can use the client and error handler from its
        // onCreate onward.
        mRestClient = new HealthValueRestClient_(this);
        mErrorHandling = RestClientErrorHandler_.getInstance_(this);
    }

    @Override
    public View findViewById(int id) {
        return super.findViewById(id);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup is null if the layout lacks the id, and a view of another class makes its
        // cast throw ClassCastException.
        mHoloCircularProgress = ((HoloCircularProgressBar) hasViews.findViewById(R.id.mHoloCircularProgress));
        mHealthValueScore = ((TextView) hasViews.findViewById(R.id.mHealthValueScore));
        mHealthValueDesp = ((TextView) hasViews.findViewById(R.id.mHealthValueDesp));
        mWatchInfo = ((TextView) hasViews.findViewById(R.id.mWatchInfo));
        mBgYellow = ((ImageView) hasViews.findViewById(R.id.mBgYellow));
        mBgOrange = ((ImageView) hasViews.findViewById(R.id.mBgOrange));
        mBgGreen = ((ImageView) hasViews.findViewById(R.id.mBgGreen));
        mLastDate = ((TextView) hasViews.findViewById(R.id.mLastDate));
        mHealthValueStateBg = ((LinearLayout) hasViews.findViewById(R.id.mHealthValueStateBg));
        {
            // The view is looked up again and null-checked, so a layout without this id gets no
            // listener instead of a crash. A click calls the method that shares the field's name.
            View view = hasViews.findViewById(R.id.mWatchInfo);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        HealthScoreThisMonthActivity_.this.mWatchInfo();
                    }
                });
            }
        }
        {
            // Same pattern as above: a missing view is skipped, and a click calls the
            // mHealthValueScore method.
            View view = hasViews.findViewById(R.id.mHealthValueScore);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        HealthScoreThisMonthActivity_.this.mHealthValueScore();
                    }
                });
            }
        }
        // Called after every field and listener is set, so main can use any of them.
        main();
    }

    @Override
    void updateUIToHttp(final SchoolHealthyScoreResponse monthHealthValue) {
        // Posted to the main thread, so the parent's method can update views even when called from
        // a background fetch.
        handler_.post(new Runnable() {
            @Override
            public void run() {
                HealthScoreThisMonthActivity_.super.updateUIToHttp(monthHealthValue);
            }
        });
    }

    @Override
    void getThisMonthHealthValue() {
        // The parent's fetch runs off the UI thread. Any Throwable it throws goes to the default
        // uncaught-exception handler instead of being lost in the executor.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    HealthScoreThisMonthActivity_.super.getThisMonthHealthValue();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void getLastMonthHealthValue() {
        // Submitted as its own task, like getThisMonthHealthValue. Nothing here orders the two, so
        // if both are started their results may reach updateUIToHttp in either order.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    HealthScoreThisMonthActivity_.super.getLastMonthHealthValue();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {

        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, HealthScoreThisMonthActivity_.class);
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            // The fragment must be attached, since its activity becomes the context.
            super(fragment.getActivity(), HealthScoreThisMonthActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // A builder made from a fragment delivers the result to that fragment's
            // onActivityResult.
            if (fragmentSupport_ != null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                super.startForResult(requestCode);
            }
        }
    }
}
