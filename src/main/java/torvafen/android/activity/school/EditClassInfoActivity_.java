/*
 * Adds view binding, click wiring and intent-extra reading to EditClassInfoActivity. Before the
 * base onCreate, onCreate makes viewHelper the current notifier and loads classProfile from the
 * intent. A later setContentView leads to onViewChanged, which binds the name, state and type
 * views, attaches click listeners to type and state, then calls initViews. The nested
 * IntentBuilder puts a ClassProfile under the same key that readExtras reads, and it starts the
 * activity from a context or a fragment.
 */
package torvafen.android.activity.school;


import torvafen.android.activity.R;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import torvafen.android.db.table.ClassProfile;

public final class EditClassInfoActivity_
        extends EditClassInfoActivity
        implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener {

    /**
     * The key for the profile extra; readExtras and withClassProfile use the same literal, so all
     * three must match.
     */
    public static final String EXTRA_CLASS_PROFILE = "mClassProfile";
    /**
     * Holds this activity as a listener; every setContentView overload notifies it.
     */
    private final org.androidannotations.api.view.OnViewChangedNotifier viewHelper = new org.androidannotations.api.view.OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes viewHelper current so that the registration in injectDependencies lands on it.
        org.androidannotations.api.view.OnViewChangedNotifier previousView = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(viewHelper);
        // Runs before the base onCreate, so classProfile is already loaded when the base class
        // sets up.
        injectDependencies(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Restores the earlier notifier; this activity's registration on viewHelper remains.
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousView);
    }

    private void injectDependencies(Bundle savedInstanceState) {
        org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener((org.androidannotations.api.view.OnViewChangedListener) this);
        // getIntent is available this early in onCreate, so the profile is read before any base
        // setup.
        readExtras();
    }

    @Override
    public void setContentView(int layoutResID) {
        // The notify happens after the base class installs the layout; each call rebinds the views
        // and runs initViews again.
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
     * Each overload returns a new builder that targets this subclass.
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
        // Ids absent from the layout leave their fields null.
        classNameView = ((TextView) rootView.findViewById(R.id.mClassName));
        classStateView = ((TextView) rootView.findViewById(R.id.mClassState));
        classTypeView = ((TextView) rootView.findViewById(R.id.mClassType));
        // A listener is attached only to views that were found, so a layout without one of these
        // ids gets no handler for it.
        if (classTypeView!= null) {
            classTypeView.setOnClickListener(new ClassTypeClickListener(this));
        }
        if (classStateView!= null) {
            classStateView.setOnClickListener(new ClassStateClickListener(this));
        }
        // Runs after the three views and both listeners are set.
        initViews();
    }

    private void readExtras() {
        Bundle extras_ = getIntent().getExtras();
        // A null bundle or a missing key leaves classProfile unchanged. Otherwise the stored
        // Parcelable is cast to ClassProfile.
        if (extras_ != null && extras_.containsKey("mClassProfile")) {
            this.classProfile = ((ClassProfile) extras_.getParcelable("mClassProfile"));
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Rereads the extras, so a replacement intent that carries a profile overwrites
        // classProfile, while one without the key keeps the old value.
        readExtras();
    }

    /**
     * Builds an intent that targets EditClassInfoActivity_; the fragment constructors keep their
     * fragment for startForResult.
     */
    public static class IntentBuilder
            extends org.androidannotations.api.builder.ActivityIntentBuilder <IntentBuilder>{

        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public IntentBuilder(Context context) {
            super(context, EditClassInfoActivity_.class);
        }

        public IntentBuilder(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), EditClassInfoActivity_.class);
            supportFragment = fragment;
        }

        public IntentBuilder(Fragment fragment) {
            super(fragment.getActivity(), EditClassInfoActivity_.class);
            this.fragment = fragment;
        }

        public EditClassInfoActivity_.IntentBuilder withClassProfile(ClassProfile classProfile) {
            // The cast means ClassProfile must be a Parcelable, and it is stored under the key
            // readExtras looks for.
            return super.extra("mClassProfile", ((Parcelable) classProfile));
        }

        @Override
        public void startForResult(int requestCode) {
            // The support fragment comes first, then the platform fragment, then the context. At
            // most one fragment field is set, so the result goes back to the fragment that made
            // the builder.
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
