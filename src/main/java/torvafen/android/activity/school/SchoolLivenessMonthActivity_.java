/*
 * Builds the activity's wiring on top of SchoolLivenessMonthActivity. onCreate installs a private
 * view-change notifier, creates the helpers and the adapter, and then sets the layout. Setting the
 * layout fires the notifier, and onViewChanged then looks up the list view and calls initViews.
 * loadMonthData hands work to a background executor, while showResults posts to the main thread.
 * IntentBuilder starts the activity from a Context or from either kind of Fragment.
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
import torvafen.android.network.rest.ActivityHelper;
import torvafen.android.libary.util.rest.ActivityExtras;
import torvafen.android.libary.view.pinnedheader.PinnedHeaderListView;

public final class SchoolLivenessMonthActivity_
        extends SchoolLivenessMonthActivity
        implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener {
    /**
     * Owned by this instance. onCreate makes it the current notifier while fields are set up, and
     * every setContentView override fires it.
     */
    private final org.androidannotations.api.view.OnViewChangedNotifier viewChangedNotifier = new org.androidannotations.api.view.OnViewChangedNotifier();
    /**
     * Bound to the main looper, so a Runnable posted here runs on the UI thread whichever thread
     * posts it.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    // Lets the posted tasks reach the superclass implementations.
    static void callSuperLoadMonthData(SchoolLivenessMonthActivity_ activity) {
        activity.superLoadMonthData();
    }

    /**
     * Static counterpart of callSuperLoadMonthData for the list-display path.
     */
    static void callSuperShowResults(SchoolLivenessMonthActivity_ activity, List<SchoolMonthItem> dataList) {
        activity.superShowResults(dataList);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier that was current before, which is kept so it can be
        // put back afterwards.
        org.androidannotations.api.view.OnViewChangedNotifier previousNotifier = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(viewChangedNotifier);
        // Runs before super.onCreate, so the helpers and the adapter already exist when the
        // superclass onCreate uses them.
        initFields(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Puts the earlier notifier back, so listeners registered later elsewhere do not attach to
        // this activity's notifier.
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The setContentView override below fires viewChangedNotifier, which in turn calls
        // onViewChanged, so listView and initViews are ready once onCreate returns.
        setContentView(R.layout.activity_school_liveness_main);
    }

    private void initFields(Bundle savedInstanceState) {
        // Registers with whichever notifier is current, which at this point is viewChangedNotifier
        // because of the swap in onCreate.
        org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener((org.androidannotations.api.view.OnViewChangedListener) this);
        currencyManager = new ActivityHelper(this);
        requestHelper = ActivityExtras.getInstance(this);
        adapter = InjectedSchoolLivenessAdapter.newInstance(this);
    }

    /**
     * Each setContentView overload notifies only after super has inflated the views, so
     * findViewById in onViewChanged can find them.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        viewChangedNotifier.notifyViewChanged((org.androidannotations.api.view.HasViews) this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewChangedNotifier.notifyViewChanged((org.androidannotations.api.view.HasViews) this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewChangedNotifier.notifyViewChanged((org.androidannotations.api.view.HasViews) this);
    }

    /**
     * Entry point for starting this activity from a plain Context, with no fragment to receive
     * results.
     */
    public static SchoolLivenessMonthActivity_.IntentBuilder intent(Context context) {
        return new SchoolLivenessMonthActivity_.IntentBuilder(context);
    }

    public static SchoolLivenessMonthActivity_.IntentBuilder intent(android.app.Fragment fragment) {
        return new SchoolLivenessMonthActivity_.IntentBuilder(fragment);
    }

    public static SchoolLivenessMonthActivity_.IntentBuilder intent(android.support.v4.app.Fragment fragment) {
        return new SchoolLivenessMonthActivity_.IntentBuilder(fragment);
    }

    @Override
    public void onViewChanged(org.androidannotations.api.view.HasViews sourceView) {
        // The layout must contain a PinnedHeaderListView with this id; otherwise listView is null.
        // It is assigned before initViews so that initViews can use it.
        listView = ((PinnedHeaderListView) sourceView.findViewById(R.id.mDataListView));

        initViews();
    }

    @Override
    public void showResults(final List<SchoolMonthItem> dataList) {
        // Hands the list to the main thread rather than using it on the calling thread.
        mainHandler.post(new PostListRunnable(this, dataList));
    }

    @Override
    public void loadMonthData() {
        // Returns at once; the loading runs on the AndroidAnnotations background executor with the
        // fixed arguments shown.
        org.androidannotations.api.BackgroundExecutor.execute(new LoadMonthRunnable(this, "", 0, ""));
    }

    /**
     * Remembers the fragment it was built from, so that a result is delivered to that fragment
     * rather than to the activity.
     */
    public static class IntentBuilder
            extends org.androidannotations.api.builder.ActivityIntentBuilder<SchoolLivenessMonthActivity_.IntentBuilder> {
        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public IntentBuilder(Context context) {
            super(context, SchoolLivenessMonthActivity_.class);
        }

        public IntentBuilder(android.app.Fragment fragment) {
            // Uses the fragment's activity as the Context, so the fragment must be attached when
            // the builder is created.
            super(fragment.getActivity(), SchoolLivenessMonthActivity_.class);
            this.fragment = fragment;
        }

        public IntentBuilder(android.support.v4.app.Fragment supportFragment) {
            super(supportFragment.getActivity(), SchoolLivenessMonthActivity_.class);
            this.supportFragment = supportFragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // The support fragment is checked first, then the platform fragment. Each constructor
            // sets at most one of them, so a Context-built builder falls through to super.
            if (supportFragment != null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else if (fragment != null) {
                fragment.startActivityForResult(intent, requestCode);
            } else {
                super.startForResult(requestCode);
            }
        }
    }

    /**
     * Private bridge to the superclass method, reached through the static helper above.
     */
    private void superLoadMonthData() {
        super.loadMonthData();
    }

    private void superShowResults(List<SchoolMonthItem> dataList) {
        super.showResults(dataList);
    }
}
