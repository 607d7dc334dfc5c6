/*
 * Adds view binding, click wiring and thread switching to CreateSchoolStepSchoolActivity. onCreate
 * makes viewHelper the current notifier and fills in the helper and ActivityExtras before the base
 * onCreate runs. Any later setContentView calls onViewChanged, which binds the school and master
 * inputs, attaches the send-code and province click listeners, then calls initViews. Warnings and
 * alerts are posted to the main thread, while errors and the register result are passed to
 * BackgroundExecutor. No intent extras are read, so the IntentBuilder offers no extra setters.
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
import android.widget.Button;
import android.widget.EditText;

import torvafen.android.db.po.schoolmgmt.SchoolRegister;
import torvafen.android.helper.activity.ActivityHelper;
import torvafen.android.libary.utils.helper.ActivityExtras;

public final class CreateSchoolStepSchoolActivity_
        extends CreateSchoolStepSchoolActivity
        implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener {

    /**
     * Collects this activity as a listener during onCreate; the setContentView overloads notify it
     * so that onViewChanged runs.
     */
    private final org.androidannotations.api.view.OnViewChangedNotifier viewHelper = new org.androidannotations.api.view.OnViewChangedNotifier();
    /**
     * Tied to the main looper, so runnables posted here run on the UI thread.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes viewHelper current so that the registration in injectDependencies attaches to it;
        // the previous notifier is saved for restoring after the base onCreate.
        org.androidannotations.api.view.OnViewChangedNotifier previousView = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(viewHelper);
        // Runs before the base onCreate, so activityHelper and activityExtras are set when it
        // runs.
        injectDependencies(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Puts the earlier notifier back; this activity stays registered on viewHelper.
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousView);
    }

    private void injectDependencies(Bundle savedInstanceState) {
        org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener((org.androidannotations.api.view.OnViewChangedListener) this);
        this.activityHelper = new ActivityHelper(this);
        this.activityExtras = ActivityExtras.a(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        // The listener is notified after the base class installs the layout, so the lookups in
        // onViewChanged see the new views; each call rebinds the fields and runs initViews again.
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
     * Static entry points that each return a new builder for this subclass.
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
        // Any id missing from the layout leaves its field null.
        masterPhoneInput = ((EditText) rootView.findViewById(R.id.mSchoolMasterPhone));
        sendVerifyCodeButton = ((Button) rootView.findViewById(R.id.mSchoolSendVefyCode));
        schoolNameInput = ((EditText) rootView.findViewById(R.id.mSchoolName));
        schoolProvInput = ((EditText) rootView.findViewById(R.id.mSchoolProv));
        referralCodeInput = ((EditText) rootView.findViewById(R.id.mReferralCode));
        masterNameInput = ((EditText) rootView.findViewById(R.id.mSchoolMasterName));
        verifyCodeInput = ((EditText) rootView.findViewById(R.id.mSchoolVefyCode));
        // The listeners are attached only when the views exist. The button and the province field
        // may be null if the layout lacks them, and then no click handler is set.
        if (sendVerifyCodeButton!= null) {
            sendVerifyCodeButton.setOnClickListener(new SendVerifyCodeClickListener(this));
        }
        if (schoolProvInput!= null) {
            schoolProvInput.setOnClickListener(new SchoolProvClickListener(this));
        }
        // Runs after every field and listener is in place, so initViews can read them.
        initViews();
    }

    @Override
    public void showWarning(final String content) {
        // Always posted, even from the main thread, so the warning is shown on a later pass of the
        // loop.
        handler_.post(new ShowWarningRunnable(this, content));
    }

    @Override
    public void showAlert(final String content) {
        // Same as showWarning: the alert is queued on the main looper, not shown at once.
        handler_.post(new ShowAlertRunnable(this, content));
    }

    @Override
    public void showError(final String content) {
        // Goes to BackgroundExecutor, not the main-thread handler, so it follows a different path
        // from showWarning and showAlert.
        org.androidannotations.api.BackgroundExecutor.execute(new ShowErrorTask(this, "", 0, "", content));
    }

    @Override
    public void showRegisterResult(final SchoolRegister result) {
        // The caller returns at once, and the result object goes to the task unchanged.
        org.androidannotations.api.BackgroundExecutor.execute(new ShowRegisterResultTask(this, "", 0, "", result));
    }

    /**
     * Builds an intent that targets CreateSchoolStepSchoolActivity_; each fragment constructor
     * records its fragment for result delivery.
     */
    public static class IntentBuilder
            extends org.androidannotations.api.builder.ActivityIntentBuilder <IntentBuilder>{

        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public IntentBuilder(Context context) {
            super(context, CreateSchoolStepSchoolActivity_.class);
        }

        public IntentBuilder(android.support.v4.app.Fragment fragment) {
            // The fragment's host activity is used as the context.
            super(fragment.getActivity(), CreateSchoolStepSchoolActivity_.class);
            supportFragment = fragment;
        }

        public IntentBuilder(Fragment fragment) {
            super(fragment.getActivity(), CreateSchoolStepSchoolActivity_.class);
            this.fragment = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // A support fragment is tried first, then a platform fragment, and if neither was
            // given the builder starts the activity from its context; whichever fragment built the
            // builder receives onActivityResult.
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
