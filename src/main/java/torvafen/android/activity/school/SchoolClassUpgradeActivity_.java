/*
 * Wires the class-upgrade screen's views and threading onto SchoolClassUpgradeActivity using
 * AndroidAnnotations. onCreate makes this activity's notifier the current one and runs init_,
 * which registers this activity for view callbacks and builds the helpers. It then calls the base
 * onCreate, restores the prior notifier and sets the layout, whose notification binds the list
 * view and calls initViews. showMessage and showUpgradeProfile are posted to the main looper,
 * while loadUpgradeProfile and submitUpgrade are handed to BackgroundExecutor. The private super*
 * methods and static callSuper* entries give that deferred work a way back to the base logic.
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
import android.widget.ListView;

import torvafen.android.db.po.schoolmgmt.ClassesProfileForUpgrade;
import torvafen.android.business.helper.ActivityHelper;
import torvafen.android.libary.utils.helper.ActivityExtras;

public final class SchoolClassUpgradeActivity_ extends SchoolClassUpgradeActivity
    implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener
{

    /**
     * Holds the listener registered in init_ and is told of every content change; it is the static
     * current notifier only between the two replaceNotifier calls in onCreate.
     */
    private final org.androidannotations.api.view.OnViewChangedNotifier viewInjectionHolder = new org.androidannotations.api.view.OnViewChangedNotifier();
    /**
     * Bound to the main looper, so runnables posted by showMessage and showUpgradeProfile run on
     * the UI thread whichever thread calls those methods.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    // Entry points for the posted runnables and background tasks to reach the base implementations.
    static void callSuperLoadUpgradeProfile(SchoolClassUpgradeActivity_ activity) {
        activity.superLoadUpgradeProfile();
    }

    static void callSuperShowMessage(SchoolClassUpgradeActivity_ activity, String msg) {
        activity.superShowMessage(msg);
    }

    static void callSuperShowUpgradeProfile(SchoolClassUpgradeActivity_ activity, ClassesProfileForUpgrade profile) {
        activity.superShowUpgradeProfile(profile);
    }

    static void callSuperSubmitUpgrade(SchoolClassUpgradeActivity_ activity) {
        activity.superSubmitUpgrade();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes viewInjectionHolder the static current notifier, so the registration in init_
        // lands on this activity; the previous notifier is kept so it can be put back.
        org.androidannotations.api.view.OnViewChangedNotifier previousViewInjectionHolder = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(viewInjectionHolder);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // The prior notifier is restored before the layout is set, but setContentView notifies
        // viewInjectionHolder directly, so the listener registered earlier still fires.
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousViewInjectionHolder);
        // Set only after super.onCreate, so the base onCreate runs before mDataListView is bound
        // and initViews is called.
        setContentView(R.layout.activity_school_class_upgrade);
    }

    private void init_(Bundle savedInstanceState) {
        org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener((org.androidannotations.api.view.OnViewChangedListener) this);
        // Both helpers are created before super.onCreate, so they already exist during the base
        // onCreate.
        mActivityHelper = new ActivityHelper(this);
        mActivityExtras = ActivityExtras.getInstance(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView variant notifies listeners, so views are bound again after any
        // layout change, not only the one set in onCreate.
        viewInjectionHolder.notifyViewChanged((org.androidannotations.api.view.HasViews) this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewInjectionHolder.notifyViewChanged((org.androidannotations.api.view.HasViews) this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewInjectionHolder.notifyViewChanged((org.androidannotations.api.view.HasViews) this);
    }

    public static SchoolClassUpgradeActivityBuilder intent(Context context) {
        return new SchoolClassUpgradeActivityBuilder(context);
    }

    public static SchoolClassUpgradeActivityBuilder intent(Fragment fragment) {
        return new SchoolClassUpgradeActivityBuilder(fragment);
    }

    public static SchoolClassUpgradeActivityBuilder intent(android.support.v4.app.Fragment supportFragment) {
        return new SchoolClassUpgradeActivityBuilder(supportFragment);
    }

    @Override
    public void onViewChanged(org.androidannotations.api.view.HasViews hasViews) {
        // findViewById gives null when the current layout lacks this id, and the cast lets that
        // null through to the field.
        mDataListView = ((ListView) hasViews.findViewById(R.id.mDataListView));
        initViews();
    }

    @Override
    public void showMessage(final String msg) {
        // The work is posted rather than run here, so the call returns at once even on the UI
        // thread and the display happens in a later main-thread message.
        handler.post(new UpgradeMessageRunnable(this, msg));
    }

    @Override
    public void showUpgradeProfile(final ClassesProfileForUpgrade profile) {
        handler.post(new UpgradeProfileRunnable(this, profile));
    }

    @Override
    public void loadUpgradeProfile() {
        // Queued on BackgroundExecutor so the caller is not blocked; the three trailing arguments
        // are passed to the task as given.
        org.androidannotations.api.BackgroundExecutor.execute(new LoadUpgradeProfileTask(this, "", 0, ""));
    }

    @Override
    public void submitUpgrade() {
        org.androidannotations.api.BackgroundExecutor.execute(new SubmitUpgradeTask(this, "", 0, ""));
    }

    public static class SchoolClassUpgradeActivityBuilder
            extends org.androidannotations.api.builder.ActivityIntentBuilder<SchoolClassUpgradeActivityBuilder> {


        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public SchoolClassUpgradeActivityBuilder(Context context) {
            super(context, SchoolClassUpgradeActivity_.class);
        }

        public SchoolClassUpgradeActivityBuilder(Fragment fragment) {
            // The host activity supplies the context, and the fragment is kept so startForResult
            // can start the activity through it.
            super(fragment.getActivity(), SchoolClassUpgradeActivity_.class);
            this.fragment = fragment;
        }

        public SchoolClassUpgradeActivityBuilder(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), SchoolClassUpgradeActivity_.class);
            supportFragment = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // A support fragment wins over a platform fragment, and the plain context path is used
            // only when neither was given, so the result returns to the fragment that asked for
            // it.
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

    /**
     * These private bridges reach the base implementations directly, skipping the overrides above
     * that would post or queue the same work again.
     */
    private void superLoadUpgradeProfile() {
        super.loadUpgradeProfile();
    }

    private void superShowMessage(String msg) {
        super.showMessage(msg);
    }

    private void superShowUpgradeProfile(ClassesProfileForUpgrade profile) {
        super.showUpgradeProfile(profile);
    }

    private void superSubmitUpgrade() {
        super.submitUpgrade();
    }

}
