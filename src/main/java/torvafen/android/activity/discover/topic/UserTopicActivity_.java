/*
 * Adds startup and launch wiring to UserTopicActivity. During onCreate it reads the user id, the
 * start-with-favourites flag and the user name from the launching intent's extras before the
 * parent's onCreate runs. It then inflates the tabbed category layout, and the notifier calls
 * onViewChanged to bind the tab page indicator. The nested IntentBuilder has one setter per value,
 * each writing under the key that loadExtras reads, and setIntent re-reads them for a new intent.
 */
package torvafen.android.activity.discover.topic;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import torvafen.android.view.tab.TabPageIndicator;

public final class UserTopicActivity_ extends UserTopicActivity implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener {

    /**
     * Each key pairs one builder setter with one read in loadExtras: long, boolean and String
     * respectively.
     */
    public static final String EXTRA_USER_ID = "mUserId";
    public static final String EXTRA_START_WITH_FAVS = "startWithFavs";
    public static final String EXTRA_USER_NAME = "mUserName";
    /**
     * Notifier whose firing after setContentView binds the indicator.
     */
    private final org.androidannotations.api.view.OnViewChangedNotifier helper = new org.androidannotations.api.view.OnViewChangedNotifier();

    @Override
    public android.view.View findViewById(int id) {
        return super.findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Temporarily makes this helper the current notifier so the registration in init_ reaches
        // it.
        org.androidannotations.api.view.OnViewChangedNotifier previousHelperContext = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(this.helper);
        // All three extras are in place before super.onCreate.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Restores the previously current notifier.
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousHelperContext);
        // Setting the content triggers onViewChanged through the override below.
        setContentView(torvafen.android.activity.R.layout.activity_tabs_category);
    }

    private void init_(Bundle savedInstanceState) {
        org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener((org.androidannotations.api.view.OnViewChangedListener) this);
        loadExtras();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each overload notifies after the content is set, so binding sees the new views.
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
        // Only below API level 5 is a first, non-repeated back press forwarded to onBackPressed by
        // hand.
        if (org.androidannotations.api.SdkVersionHelper.getSdkInt() < 5) {
            if (i == KeyEvent.KEYCODE_BACK && keyEvent.getRepeatCount() == 0) {
                onBackPressed();
            }
        }
        return super.onKeyDown(i, keyEvent);
    }

    @Override
    public void onViewChanged(org.androidannotations.api.view.HasViews hasViews) {
        // Binds the tab indicator; it stays null if the layout lacks that id.
        tabIndicator = (TabPageIndicator) hasViews.findViewById(torvafen.android.activity.R.id.indicator);
    }

    private void loadExtras() {
        Bundle bundle_ = this.getIntent().getExtras();
        if (bundle_ != null) {
            // Each field changes only when its key is present, so an intent built with
            // setUserId(7) alone sets userId to 7 and leaves startWithFavs and userName as they
            // were.
            if (bundle_.containsKey(EXTRA_USER_ID)) {
                userId = bundle_.getLong(EXTRA_USER_ID);
            }
            if (bundle_.containsKey(EXTRA_START_WITH_FAVS)) {
                startWithFavs = bundle_.getBoolean(EXTRA_START_WITH_FAVS);
            }
            if (bundle_.containsKey(EXTRA_USER_NAME)) {
                // getString can yield null if the sender stored a null name.
                userName = bundle_.getString(EXTRA_USER_NAME);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // A replacement intent updates only the fields whose keys it carries.
        loadExtras();
    }

    public static class IntentBuilder extends org.androidannotations.api.builder.ActivityIntentBuilder<IntentBuilder> {
        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public IntentBuilder(Context context) {
            super(context, UserTopicActivity_.class);
        }

        public IntentBuilder(Fragment fragment) {
            super(fragment.getActivity(), UserTopicActivity_.class);
            this.fragment = fragment;
        }

        public IntentBuilder(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), UserTopicActivity_.class);
            this.supportFragment = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // The support fragment is preferred, then the framework fragment, so the result
            // returns to whichever fragment built the intent; a context-built builder uses the
            // base start.
            if (supportFragment != null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else if (fragment != null) {
                fragment.startActivityForResult(intent, requestCode);
            } else {
                super.startForResult(requestCode);
            }
        }

        public IntentBuilder setUserId(long valueReplace) {
            return super.extra(EXTRA_USER_ID, valueReplace);
        }

        public IntentBuilder setStartWithFavs(boolean valueReplace) {
            return super.extra(EXTRA_START_WITH_FAVS, valueReplace);
        }

        /**
         * All three setters return the builder, so calls can be chained before starting.
         */
        public IntentBuilder setUserName(String valueReplace) {
            return super.extra(EXTRA_USER_NAME, valueReplace);
        }
    }

}
