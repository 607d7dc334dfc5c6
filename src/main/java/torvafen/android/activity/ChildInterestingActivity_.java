/*
 * Binds ChildInterestingActivity to its collaborators, launch arguments and threads. Before the
 * superclass onCreate runs, it registers this activity with injector_, creates the presenter and
 * controller, fetches the ActivityExtras instance and reads the selected string and updated child
 * id from the intent. No layout is set here, so the grid field is filled only when a
 * setContentView overload runs. updateSelected and updateChild are moved onto the main thread
 * through handler_, while saveChild and refreshChildren are handed to BackgroundExecutor. Each
 * path ends in a private super method that runs the superclass body.
 */
package torvafen.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import torvafen.android.db.table.ChildProfile;
import torvafen.android.logic.helper.ActivityController;
import torvafen.android.logic.helper.ChildInterestingPresenter;
import torvafen.android.libary.utils.helper.ActivityExtras;

public final class ChildInterestingActivity_
    extends ChildInterestingActivity
    implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener
{

    public final static String SELECTED_EXTRA = "mSelected";
    public final static String UPDATED_CHILD_ID_EXTRA = "mUpdatedChildId";
    private final org.androidannotations.api.view.OnViewChangedNotifier injector_ = new org.androidannotations.api.view.OnViewChangedNotifier();
    /**
     * Bound to the main looper, so posted runnables run on the UI thread whichever thread calls
     * updateSelected or updateChild. Runnables posted from one thread run in posting order.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    // Entry points for the posted runnables and background tasks to reach the superclass implementations.
    static void callSuperRefreshChildren(ChildInterestingActivity_ activity) {
        activity.superRefreshChildren();
    }

    static void callSuperUpdateSelected(ChildInterestingActivity_ activity, String childs) {
        activity.superUpdateSelected(childs);
    }

    static void callSuperUpdateChild(ChildInterestingActivity_ activity, String childName, ChildProfile mChild) {
        activity.superUpdateChild(childName, mChild);
    }

    static void callSuperSaveChild(ChildInterestingActivity_ activity, ChildProfile mChild) {
        activity.superSaveChild(mChild);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        org.androidannotations.api.view.OnViewChangedNotifier previousContext_ = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(injector_);
        bindInjections(savedInstanceState);
        super.onCreate(savedInstanceState);
        // onCreate ends without a setContentView call, so grid binding waits for a later
        // setContentView call.
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousContext_);
    }

    private void bindInjections(Bundle savedInstanceState) {
        org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener((org.androidannotations.api.view.OnViewChangedListener) this);
        // The collaborators exist before super.onCreate, so the superclass onCreate can use them.
        // presenter and controller are new objects tied to this activity, while activityExtras
        // comes from ActivityExtras.getInstance.
        presenter = new ChildInterestingPresenter(this);
        controller = new ActivityController(this);
        activityExtras = ActivityExtras.getInstance(this);
        // Extras are read last, after the collaborators are set up but still before the superclass
        // onCreate.
        loadExtras();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifies after the view tree exists, so the grid lookup can succeed.
        injector_.notifyViewChanged((org.androidannotations.api.view.HasViews) this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        injector_.notifyViewChanged((org.androidannotations.api.view.HasViews) this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        injector_.notifyViewChanged((org.androidannotations.api.view.HasViews) this);
    }

    public static ChildInterestingActivity_.ChildInterestingActivityBuilder newBuilder(android.content.Context mContext) {
        return new ChildInterestingActivity_.ChildInterestingActivityBuilder(mContext);
    }

    public static ChildInterestingActivity_.ChildInterestingActivityBuilder newBuilder(android.app.Fragment fragment) {
        return new ChildInterestingActivity_.ChildInterestingActivityBuilder(fragment);
    }

    public static ChildInterestingActivity_.ChildInterestingActivityBuilder newBuilder(android.support.v4.app.Fragment fragment) {
        return new ChildInterestingActivity_.ChildInterestingActivityBuilder(fragment);
    }

    @Override
    public void onViewChanged(org.androidannotations.api.view.HasViews holder) {
        // Only the grid is looked up.
        interestingGrid = ((GridView) holder.findViewById(torvafen.android.activity.R.id.mInterestingGrid));
    }

    private void loadExtras() {
        android.os.Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            // selected is overwritten only when the key exists. Otherwise it keeps its earlier
            // value, which also applies after setIntent.
            if (extras_.containsKey("mSelected")) {
                selected = extras_.getString("mSelected");
            }
            if (extras_.containsKey("mUpdatedChildId")) {
                // updatedChildId follows the same rule: it changes only when mUpdatedChildId is
                // present.
                updatedChildId = extras_.getLong("mUpdatedChildId");
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // super.setIntent runs first so that loadExtras reads newIntent; no view lookup is
        // repeated.
        super.setIntent(newIntent);
        this.loadExtras();
    }

    @Override
    public void updateSelected(final String childs) {
        // Returns at once. The superclass updateSelected runs later on the main thread with the
        // captured childs value.
        handler_.post(new ChildInterestingUpdateSelectedRunnable(this, childs));
    }

    @Override
    public void updateChild(final String childName, final ChildProfile mChild) {
        // Returns at once. The superclass updateChild runs later on the main thread with both
        // captured arguments.
        handler_.post(new ChildInterestingUpdateChildRunnable(this, childName, mChild));
    }

    @Override
    public void saveChild(final ChildProfile mChild) {
        // Returns at once. The superclass saveChild body runs on a BackgroundExecutor thread, off
        // the UI thread.
        org.androidannotations.api.BackgroundExecutor.execute(new ChildInterestingSaveChildTask(this, "", 0, "", mChild));
    }

    @Override
    public void refreshChildren() {
        // The superclass refreshChildren body likewise runs off the UI thread, and this call does
        // not wait for it.
        org.androidannotations.api.BackgroundExecutor.execute(new ChildInterestingRefreshChildrenTask(this, "", 0, ""));
    }

    /**
     * Builds an Intent aimed at ChildInterestingActivity_ and holds at most one fragment,
     * depending on the constructor used.
     */
    public static class ChildInterestingActivityBuilder
        extends org.androidannotations.api.builder.ActivityIntentBuilder<ChildInterestingActivity_.ChildInterestingActivityBuilder>
    {

        private android.app.Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public ChildInterestingActivityBuilder(android.content.Context mContext) {
            super(mContext, ChildInterestingActivity_.class);
        }

        public ChildInterestingActivityBuilder(android.app.Fragment fragment) {
            super(fragment.getActivity(), ChildInterestingActivity_.class);
            this.fragment = fragment;
        }

        public ChildInterestingActivityBuilder(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), ChildInterestingActivity_.class);
            supportFragment = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // Prefers the support fragment, then the platform fragment, so the result reaches that
            // fragment. With neither, the builder starts the activity from its context.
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

        public ChildInterestingActivity_.ChildInterestingActivityBuilder selected(String selected) {
            // Stores the value under mSelected, the key loadExtras copies into selected.
            return super.extra("mSelected", selected);
        }

        public ChildInterestingActivity_.ChildInterestingActivityBuilder updatedChildId(long updatedChildId) {
            // Stores the value under mUpdatedChildId, the key loadExtras copies into
            // updatedChildId.
            return super.extra("mUpdatedChildId", updatedChildId);
        }

    }

    /**
     * Calls super directly. Calling this.refreshChildren here would re-enter the override and
     * schedule another task instead of reaching the real body.
     */
    private void superRefreshChildren() {
        super.refreshChildren();
    }

    private void superUpdateSelected(String childs) {
        // For the same reason, this calls super directly: this.updateSelected would only post
        // another runnable.
        super.updateSelected(childs);
    }

    private void superUpdateChild(String childName, ChildProfile mChild) {
        super.updateChild(childName, mChild);
    }

    private void superSaveChild(ChildProfile mChild) {
        super.saveChild(mChild);
    }

}
