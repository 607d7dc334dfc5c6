/*
 * Subclass of SchoolLivenessMainActivity that carries out the wiring its parent's annotations
 * describe. onCreate creates the service, request helper and adapter before super.onCreate, then
 * sets the layout, which fires the view-change notifier. The listener binds the list view and runs
 * initViews. loadDayData is handed to BackgroundExecutor, and showResults is posted to the main
 * looper, so the blocking fetch and the UI update run on separate threads. IntentBuilder starts
 * the activity from a context or from either kind of fragment, with no extras.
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

import torvafen.android.activity.school.adapter.InjectedSchoolLivenessAdapter;
import torvafen.android.activity.school.adapter.SchoolLivenessAdapter.SchoolMonthItem;
import torvafen.android.libary.util.rest.ActivityExtras;
import torvafen.android.libary.view.pinnedheader.PinnedHeaderListView;
import torvafen.android.network.rest.ActivityHelper;

public final class SchoolLivenessMainActivity_ extends SchoolLivenessMainActivity
        implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener {

    private final org.androidannotations.api.view.OnViewChangedNotifier onViewChangedNotifier_ = new org.androidannotations.api.view.OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This activity's notifier is active only around initInjections and super.onCreate, so the
        // listener registration made there goes to it; the previous notifier is restored
        // afterwards.
        org.androidannotations.api.view.OnViewChangedNotifier previousNotifier = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        initInjections(savedInstanceState);
        super.onCreate(savedInstanceState);
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Set last so the injected service, helper and adapter exist when onViewChanged calls
        // initViews.
        setContentView(R.layout.activity_school_liveness_main);
    }

    private void initInjections(Bundle savedInstanceState) {
        org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener((org.androidannotations.api.view.OnViewChangedListener) this);

        // initViews hands this service the request helper before any request is made.
        currencyManager = new ActivityHelper(this);
        requestHelper = ActivityExtras.getInstance(this);
        // initViews replaces this adapter with a plain SchoolLivenessAdapter, so this instance is
        // never attached to the list.
        adapter = InjectedSchoolLivenessAdapter.newInstance(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each overload notifies, so whichever setContentView is used triggers onViewChanged and
        // hence initViews; each further call would repeat it.
        onViewChangedNotifier_.notifyViewChanged((org.androidannotations.api.view.HasViews) this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged((org.androidannotations.api.view.HasViews) this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged((org.androidannotations.api.view.HasViews) this);
    }

    public static IntentBuilder intentBuilder(Context context) {
        return new IntentBuilder(context);
    }

    public static IntentBuilder intentBuilder(Fragment fragment) {
        return new IntentBuilder(fragment);
    }

    public static IntentBuilder intentBuilder(android.support.v4.app.Fragment fragment) {
        return new IntentBuilder(fragment);
    }

    @Override
    public void onViewChanged(org.androidannotations.api.view.HasViews hasViews) {
        // The list view is read from R.id.mDataListView and must be set before initViews adds the
        // header and adapter.
        listView = (PinnedHeaderListView) hasViews.findViewById(R.id.mDataListView);
        initViews();
    }

    private Handler uiHandler = new Handler(Looper.getMainLooper());

    @Override
    public void showResults(final List<SchoolMonthItem> list, final String rankName) {
        // loadDayData calls this from a background thread; posting to a main-looper handler moves
        // the parent's view updates onto the UI thread.
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                SchoolLivenessMainActivity_.super.showResults(list, rankName);
            }
        });
    }

    @Override
    public void loadDayData() {
        // The parent's loadDayData, with its network call, is queued on BackgroundExecutor with no
        // delay instead of running on the caller's thread.
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                SchoolLivenessMainActivity_.super.loadDayData();
            }
        });
    }

    public static class IntentBuilder extends org.androidannotations.api.builder.ActivityIntentBuilder<IntentBuilder> {

        private android.support.v4.app.Fragment supportFragment;
        private Fragment fragment;

        public IntentBuilder(Context context) {
            super(context, SchoolLivenessMainActivity_.class);
        }

        public IntentBuilder(Fragment fragment) {
            super(fragment.getActivity(), SchoolLivenessMainActivity_.class);
            this.fragment = fragment;
        }

        public IntentBuilder(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), SchoolLivenessMainActivity_.class);
            supportFragment = fragment;
        }

        /**
         * A support fragment takes precedence over a platform fragment, so the result goes to that
         * fragment's onActivityResult; with neither, the context starts the activity.
         */
        @Override
        public void startForResult(int requestCode) {
            if (supportFragment != null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else if (fragment != null) {
                fragment.startActivityForResult(intent, requestCode);
            } else {
                super.startForResult(requestCode);
            }
        }

    }

}
