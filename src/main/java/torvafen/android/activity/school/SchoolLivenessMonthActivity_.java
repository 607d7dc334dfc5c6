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

import torvafen.android.activity.school.data.SchoolDataManager;
import torvafen.android.activity.school.data.month.SchoolMonthItem;
import torvafen.android.common.helper.ActivityHelper;
import torvafen.android.libary.common.helper.ActivityExtras;
import torvafen.android.libary.view.pinnedheader.PinnedHeaderListView;

public final class SchoolLivenessMonthActivity_
        extends SchoolLivenessMonthActivity
        implements org.a.b.e.a_2, org.a.b.e.b {
    private final org.a.b.e.c viewChangedNotifier = new org.a.b.e.c();
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    // Lets the posted tasks reach the superclass implementations.
    static void callSuperLoadMonthData(SchoolLivenessMonthActivity_ activity) {
        activity.superLoadMonthData();
    }

    static void callSuperShowResults(SchoolLivenessMonthActivity_ activity, List<SchoolMonthItem> dataList) {
        activity.superShowResults(dataList);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // initFields runs before super.onCreate, so the superclass sees the helpers and the
        // adapter already set. The value returned here is put back at once afterwards, so the swap
        // covers only field setup and the superclass call.
        org.a.b.e.c previousNotifier = org.a.b.e.c.a(viewChangedNotifier);
        initFields(savedInstanceState);
        super.onCreate(savedInstanceState);
        org.a.b.e.c.a(previousNotifier);
        setContentView(R.layout.activity_school_liveness_main);
    }

    private void initFields(Bundle savedInstanceState) {
        org.a.b.e.c.a((org.a.b.e.b) this);
        currencyManager = new ActivityHelper(this);
        requestHelper = ActivityExtras.getInstance(this);
        adapter = SchoolDataManager.getInstance(this);
    }

    /**
     * Every overload passes this activity on only after the superclass has set the content, so
     * lookups made from it see the new views.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        viewChangedNotifier.a((org.a.b.e.a_2) this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewChangedNotifier.a((org.a.b.e.a_2) this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewChangedNotifier.a((org.a.b.e.a_2) this);
    }

    public static SchoolLivenessMonthActivity_.IntentBuilder intent(Context context) {
        return new SchoolLivenessMonthActivity_.IntentBuilder(context);
    }

    public static SchoolLivenessMonthActivity_.IntentBuilder intent(android.app.Fragment fragment) {
        return new SchoolLivenessMonthActivity_.IntentBuilder(fragment);
    }

    public static SchoolLivenessMonthActivity_.IntentBuilder intent(android.support.v4.app.Fragment fragment) {
        return new SchoolLivenessMonthActivity_.IntentBuilder(fragment);
    }

    /**
     * listView is bound before initViews runs. If the layout lacks mDataListView, listView is null
     * when initViews runs.
     */
    @Override
    public void a(org.a.b.e.a_2 sourceView) {
        listView = ((PinnedHeaderListView) sourceView.findViewById(R.id.mDataListView));

        initViews();
    }

    @Override
    public void showResults(final List<SchoolMonthItem> dataList) {
        // Always posted to the main looper, even from the main thread, so the superclass display
        // runs later and never inline.
        mainHandler.post(new PostListRunnable(this, dataList));
    }

    @Override
    public void loadMonthData() {
        // Returns without loading; the work happens in LoadMonthRunnable, built with "", 0 and "".
        org.a.b.a_2.a(new LoadMonthRunnable(this, "", 0, ""));
    }

    public static class IntentBuilder
            extends org.a.b.a.a_2<SchoolLivenessMonthActivity_.IntentBuilder> {
        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public IntentBuilder(Context context) {
            super(context, SchoolLivenessMonthActivity_.class);
        }

        public IntentBuilder(android.app.Fragment fragment) {
            // The fragment must be attached, since getActivity() is null otherwise.
            super(fragment.getActivity(), SchoolLivenessMonthActivity_.class);
            this.fragment = fragment;
        }

        public IntentBuilder(android.support.v4.app.Fragment supportFragment) {
            super(supportFragment.q(), SchoolLivenessMonthActivity_.class);
            this.supportFragment = supportFragment;
        }

        @Override
        public void a(int requestCode) {
            // A support fragment wins over a platform fragment. A builder made from a Context uses
            // the superclass path.
            if (supportFragment != null) {
                supportFragment.a(b, requestCode);
            } else if (fragment != null) {
                fragment.startActivityForResult(b, requestCode);
            } else {
                super.a(requestCode);
            }
        }
    }

    private void superLoadMonthData() {
        super.loadMonthData();
    }

    private void superShowResults(List<SchoolMonthItem> dataList) {
        super.showResults(dataList);
    }
}
