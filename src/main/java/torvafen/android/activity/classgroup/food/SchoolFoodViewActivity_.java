/*
 * Wraps SchoolFoodViewActivity so two of its methods change thread. showMoment is re-posted to the
 * main thread through handler_, and loadData is handed to BackgroundExecutor; both return at once.
 * The parent's own bodies stay reachable through the private superShowMoment and superLoadData and
 * their static callSuper entry points. onCreate fills the delegate and extras helper before the
 * parent's onCreate, then sets the layout, and the content-view notification calls initViews. It
 * reads no intent extras, and its builder has no with methods.
 */
package torvafen.android.activity.classgroup.food;


import torvafen.android.activity.R;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import org.androidannotations.api.SdkVersionHelper;

import torvafen.android.common.delegate.ActivityDelegate;
import torvafen.android.db.po.classmoment.ClassMoment;
import torvafen.android.libary.utils.helper.ActivityExtras;

public final class SchoolFoodViewActivity_
        extends SchoolFoodViewActivity
        implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener
{

    /**
     * Collects the listener registered in injectFields_; every setContentView overload notifies
     * it.
     */
    private final org.androidannotations.api.view.OnViewChangedNotifier lifecycleHelper_ = new org.androidannotations.api.view.OnViewChangedNotifier();
    /**
     * Bound to the main looper, so posts from any thread run on the UI thread in the order posted.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    // Let the posted runnables and background tasks reach the superclass implementations.
    static void callSuperLoadData(SchoolFoodViewActivity_ activity) {
        // Goes through the private wrapper because super.loadData cannot be named from outside
        // this class, and activity.loadData() would only queue another background task.
        activity.superLoadData();
    }

    static void callSuperShowMoment(SchoolFoodViewActivity_ activity, ClassMoment moment) {
        // Same reason: activity.showMoment(moment) would post again instead of running the
        // parent's body.
        activity.superShowMoment(moment);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes lifecycleHelper_ current so injectFields_ registers this activity with it; the
        // previous notifier is restored once super.onCreate returns.
        org.androidannotations.api.view.OnViewChangedNotifier previousLifecycleHelper_ = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(lifecycleHelper_);
        injectFields_(savedInstanceState);
        super.onCreate(savedInstanceState);
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousLifecycleHelper_);
        // Through the override below, this inflates the layout and then triggers onViewChanged,
        // which calls initViews.
        setContentView(R.layout.activity_school_food);
    }

    private void injectFields_(Bundle savedInstanceState) {
        // Set before super.onCreate runs, so the parent's onCreate can use them.
        activityDelegate = new ActivityDelegate(this);
        activityExtras_ = ActivityExtras.getInstance(this);
        org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener((org.androidannotations.api.view.OnViewChangedListener) this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        lifecycleHelper_.notifyViewChanged(((org.androidannotations.api.view.HasViews) this));
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        lifecycleHelper_.notifyViewChanged(((org.androidannotations.api.view.HasViews) this));
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        lifecycleHelper_.notifyViewChanged(((org.androidannotations.api.view.HasViews) this));
    }

    public static SchoolFoodViewActivity_.SchoolFoodViewIntentBuilder createBuilder(Context context) {
        return new SchoolFoodViewActivity_.SchoolFoodViewIntentBuilder(context);
    }

    public static SchoolFoodViewActivity_.SchoolFoodViewIntentBuilder createBuilder(Fragment fragment) {
        return new SchoolFoodViewActivity_.SchoolFoodViewIntentBuilder(fragment);
    }

    public static SchoolFoodViewActivity_.SchoolFoodViewIntentBuilder createSupportBuilder(android.support.v4.app.Fragment supportFragment) {
        return new SchoolFoodViewActivity_.SchoolFoodViewIntentBuilder(supportFragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // onBackPressed is called here only when SdkVersionHelper.getSdkInt() is below 5 and the press is not a repeat.
        // The key event always still reaches super.onKeyDown.
        if (SdkVersionHelper.getSdkInt() < 5) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    if (event.getRepeatCount() == 0) {
                        onBackPressed();
                    }
                    break;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(org.androidannotations.api.view.HasViews hasViews) {
        // No views are bound here; initViews is the only work done when the content view changes.
        initViews();
    }

    @Override
    public void showMoment(final ClassMoment moment) {
        // Returns immediately; the moment is shown later on the main thread, so a caller on a
        // background thread never touches views directly.
        handler_.post(new SchoolFoodViewShowMomentRunnable(this, moment));
    }

    @Override
    public void loadData() {
        // Returns at once; the load runs on BackgroundExecutor instead of the calling thread.
        org.androidannotations.api.BackgroundExecutor.execute(new SchoolFoodViewLoadDataTask(this, "", 0, ""));
    }

    public static class SchoolFoodViewIntentBuilder
            extends org.androidannotations.api.builder.ActivityIntentBuilder<SchoolFoodViewActivity_.SchoolFoodViewIntentBuilder>
    {

        private Fragment fragment_;
        private android.support.v4.app.Fragment supportFragment_;

        public SchoolFoodViewIntentBuilder(Context context) {
            super(context, SchoolFoodViewActivity_.class);
        }

        public SchoolFoodViewIntentBuilder(Fragment fragment) {
            super(fragment.getActivity(), SchoolFoodViewActivity_.class);
            fragment_ = fragment;
        }

        public SchoolFoodViewIntentBuilder(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), SchoolFoodViewActivity_.class);
            supportFragment_ = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // Priority is support fragment, platform fragment, then context; this decides which
            // component's onActivityResult gets the answer.
            if (supportFragment_!= null) {
                supportFragment_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode);
                } else {
                    super.startForResult(requestCode);
                }
            }
        }

    }

    /**
     * Direct path to the parent's loadData, bypassing the background dispatch above.
     */
    private void superLoadData() {
        super.loadData();
    }

    /**
     * Direct path to the parent's showMoment, bypassing the main-thread post.
     */
    private void superShowMoment(ClassMoment moment) {
        super.showMoment(moment);
    }

}
