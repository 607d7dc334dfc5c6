/*
 * Subclass that carries out MyTrainActivity's annotations. onCreate installs this instance's
 * notifier, and init_ registers the activity and creates the rest client and error handler before
 * the parent's onCreate runs. setContentView then inflates the layout and fires onViewChanged,
 * which binds the grid, the pull-to-refresh view and the no-data text and calls main(). The data
 * fetches run on BackgroundExecutor, and their list results go back to the main thread through
 * handler_. IntentBuilder_ starts the screen from a Context or from a support Fragment.
 */
package torvafen.android.activity.childteacher;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.util.List;
import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import torvafen.android.activity.R;
import torvafen.android.db.po.childteacher.MyTrainResBackBean;
import torvafen.android.libary.utils.http.RestClientErrorHandler_;
import torvafen.android.libary.view.HeaderFooterGridView;
import torvafen.android.libary.view.RefreshGridView.PullToRefreshView;
import torvafen.android.rest.client.ChildTeacherSummaryRestClient_;

/**
 * Does what MyTrainActivity's annotations ask: layout activity_my_train, views, background and UI-thread calls.
 */
public final class MyTrainActivity_ extends MyTrainActivity
        implements HasViews, OnViewChangedListener {

    /**
     * Owned by this instance; every setContentView overload notifies it, and that is what calls
     * onViewChanged on this activity.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Bound to the main looper, so updataUI and upDataLoadMore run on the UI thread even when a
     * background fetch calls them.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this instance's notifier the current one, so the registration in init_ lands on
        // it; the previous notifier comes back right after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        // init_ runs first, so mRestClient and mErrorHandling are already set when the parent's
        // onCreate runs.
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflating after super.onCreate fires onViewChanged, so the views are bound and main()
        // runs only after the parent's onCreate has finished.
        setContentView(R.layout.activity_my_train);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        mRestClient = new ChildTeacherSummaryRestClient_(this);
        mErrorHandling = RestClientErrorHandler_.getInstance_(this);
    }

    @Override
    public View findViewById(int id) {
        return super.findViewById(id);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifying after the inflation means findViewById in onViewChanged sees the new views;
        // the other two overloads do the same.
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
        // If the layout has no such id, the field stays null; a view of another type throws
        // ClassCastException.
        mGridView = ((HeaderFooterGridView) hasViews.findViewById(R.id.mGridView));
        mPullToRefreshView = ((PullToRefreshView) hasViews.findViewById(R.id.mPullToRefreshView));
        mNoDataText = ((TextView) hasViews.findViewById(R.id.mNoDataText));
        // main() runs on every content change, once the three views are bound.
        main();
    }

    @Override
    void updataUI(final List<MyTrainResBackBean> listData) {
        // Posting defers the parent's update to the UI thread; it runs later even when the caller
        // is already on that thread.
        handler_.post(new Runnable() {
            @Override
            public void run() {
                MyTrainActivity_.super.updataUI(listData);
            }
        });
    }

    @Override
    void upDataLoadMore(final List<MyTrainResBackBean> moreData) {
        handler_.post(new Runnable() {
            @Override
            public void run() {
                MyTrainActivity_.super.upDataLoadMore(moreData);
            }
        });
    }

    @Override
    void getMyTrainData() {
        // Runs the parent's fetch on a worker thread with zero delay; the empty strings leave the
        // task's id and serial unset.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    MyTrainActivity_.super.getMyTrainData();
                } catch (Throwable e) {
                    // Any Throwable is handed to the default uncaught handler instead of dying
                    // silently on the executor thread.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void loadMoreTrainData() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    MyTrainActivity_.super.loadMoreTrainData();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {

        /**
         * Set only by the fragment constructor; when it is null, startForResult falls back to the
         * context.
         */
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, MyTrainActivity_.class);
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            // Uses the fragment's host activity as the context for the intent.
            super(fragment.getActivity(), MyTrainActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // Starting through the fragment sends the result to the fragment rather than to its
            // activity.
            if (fragmentSupport_ != null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                super.startForResult(requestCode);
            }
        }
    }
}
