/*
 * Adds view binding, extra reading and thread switching to CreateSchoolStepClassActivity. onCreate
 * makes viewHelper the current notifier, fills in the helper, ActivityExtras and the upgrade flag,
 * then runs the base onCreate. After that, every setContentView call notifies onViewChanged, which
 * binds the count fields and the two layouts and then calls initViews. showMessage is posted to
 * the main thread, and showClassNumbers is handed to BackgroundExecutor. The nested IntentBuilder
 * makes intents that open this subclass and can carry the upgrade flag.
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
import android.widget.EditText;

import java.util.List;

import torvafen.android.db.po.schoolmgmt.ClassNumber;
import torvafen.android.helper.activity.ActivityHelper;
import torvafen.android.libary.utils.helper.ActivityExtras;

public final class CreateSchoolStepClassActivity_
        extends CreateSchoolStepClassActivity
        implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener {

    /**
     * Key for the upgrade flag. readExtras and withStartFromClassUpgrade repeat the same literal,
     * so all three must change together or the flag is silently lost.
     */
    public static final String EXTRA_START_FROM_CLASS_UPGRADE = "startFromClassUpgrade";
    /**
     * This activity registers itself here during onCreate, and every setContentView overload
     * notifies it, which is the only path to onViewChanged.
     */
    private final org.androidannotations.api.view.OnViewChangedNotifier viewHelper = new org.androidannotations.api.view.OnViewChangedNotifier();
    /**
     * Bound to the main looper, so posted work runs on the UI thread no matter which thread posts
     * it.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registrations go to whichever notifier is current, so viewHelper is installed first and
        // the previous one is kept for restoring.
        org.androidannotations.api.view.OnViewChangedNotifier previousView = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(viewHelper);
        // Runs before super.onCreate so that activityHelper, activityExtras and
        // fromClassUpgrade are already set when the base onCreate runs.
        injectDependencies(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Restores the earlier notifier so later registrations elsewhere do not land on this
        // activity's viewHelper; viewHelper itself keeps this activity as a listener.
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousView);
    }

    private void injectDependencies(Bundle savedInstanceState) {
        // Registers on the notifier that onCreate has just made current, which is viewHelper.
        org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener((org.androidannotations.api.view.OnViewChangedListener) this);
        this.activityHelper = new ActivityHelper(this);
        this.activityExtras = ActivityExtras.a(this);
        readExtras();
    }

    @Override
    public void setContentView(int layoutResID) {
        // The base class installs the layout first and the listener is notified after that, so
        // onViewChanged looks up ids in the new hierarchy; setting content twice rebinds the
        // fields and runs initViews twice.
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
     * Each overload returns a new builder aimed at this subclass, so the started activity gets the
     * binding and extra reading done here.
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
        // findViewById gives null for any id missing from the current layout, so each field may be
        // null; initViews is called only after all six are assigned.
        littleCountEdit = ((EditText) rootView.findViewById(R.id.mLittleCount));
        bigCountEdit = ((EditText) rootView.findViewById(R.id.mBigCount));
        middleLayout = rootView.findViewById(R.id.mMiddleLayout);
        middleCountEdit = ((EditText) rootView.findViewById(R.id.mMiddleCount));
        bigLayout = rootView.findViewById(R.id.mBigLayout);
        smallCountEdit = ((EditText) rootView.findViewById(R.id.mSmallCount));
        initViews();
    }

    private void readExtras() {
        Bundle extras_ = getIntent().getExtras();
        // A null bundle or a missing key leaves fromClassUpgrade unchanged; for example, an intent
        // with no extras keeps the field's current value.
        if (extras_ != null && extras_.containsKey("startFromClassUpgrade")) {
            this.fromClassUpgrade = extras_.getBoolean("startFromClassUpgrade");
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Rereads the extras so a replacement intent updates fromClassUpgrade. A new intent
        // without the key leaves the old value.
        readExtras();
    }

    @Override
    public void showMessage(final String message) {
        // Posted even when called on the main thread, so the base showMessage runs on a later pass
        // of the loop, not before this method returns.
        handler_.post(new Runnable() {

            @Override
            public void run() {
                CreateSchoolStepClassActivity_.super.showMessage(message);
            }

        });
    }

    @Override
    public void showClassNumbers(final List<ClassNumber> numbers) {
        // The caller returns at once; the list reference goes to the task and runs through
        // BackgroundExecutor.
        org.androidannotations.api.BackgroundExecutor.execute(new ShowClassNumbersTask(this, "", 0, "", numbers));
    }

    /**
     * Builds an intent that targets CreateSchoolStepClassActivity_. The fragment constructors
     * remember their fragment so that startForResult can send the result back to it.
     */
    public static class IntentBuilder
            extends org.androidannotations.api.builder.ActivityIntentBuilder <IntentBuilder>{

        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public IntentBuilder(Context context) {
            super(context, CreateSchoolStepClassActivity_.class);
        }

        public IntentBuilder(android.support.v4.app.Fragment fragment) {
            // The fragment's host activity serves as the context for the intent.
            super(fragment.getActivity(), CreateSchoolStepClassActivity_.class);
            supportFragment = fragment;
        }

        public IntentBuilder(Fragment fragment) {
            super(fragment.getActivity(), CreateSchoolStepClassActivity_.class);
            this.fragment = fragment;
        }

        public CreateSchoolStepClassActivity_.IntentBuilder withStartFromClassUpgrade(boolean startFromClassUpgrade) {
            // Stores the flag under the key readExtras checks, so the started activity finds it in
            // fromClassUpgrade.
            return super.extra("startFromClassUpgrade", startFromClassUpgrade);
        }

        @Override
        public void startForResult(int requestCode) {
            // Each constructor sets at most one fragment field. A builder made from a support
            // fragment therefore returns its result to that fragment's onActivityResult, one made
            // from a platform fragment returns it to that fragment, and one made from a context
            // falls through to the builder's own start.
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
