/*
 * Binds the upgrade-item screen of SchoolClassUpgradeItemActivity to its layout and to the
 * ClassProfile passed in its launch intent. init_ registers for view callbacks and reads the
 * profile before the base onCreate runs, and the layout is set afterwards. Setting the layout
 * triggers onViewChanged, which binds six text views, attaches click listeners to mAfterState and
 * mAfterType and calls initViews. setIntent reads the profile again from a replacement intent, and
 * the builder's classProfile method stores it under CLASS_PROFILE_EXTRA.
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

public final class SchoolClassUpgradeItemActivity_ extends SchoolClassUpgradeItemActivity
    implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener
{

    private final org.androidannotations.api.view.OnViewChangedNotifier viewInjectionHolder = new org.androidannotations.api.view.OnViewChangedNotifier();
    /**
     * The one key used both by the builder when writing the profile and by loadClassProfile when
     * reading it, so the two sides must keep sharing this constant.
     */
    public final static String CLASS_PROFILE_EXTRA = "mClassProfile";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this activity's notifier so the registration made in init_ is recorded on
        // viewInjectionHolder, then the old one is put back after super.onCreate.
        org.androidannotations.api.view.OnViewChangedNotifier previousViewInjectionHolder = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(viewInjectionHolder);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousViewInjectionHolder);
        setContentView(R.layout.activity_school_class_upgrade_item);
    }

    private void init_(Bundle savedInstanceState) {
        org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener((org.androidannotations.api.view.OnViewChangedListener) this);
        // Loaded before super.onCreate, so mClassProfile is already set when the base onCreate
        // runs.
        loadClassProfile();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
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

    public static SchoolClassUpgradeItemActivityBuilder intent(Context context) {
        return new SchoolClassUpgradeItemActivityBuilder(context);
    }

    public static SchoolClassUpgradeItemActivityBuilder intent(Fragment fragment) {
        return new SchoolClassUpgradeItemActivityBuilder(fragment);
    }

    public static SchoolClassUpgradeItemActivityBuilder intent(android.support.v4.app.Fragment supportFragment) {
        return new SchoolClassUpgradeItemActivityBuilder(supportFragment);
    }

    @Override
    public void onViewChanged(org.androidannotations.api.view.HasViews hasViews) {
        mAfterType = ((TextView) hasViews.findViewById(R.id.mAfterType));
        mAfterState = ((TextView) hasViews.findViewById(R.id.mAfterState));
        mPreState = ((TextView) hasViews.findViewById(R.id.mPreState));
        mAfterName = ((TextView) hasViews.findViewById(R.id.mAfterName));
        mPreType = ((TextView) hasViews.findViewById(R.id.mPreType));
        mPreName = ((TextView) hasViews.findViewById(R.id.mPreName));
        // Only these two views take clicks; each listener is attached only if the layout has the
        // view, so a missing id leaves that view without one rather than failing.
        if (mAfterState!= null) {
            mAfterState.setOnClickListener(new AfterStateClickListener(this));
        }
        if (mAfterType!= null) {
            mAfterType.setOnClickListener(new AfterTypeClickListener(this));
        }
        // Called last, once every field is bound and both listeners are set.
        initViews();
    }

    private void loadClassProfile() {
        Bundle extras_ = getIntent().getExtras();
        // With no extras or no profile key, mClassProfile keeps whatever value it already had
        // rather than being cleared.
        if (extras_!= null) {
            if (extras_.containsKey(CLASS_PROFILE_EXTRA)) {
                // The stored value is read back as the ClassProfile that the builder's
                // classProfile method put in as a Parcelable.
                mClassProfile = ((ClassProfile) extras_.getParcelable(CLASS_PROFILE_EXTRA));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Reloading after the base call lets a new intent's profile replace the old one, while an
        // intent without the key leaves the current profile in place.
        loadClassProfile();
    }

    public static class SchoolClassUpgradeItemActivityBuilder
            extends org.androidannotations.api.builder.ActivityIntentBuilder<SchoolClassUpgradeItemActivityBuilder> {


        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public SchoolClassUpgradeItemActivityBuilder(Context context) {
            super(context, SchoolClassUpgradeItemActivity_.class);
        }

        public SchoolClassUpgradeItemActivityBuilder(Fragment fragment) {
            super(fragment.getActivity(), SchoolClassUpgradeItemActivity_.class);
            this.fragment = fragment;
        }

        public SchoolClassUpgradeItemActivityBuilder(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), SchoolClassUpgradeItemActivity_.class);
            supportFragment = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // Prefers the support fragment, then the platform fragment, and falls back to the
            // context only when neither was given, so the result goes back to the caller that
            // asked.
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

        public SchoolClassUpgradeItemActivityBuilder classProfile(ClassProfile classProfile) {
            // The cast to Parcelable selects the Parcelable overload of extra, so the profile
            // travels as a parcel under CLASS_PROFILE_EXTRA; the builder is returned for chaining.
            return ((SchoolClassUpgradeItemActivityBuilder) super.extra(CLASS_PROFILE_EXTRA, (Parcelable) classProfile));
        }

    }

}
