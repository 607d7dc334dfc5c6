/*
 * Adds startup and launch wiring to UserReplyActivity. During onCreate it restores the user
 * profile from the launching intent's extras before the parent's onCreate runs. It then inflates
 * the tabbed category layout, and the notifier calls onViewChanged to bind the tab page indicator.
 * The nested IntentBuilder passes the profile as a Parcelable under the key loadExtras reads, and
 * setIntent re-reads it for a new intent.
 */
package torvafen.android.activity.discover.topic;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import torvafen.android.db.table.UserProfile;
import torvafen.android.view.tab.TabPageIndicator;

public final class UserReplyActivity_ extends UserReplyActivity implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener {

    /**
     * Key used both by setUserProfile and by loadExtras.
     */
    public static final String EXTRA_USER_PROFILE = "mUserProfile";
    /**
     * Drives onViewChanged when content is set.
     */
    private final org.androidannotations.api.view.OnViewChangedNotifier helper = new org.androidannotations.api.view.OnViewChangedNotifier();

    @Override
    public android.view.View findViewById(int id) {
        return super.findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this notifier current while init_ and super.onCreate run, so init_ registers this
        // activity on it.
        org.androidannotations.api.view.OnViewChangedNotifier previousHelperContext = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(this.helper);
        // The user field is filled before the parent's onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Reinstates the notifier that was current before onCreate.
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousHelperContext);
        // Inflates the tabs layout, which runs the override below and binds the indicator.
        setContentView(torvafen.android.activity.R.layout.activity_tabs_category);
    }

    private void init_(Bundle savedInstanceState) {
        org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener((org.androidannotations.api.view.OnViewChangedListener) this);
        loadExtras();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // The notification follows the content change so the indicator lookup succeeds.
        this.helper.notifyViewChanged((org.androidannotations.api.view.HasViews) this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        this.helper.notifyViewChanged((org.androidannotations.api.view.HasViews) this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        this.helper.notifyViewChanged((org.androidannotations.api.view.HasViews) this);
    }

    public static IntentBuilder builder(Context context) {
        return new IntentBuilder(context);
    }

    public static IntentBuilder builder(Fragment fragment) {
        return new IntentBuilder(fragment);
    }

    public static IntentBuilder builder(android.support.v4.app.Fragment fragment) {
        return new IntentBuilder(fragment);
    }

    @Override
    public boolean onKeyDown(int i, KeyEvent keyEvent) {
        // On API levels below 5 an initial back press (repeat count 0) is forwarded to
        // onBackPressed explicitly.
        if (org.androidannotations.api.SdkVersionHelper.getSdkInt() < 5) {
            if (i == KeyEvent.KEYCODE_BACK && keyEvent.getRepeatCount() == 0) {
                onBackPressed();
            }
        }
        return super.onKeyDown(i, keyEvent);
    }

    @Override
    public void onViewChanged(org.androidannotations.api.view.HasViews hasViews) {
        // Only the indicator is bound, and it is null if the layout lacks that id.
        tabIndicator = (TabPageIndicator) hasViews.findViewById(torvafen.android.activity.R.id.indicator);
    }

    private void loadExtras() {
        Bundle bundle_ = this.getIntent().getExtras();
        if (bundle_ != null) {
            if (bundle_.containsKey(EXTRA_USER_PROFILE)) {
                // The stored Parcelable is cast back to UserProfile; a missing key or bundle
                // leaves user as it was.
                user = ((UserProfile) bundle_.getParcelable(EXTRA_USER_PROFILE));
            }

        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Refreshes user from a replacement intent.
        loadExtras();
    }

    public static class IntentBuilder extends org.androidannotations.api.builder.ActivityIntentBuilder<IntentBuilder> {
        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public IntentBuilder(Context context) {
            super(context, UserReplyActivity_.class);
        }

        public IntentBuilder(Fragment fragment) {
            super(fragment.getActivity(), UserReplyActivity_.class);
            this.fragment = fragment;
        }

        public IntentBuilder(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), UserReplyActivity_.class);
            this.supportFragment = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // Results go to the support fragment if set, otherwise to the framework fragment,
            // otherwise the base start is used.
            if (supportFragment != null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else if (fragment != null) {
                fragment.startActivityForResult(intent, requestCode);
            } else {
                super.startForResult(requestCode);
            }
        }

        public IntentBuilder setUserProfile(UserProfile valueReplace) {
            // The cast selects the Parcelable form of extra, so the profile is read back with
            // getParcelable.
            return super.extra(EXTRA_USER_PROFILE, (Parcelable) valueReplace);
        }
    }

}
