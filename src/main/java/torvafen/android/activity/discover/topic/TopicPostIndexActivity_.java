/*
 * Adds startup and launch wiring to TopicPostIndexActivity. During onCreate, deletePost copies the
 * post id and from-parent flag out of the launching intent's extras before the parent's onCreate
 * runs. The post index layout is then inflated, and the notifier calls onViewChanged, which binds
 * the emoji button, grid, send button, comment container and input field and then calls
 * initHeaderViews. The nested IntentBuilder writes both values under the keys deletePost reads,
 * and setIntent repeats the read for a new intent.
 */
package torvafen.android.activity.discover.topic;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import torvafen.android.libary.view.HeaderFooterGridView;
import torvafen.android.libary.view.text.PrefixEditText;

public final class TopicPostIndexActivity_ extends TopicPostIndexActivity implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener {

    /**
     * Both keys are shared between the builder's setters and deletePost; a mismatch would leave
     * the fields at their defaults.
     */
    public static final String EXTRA_POST_ID = "key_postId";
    public static final String EXTRA_FROM_PARENT = "key_from_parent";
    /**
     * Owned by this activity; its notifyViewChanged is what drives onViewChanged.
     */
    private final org.androidannotations.api.view.OnViewChangedNotifier helper = new org.androidannotations.api.view.OnViewChangedNotifier();

    @Override
    public android.view.View findViewById(int id) {
        return super.findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this activity's notifier for the duration of init_ and super.onCreate, so the
        // listener registration in init_ targets it.
        org.androidannotations.api.view.OnViewChangedNotifier previousHelperContext = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(this.helper);
        // Extras are copied into fields first, so the parent's onCreate can use postId and
        // fromParent.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Puts back whichever notifier was current before.
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousHelperContext);
        // Inflation runs the setContentView override, which triggers view binding.
        setContentView(torvafen.android.activity.R.layout.activity_topic_post_index);
    }

    private void init_(Bundle savedInstanceState) {
        org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener((org.androidannotations.api.view.OnViewChangedListener) this);
        deletePost();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Fires only after the content is set so findViewById can see the inflated views.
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
        // The first back press is sent to onBackPressed by hand only below API level 5; on later
        // levels the super call alone handles it.
        if (org.androidannotations.api.SdkVersionHelper.getSdkInt() < 5) {
            if (i == KeyEvent.KEYCODE_BACK && keyEvent.getRepeatCount() == 0) {
                onBackPressed();
            }
        }
        return super.onKeyDown(i, keyEvent);
    }

    @Override
    public void onViewChanged(org.androidannotations.api.view.HasViews hasViews) {
        // Views are cast and assigned without null checks, so a layout missing an id leaves that
        // field null.
        emojiButton = (ImageView) hasViews.findViewById(torvafen.android.activity.R.id.mSelectImageReply);
        listView = (HeaderFooterGridView) hasViews.findViewById(torvafen.android.activity.R.id.mGridView);
        sendButton = (Button) hasViews.findViewById(torvafen.android.activity.R.id.btnSendComment);
        joinBar = hasViews.findViewById(torvafen.android.activity.R.id.mCommentContainer);
        inputEdit = (PrefixEditText) hasViews.findViewById(torvafen.android.activity.R.id.textCommentContent);
        // Runs after all five fields are bound.
        initHeaderViews();
    }

    /**
     * Reads extras only; it assigns postId and fromParent, each only when its key is present, and
     * leaves them untouched when the bundle is null.
     */
    private void deletePost() {
        Bundle bundle_ = this.getIntent().getExtras();
        if (bundle_ != null) {
            if (bundle_.containsKey(EXTRA_POST_ID)) {
                postId = bundle_.getLong(EXTRA_POST_ID);
            }
            if (bundle_.containsKey(EXTRA_FROM_PARENT)) {
                fromParent = bundle_.getBoolean(EXTRA_FROM_PARENT);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // A new intent refreshes the two fields through the same read.
        deletePost();
    }

    public static class IntentBuilder extends org.androidannotations.api.builder.ActivityIntentBuilder<IntentBuilder> {
        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public IntentBuilder(Context context) {
            super(context, TopicPostIndexActivity_.class);
        }

        public IntentBuilder(Fragment fragment) {
            super(fragment.getActivity(), TopicPostIndexActivity_.class);
            this.fragment = fragment;
        }

        public IntentBuilder(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), TopicPostIndexActivity_.class);
            this.supportFragment = fragment;
        }

        /**
         * A builder made from a fragment starts the activity from that fragment so the result
         * returns to it; the support fragment is checked before the framework one.
         */
        @Override
        public void startForResult(int requestCode) {
            if (supportFragment != null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else if (fragment != null) {
                fragment.startActivityForResult(intent, requestCode);
            } else {
                super.startForResult(requestCode);
            }
        }

        /**
         * Values are stored as a long and a boolean, matching getLong and getBoolean in
         * deletePost.
         */
        public IntentBuilder setPostId(long valueReplace) {
            return super.extra(EXTRA_POST_ID, valueReplace);
        }

        public IntentBuilder setFromParent(boolean valueReplace) {
            return super.extra(EXTRA_FROM_PARENT, valueReplace);
        }
    }

}
