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
        implements org.a.b.e.a_2, org.a.b.e.b {

    private final org.a.b.e.c onViewChangedNotifier_ = new org.a.b.e.c();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection runs before super.onCreate, while onViewChangedNotifier_ is installed. The
        // previous notifier is restored before the layout is set.
        org.a.b.e.c previousNotifier = org.a.b.e.c.a(onViewChangedNotifier_);
        initInjections(savedInstanceState);
        super.onCreate(savedInstanceState);
        org.a.b.e.c.a(previousNotifier);
        // Setting the layout passes this activity to onViewChangedNotifier_ through the overrides
        // below.
        setContentView(R.layout.activity_school_liveness_main);
    }

    private void initInjections(Bundle savedInstanceState) {
        org.a.b.e.c.a((org.a.b.e.b) this);

        currencyManager = new ActivityHelper(this);
        requestHelper = ActivityExtras.getInstance(this);
        adapter = InjectedSchoolLivenessAdapter.newInstance(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.a((org.a.b.e.a_2) this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.a((org.a.b.e.a_2) this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.a((org.a.b.e.a_2) this);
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
    public void a(org.a.b.e.a_2 hasViews) {
        listView = (PinnedHeaderListView) hasViews.findViewById(R.id.mDataListView);
        initViews();
    }

    private Handler uiHandler = new Handler(Looper.getMainLooper());

    @Override
    public void showResults(final List<SchoolMonthItem> list, final String rankName) {
        // showResults is always posted to the main looper, so it runs after the current message
        // even when called on the main thread.
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                SchoolLivenessMainActivity_.super.showResults(list, rankName);
            }
        });
    }

    @Override
    public void loadDayData() {
        org.a.b.a_2.a(new torvafen.android.util.UiThreadExecutor("", 0, "") {
            @Override
            public void execute() {
                SchoolLivenessMainActivity_.super.loadDayData();
            }
        });
    }

    public static class IntentBuilder extends org.a.b.a.a_2<IntentBuilder> {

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
            super(fragment.q(), SchoolLivenessMainActivity_.class);
            supportFragment = fragment;
        }

        /**
         * The check order matters: a support fragment first, then a platform fragment, then the
         * builder's own start. This lets a launching fragment receive the result.
         */
        @Override
        public void a(int requestCode) {
            if (supportFragment != null) {
                supportFragment.a(b, requestCode);
            } else if (fragment != null) {
                fragment.startActivityForResult(b, requestCode);
            } else {
                super.a(requestCode);
            }
        }

    }

}
