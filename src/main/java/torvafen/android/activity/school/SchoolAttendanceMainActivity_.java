/*
 * Adds view binding, layout setup and thread switching to SchoolAttendanceMainActivity. onCreate
 * makes viewHelper the current notifier, fills in the helper and ActivityExtras, runs the base
 * onCreate, restores the notifier, and then sets the content view itself. That call triggers
 * onViewChanged, which binds the pinned-header list and calls initViews. showAttendanceList posts
 * the group list and its two ints to the main thread, while refresh hands work to
 * BackgroundExecutor. The nested IntentBuilder opens this subclass from a context or a fragment.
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

public final class SchoolAttendanceMainActivity_
        extends SchoolAttendanceMainActivity
        implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener {

    /**
     * This activity registers here in injectDependencies, and setContentView notifies it.
     */
    private final org.androidannotations.api.view.OnViewChangedNotifier viewHelper = new org.androidannotations.api.view.OnViewChangedNotifier();
    /**
     * Bound to the main looper, so list updates posted here run on the UI thread.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registrations attach to the current notifier, so viewHelper is installed first and the
        // prior one is saved.
        org.androidannotations.api.view.OnViewChangedNotifier previousView = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(viewHelper);
        injectDependencies(savedInstanceState);
        super.onCreate(savedInstanceState);
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousView);
        // Runs after the notifier is restored, yet it still reaches onViewChanged because the
        // setContentView overloads notify viewHelper directly and this activity was registered on
        // it. Until this line, the fields bound in onViewChanged are unset unless the base
        // onCreate sets content itself.
        setContentView(R.layout.activity_school_liveness_main);
    }

    private void injectDependencies(Bundle savedInstanceState) {
        org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener((org.androidannotations.api.view.OnViewChangedListener) this);
        this.activityHelper = new ActivityHelper(this);
        // Uses getInstance here, while the school-creation activities in this package call a
        // different ActivityExtras method.
        this.activityExtras = ActivityExtras.getInstance(this);
    }

    @Override
    public View findViewById(int id) {
        return super.findViewById(id);
    }

    @Override
    public void setContentView(int layoutResID) {
        // The listener is notified after the base class installs the layout, so dataListView is
        // looked up in the new hierarchy; each call runs initViews again.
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
     * Each overload returns a new builder that targets this subclass.
     */
    public static IntentBuilder intent(Context context) {
        return new IntentBuilder(context);
    }

    public static IntentBuilder intent(android.app.Fragment support) {
        return new IntentBuilder(support);
    }

    public static IntentBuilder intent(android.support.v4.app.Fragment support) {
        return new IntentBuilder(support);
    }

    @Override
    public void onViewChanged(org.androidannotations.api.view.HasViews rootView) {
        // dataListView is null if the layout has no such id, and initViews runs right after it is
        // assigned.
        dataListView = ((PinnedHeaderListView) rootView.findViewById(R.id.mDataListView));
        initViews();
    }

    @Override
    public void showAttendanceList(final List<AttendanceAdapter.AttendanceGroup> mItems, final int fromBegin, final int fromEnd) {
        // Always posted, even from the main thread, so the base method runs later on the UI
        // thread; the list and both ints are passed on unchanged.
        handler_.post(new ShowAttendanceListRunnable(this, mItems, fromBegin, fromEnd));
    }

    @Override
    public void refresh() {
        // The caller returns at once, and the task runs through BackgroundExecutor.
        org.androidannotations.api.BackgroundExecutor.execute(new AttendanceMainRefreshTask(this, "", 0, ""));
    }

    /**
     * Builds an intent that targets SchoolAttendanceMainActivity_, and each fragment constructor
     * records its fragment.
     */
    public static class IntentBuilder
            extends org.androidannotations.api.builder.ActivityIntentBuilder <IntentBuilder>{

        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public IntentBuilder(Context context) {
            super(context, SchoolAttendanceMainActivity_.class);
        }

        public IntentBuilder(android.support.v4.app.Fragment fragment) {
            // The fragment's host activity becomes the intent's context.
            super(fragment.getActivity(), SchoolAttendanceMainActivity_.class);
            supportFragment = fragment;
        }

        public IntentBuilder(Fragment fragment) {
            super(fragment.getActivity(), SchoolAttendanceMainActivity_.class);
            this.fragment = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // A support fragment wins, then a platform fragment; a builder made from a context
            // starts the activity through the base builder.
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
