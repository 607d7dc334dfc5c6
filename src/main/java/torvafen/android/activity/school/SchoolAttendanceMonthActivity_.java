/*
 * Adds view binding, layout setup and thread switching to SchoolAttendanceMonthActivity. onCreate
 * installs viewHelper as the current notifier, fills in the helper and ActivityExtras, runs the
 * base onCreate, restores the notifier, and then sets the attendance layout. Setting the layout
 * leads to onViewChanged, which binds the pinned-header list and calls initViews.
 * showMonthAttendance posts the groups to the main thread, and refresh passes a task to
 * BackgroundExecutor. The nested IntentBuilder starts this subclass from a context, a platform
 * fragment or a support fragment.
 */
package torvafen.android.activity.school;


import torvafen.android.activity.R;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import torvafen.android.activity.school.adapter.AttendanceAdapter;
import torvafen.android.helper.activity.ActivityHelper;
import torvafen.android.libary.utils.helper.ActivityExtras;
import torvafen.android.libary.view.pinnedheader.PinnedHeaderListView;

public final class SchoolAttendanceMonthActivity_
        extends SchoolAttendanceMonthActivity
        implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener {

    /**
     * Holds this activity as a listener; the setContentView overloads notify it, which leads to
     * onViewChanged.
     */
    private final org.androidannotations.api.view.OnViewChangedNotifier viewHelper = new org.androidannotations.api.view.OnViewChangedNotifier();
    /**
     * Tied to the main looper, so posted list updates run on the UI thread.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes viewHelper current so that the registration in injectDependencies is recorded on
        // it.
        org.androidannotations.api.view.OnViewChangedNotifier previousView = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(viewHelper);
        injectDependencies(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Restores the earlier notifier; the registration on viewHelper stays.
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousView);
        // This is the same layout that SchoolAttendanceMainActivity_ sets. Because it is set after
        // the base onCreate, dataListView is only bound here unless the base class sets content
        // first.
        setContentView(R.layout.activity_school_liveness_main);
    }

    private void injectDependencies(Bundle savedInstanceState) {
        org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener((org.androidannotations.api.view.OnViewChangedListener) this);
        this.activityHelper = new ActivityHelper(this);
        // The helper and ActivityExtras are assigned before the base onCreate, so they are usable
        // there.
        this.activityExtras = ActivityExtras.getInstance(this);
    }

    @Override
    public View findViewById(int id) {
        return super.findViewById(id);
    }

    @Override
    public void setContentView(int layoutResID) {
        // The notify follows the base installation, so each call rebinds dataListView and repeats
        // initViews.
        super.setContentView(layoutResID);
        viewHelper.notifyViewChanged((org.androidannotations.api.view.HasViews) this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewHelper.notifyViewChanged((org.androidannotations.api.view.HasViews) this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewHelper.notifyViewChanged((org.androidannotations.api.view.HasViews) this);
    }

    /**
     * Each overload returns a new builder for this subclass.
     */
    public static SchoolAttendanceMonthActivity_.IntentBuilder intent(Context context) {
        return new SchoolAttendanceMonthActivity_.IntentBuilder(context);
    }

    public static SchoolAttendanceMonthActivity_.IntentBuilder intent(android.app.Fragment support) {
        return new SchoolAttendanceMonthActivity_.IntentBuilder(support);
    }

    public static SchoolAttendanceMonthActivity_.IntentBuilder intent(android.support.v4.app.Fragment support) {
        return new SchoolAttendanceMonthActivity_.IntentBuilder(support);
    }

    @Override
    public void onViewChanged(org.androidannotations.api.view.HasViews rootView) {
        // A layout without this id leaves dataListView null before initViews runs.
        dataListView = ((PinnedHeaderListView) rootView.findViewById(R.id.mDataListView));
        initViews();
    }

    @Override
    public void showMonthAttendance(final List<AttendanceAdapter.AttendanceGroup> mItems) {
        // Posted even from the main thread, so the base method runs on a later loop pass with the
        // same list reference.
        handler_.post(new ShowMonthAttendanceRunnable(this, mItems));
    }

    @Override
    public void refresh() {
        // The caller returns at once, and the task runs through BackgroundExecutor.
        org.androidannotations.api.BackgroundExecutor.execute(new AttendanceMonthRefreshTask(this, "", 0, ""));
    }

    /**
     * Builds an intent that targets SchoolAttendanceMonthActivity_; each fragment constructor
     * keeps its fragment for result delivery.
     */
    public static class IntentBuilder
            extends org.androidannotations.api.builder.ActivityIntentBuilder <IntentBuilder>{

        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public IntentBuilder(Context context) {
            super(context, SchoolAttendanceMonthActivity_.class);
        }

        public IntentBuilder(android.support.v4.app.Fragment fragment) {
            // Takes the context from the fragment's host activity.
            super(fragment.getActivity(), SchoolAttendanceMonthActivity_.class);
            supportFragment = fragment;
        }

        public IntentBuilder(Fragment fragment) {
            super(fragment.getActivity(), SchoolAttendanceMonthActivity_.class);
            this.fragment = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // Tries the support fragment, then the platform fragment, then the base builder, so a
            // builder from a fragment returns the result to that fragment's onActivityResult.
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(super.intent, requestCode);
            } else {
                if (fragment!= null) {
                    fragment.startActivityForResult(super.intent, requestCode);
                } else {
                    super.startForResult(requestCode);
                }
            }
        }

    }

}
