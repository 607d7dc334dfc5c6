/*
 * Subclass of SchoolLivenessDetailActivity that carries out the wiring its parent's annotations
 * describe. onCreate creates the service, request helper and adapter and reads the classId and
 * className extras before super.onCreate. setContentView then fires the view-change notifier, and
 * the listener looks up the grid and calls initViews. loadData is handed to BackgroundExecutor,
 * and showLivenessList is posted to the main looper. IntentBuilder starts the activity with those
 * extras from a context or from either kind of fragment.
 */
package torvafen.android.activity.school;


import torvafen.android.activity.R;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import torvafen.android.db.po.schoolmgmt.TeacherCurrency;
import torvafen.android.libary.util.rest.ActivityExtras;
import torvafen.android.libary.view.HeaderFooterGridView;
import torvafen.android.network.rest.ActivityHelper;

public final class SchoolLivenessDetailActivity_
        extends SchoolLivenessDetailActivity
        implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener {

    private final org.androidannotations.api.view.OnViewChangedNotifier onViewChangedNotifier_ = new org.androidannotations.api.view.OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This activity's notifier is installed only around initInjections and super.onCreate, so
        // the listener registration made there goes to it; the previous notifier is restored
        // afterwards.
        org.androidannotations.api.view.OnViewChangedNotifier previousNotifier = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        initInjections(savedInstanceState);
        super.onCreate(savedInstanceState);
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout last ensures injected fields and extras already exist when
        // onViewChanged runs initViews.
        setContentView(R.layout.activity_school_liveness_detail);
    }

    private void initInjections(Bundle savedInstanceState) {
        org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener((org.androidannotations.api.view.OnViewChangedListener) this);

        // Creates the service bound to this activity; initViews later hands it the request helper.
        currencyManager = new ActivityHelper(this);
        requestHelper = ActivityExtras.getInstance(this);
        adapter = InjectedCurrencyAdapter.newInstance(this);

        // Extras are read before any views exist, so initViews can already use className for the
        // title.
        readExtras();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView overload notifies, so whichever one is used triggers onViewChanged
        // and therefore initViews; each further call would run initViews again.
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
        // The grid must be assigned before initViews, which calls addFooterView and setAdapter on
        // it.
        gridView = (HeaderFooterGridView) hasViews.findViewById(R.id.mGridView);
        initViews();
    }

    private void readExtras() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            // A missing key leaves the field at its default, null for className and 0 for classId.
            if (extras_.containsKey(EXTRA_CLASS_NAME)) {
                className = extras_.getString(EXTRA_CLASS_NAME);
            }
            if (extras_.containsKey(EXTRA_CLASS_ID)) {
                classId = extras_.getLong(EXTRA_CLASS_ID);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Re-reading extras makes a replaced intent update classId and className; nothing here
        // re-runs initViews, so the title set earlier stays.
        super.setIntent(newIntent);
        readExtras();
    }

    private Handler uiHandler = new Handler(Looper.getMainLooper());

    @Override
    public void showLivenessList(final List<TeacherCurrency> results) {
        // loadData calls this from a background thread, so the parent's UI work is posted to a
        // handler on the main looper.
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                SchoolLivenessDetailActivity_.super.showLivenessList(results);
            }
        });
    }

    @Override
    public void loadData() {
        // The parent's loadData, with its blocking network call, is queued on BackgroundExecutor
        // with no delay instead of running on the caller's thread.
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                SchoolLivenessDetailActivity_.super.loadData();
            }
        });
    }

    public static class IntentBuilder extends org.androidannotations.api.builder.ActivityIntentBuilder<IntentBuilder> {

        private android.support.v4.app.Fragment supportFragment;
        private Fragment fragment;

        public IntentBuilder(Context context) {
            super(context, SchoolLivenessDetailActivity_.class);
        }

        public IntentBuilder(Fragment fragment) {
            super(fragment.getActivity(), SchoolLivenessDetailActivity_.class);
            this.fragment = fragment;
        }

        public IntentBuilder(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), SchoolLivenessDetailActivity_.class);
            supportFragment = fragment;
        }

        /**
         * A support fragment takes precedence over a platform fragment, so the result is delivered
         * to that fragment's onActivityResult; with neither, the context starts the activity.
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

        public IntentBuilder setClassName(String className) {
            // The keys "className" and "classId" match EXTRA_CLASS_NAME and EXTRA_CLASS_ID, which
            // readExtras looks up.
            return super.extra("className", className);
        }

        public IntentBuilder setClassId(long classId) {
            return super.extra("classId", classId);
        }
    }

    /**
     * Built through newInstance; it stores its own context, and its init does nothing, so it
     * behaves like CurrencyAdapter. initViews replaces it with a plain CurrencyAdapter anyway.
     */
    public static final class InjectedCurrencyAdapter extends CurrencyAdapter {

        private Context context;

        private InjectedCurrencyAdapter(Context context) {
            super(context);
            this.context = context;
            init();
        }

        public static InjectedCurrencyAdapter newInstance(Context context) {
            return new InjectedCurrencyAdapter(context);
        }

        private void init() {
        }

        public void setContext(Context context) {
            this.context = context;
            init();
        }

    }

    /**
     * Must stay equal to the keys IntentBuilder writes, or readExtras leaves the fields at their
     * defaults.
     */
    public static final String EXTRA_CLASS_NAME = "className";
    public static final String EXTRA_CLASS_ID = "classId";
}
