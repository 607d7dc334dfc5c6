/*
 * Wires a screen with a tab indicator to the counts and the user it is opened for. onCreate sets
 * no layout here. Whenever a setContentView overload runs, the registered notifier calls
 * onViewChanged, which binds only tabPageIndicator. loadExtras copies up to four values from the
 * intent (attention count, fans count, start-with-fans flag and user id), first before the base
 * onCreate and again on setIntent. UserAttentionIntentBuilder writes the same four keys.
 */
package torvafen.android.activity.discover;


import torvafen.android.activity.R;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import torvafen.android.view.tab.TabPageIndicator;

public final class UserAttentionActivity_
    extends UserAttentionActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * These four keys are repeated as literals in the builder setters; if the two spellings
     * differ, the value is never read.
     */
    public final static String EXTRA_ATTENTION_COUNT = "mAttentionCount";
    public final static String EXTRA_FANS_COUNT = "mFansCount";
    public final static String EXTRA_START_WITH_FANS = "startWithFans";
    public final static String EXTRA_USER_ID = "mUserId";
    private final OnViewChangedNotifier mOnViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * Only delegates to super.
     */
    @Override
    public android.view.View findViewById(int id) {
        return super.findViewById(id);
    }

    public static UserAttentionIntentBuilder intentBuilder(Context context) {
        return new UserAttentionIntentBuilder(context);
    }

    public static UserAttentionIntentBuilder intentBuilder(Fragment fragment) {
        return new UserAttentionIntentBuilder(fragment);
    }

    public static UserAttentionIntentBuilder intentBuilder(android.support.v4.app.Fragment supportFragment) {
        return new UserAttentionIntentBuilder(supportFragment);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this activity's notifier current so init_'s registration attaches to it; the
        // previous one is put back after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(mOnViewChangedNotifier_);
        // Runs before super.onCreate, so the base onCreate already sees the counts, the flag and
        // the user id from the intent.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        loadExtras();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Whichever overload is used, onViewChanged follows the layout change and rebinds the
        // indicator.
        mOnViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        mOnViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        mOnViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Before Eclair the back key did not reach onBackPressed on its own, so only the first
        // press (repeat count 0) is forwarded here; super still gets the event.
        if (SdkVersionHelper.getSdkInt() < Build.VERSION_CODES.ECLAIR) {
            if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
                onBackPressed();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Binds only the indicator; nothing else runs here.
        tabPageIndicator = ((TabPageIndicator) hasViews.findViewById(R.id.indicator));
    }

    private void loadExtras() {
        // getExtras is null for an intent without extras, and then every field keeps its value.
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            // Each key is checked on its own, so a caller may pass only some of them. For example,
            // an intent carrying only mFansCount=3 sets fansCount to 3 and leaves attentionCount,
            // startWithFans and userId as they were.
            if (extras_.containsKey(EXTRA_ATTENTION_COUNT)) {
                attentionCount = extras_.getInt(EXTRA_ATTENTION_COUNT);
            }
            if (extras_.containsKey(EXTRA_FANS_COUNT)) {
                fansCount = extras_.getInt(EXTRA_FANS_COUNT);
            }
            if (extras_.containsKey(EXTRA_START_WITH_FANS)) {
                startWithFans = extras_.getBoolean(EXTRA_START_WITH_FANS);
            }
            if (extras_.containsKey(EXTRA_USER_ID)) {
                userId = extras_.getLong(EXTRA_USER_ID);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Rereads all four keys so the fields follow an intent that replaces the launch one.
        loadExtras();
    }

    public static class UserAttentionIntentBuilder
        extends ActivityIntentBuilder<UserAttentionIntentBuilder>
    {

        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public UserAttentionIntentBuilder(Context context) {
            super(context, UserAttentionActivity_.class);
        }

        public UserAttentionIntentBuilder(Fragment fragment) {
            super(fragment.getActivity(), UserAttentionActivity_.class);
            this.fragment = fragment;
        }

        public UserAttentionIntentBuilder(android.support.v4.app.Fragment supportFragment) {
            super(supportFragment.getActivity(), UserAttentionActivity_.class);
            this.supportFragment = supportFragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // The result goes to the fragment that built the intent: the support fragment is tried
            // first, then the platform fragment, otherwise the base start is used.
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

        public UserAttentionIntentBuilder setAttentionCount(int attentionCount) {
            return super.extra("mAttentionCount", attentionCount);
        }

        public UserAttentionIntentBuilder setFansCount(int fansCount) {
            return super.extra("mFansCount", fansCount);
        }

        /**
         * Stored under startWithFans, which loadExtras copies into the startWithFans field.
         */
        public UserAttentionIntentBuilder setStartWithFans(boolean startWithFans) {
            return super.extra("startWithFans", startWithFans);
        }

        /**
         * Written as a long, matching the getLong that loadExtras uses for mUserId.
         */
        public UserAttentionIntentBuilder setUserId(long userId) {
            return super.extra("mUserId", userId);
        }

    }

}
