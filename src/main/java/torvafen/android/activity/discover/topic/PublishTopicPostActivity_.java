/*
 * Adds startup and launch wiring to PublishTopicPostActivity. During onCreate it creates the
 * activity delegate and extras helper and reads the topic group id from the launching intent, all
 * before the parent's onCreate runs. It then inflates the publish layout, and the notifier calls
 * onViewChanged, which binds the title, content, container and image buttons, attaches the capture
 * and select click listeners and calls initViews. The nested IntentBuilder writes the group id
 * under the same key that loadExtras reads, and setIntent re-reads extras when a new intent
 * arrives.
 */
package torvafen.android.activity.discover.topic;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

public final class PublishTopicPostActivity_ extends PublishTopicPostActivity implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener {

    /**
     * Key shared by setTopicGroupId on the launching side and loadExtras on the receiving side, so
     * the long value round-trips only if both use this constant.
     */
    public static final String EXTRA_TOPIC_GROUP_ID = "mTopicGroupId";
    /**
     * Per-instance notifier; onViewChanged runs only when it fires, which each setContentView
     * overload triggers.
     */
    private final org.androidannotations.api.view.OnViewChangedNotifier helper = new org.androidannotations.api.view.OnViewChangedNotifier();

    @Override
    public android.view.View findViewById(int id) {
        return super.findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this.helper the current static notifier while init_ and super.onCreate run, so the
        // registration inside init_ attaches this activity to its own helper.
        org.androidannotations.api.view.OnViewChangedNotifier previousHelperContext = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(this.helper);
        // Runs before super.onCreate so the parent's onCreate already sees topicGroupId and the
        // two helpers.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Restores the outer notifier so registrations made elsewhere afterwards do not land on
        // this helper.
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousHelperContext);
        // Goes through the override below, which fires onViewChanged; this works only because
        // init_ registered the listener first.
        setContentView(torvafen.android.activity.R.layout.activity_publish_topic_post);
    }

    private void init_(Bundle savedInstanceState) {
        org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener((org.androidannotations.api.view.OnViewChangedListener) this);
        this.activityDelegate = new torvafen.android.helper.activity.ActivityDelegate(this);
        this.activityExtras = torvafen.android.libary.utils.extras.ActivityExtras.getInstance(this);
        loadExtras();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifies after the content is in place so the lookups in onViewChanged find the new
        // views; all three overloads do this.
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
        // Below API level 5 the back key is not routed to onBackPressed by the platform, so the
        // first press (repeat count 0) is forwarded by hand and auto-repeats are ignored.
        if (org.androidannotations.api.SdkVersionHelper.getSdkInt() < 5) {
            if (i == KeyEvent.KEYCODE_BACK && keyEvent.getRepeatCount() == 0) {
                onBackPressed();
            }
        }
        // The event always continues to the default handling as well.
        return super.onKeyDown(i, keyEvent);
    }

    @Override
    public void onViewChanged(org.androidannotations.api.view.HasViews hasViews) {
        titleField = (EditText) hasViews.findViewById(torvafen.android.activity.R.id.mTitleField);
        imageCaptureBtn = hasViews.findViewById(torvafen.android.activity.R.id.mImageCaptureBtn);
        contentField = (EditText) hasViews.findViewById(torvafen.android.activity.R.id.mContentField);
        mainContainer = (LinearLayout) hasViews.findViewById(torvafen.android.activity.R.id.mMainContainer);
        imageSelectBtn = hasViews.findViewById(torvafen.android.activity.R.id.mImageSelectBtn);
        rootLayout = hasViews.findViewById(torvafen.android.activity.R.id.rootLayout);
        // Each lookup yields null when the layout lacks that id, so listeners are attached only to
        // buttons that exist.
        if (imageCaptureBtn != null) {
            imageCaptureBtn.setOnClickListener(new ImageCaptureClickListener(this));
        }
        if (imageSelectBtn != null) {
            imageSelectBtn.setOnClickListener(new ImageSelectClickListener(this));
        }
        // Called last, once every field is assigned, so initViews can use them.
        initViews();
    }

    private void loadExtras() {
        // With no extras bundle or no matching key, topicGroupId keeps its current value; an
        // intent built with setTopicGroupId(42) yields 42.
        Bundle bundle_ = this.getIntent().getExtras();
        if (bundle_ != null) {
            if (bundle_.containsKey(EXTRA_TOPIC_GROUP_ID)) {
                topicGroupId = bundle_.getLong(EXTRA_TOPIC_GROUP_ID);
            }

        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reads extras from the replacement intent; absent keys leave fields unchanged.
        loadExtras();
    }

    /**
     * Fluent intent builder; at most one of the two fragment fields is set, and neither when built
     * from a context.
     */
    public static class IntentBuilder extends org.androidannotations.api.builder.ActivityIntentBuilder<IntentBuilder> {
        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public IntentBuilder(Context context) {
            super(context, PublishTopicPostActivity_.class);
        }

        public IntentBuilder(Fragment fragment) {
            super(fragment.getActivity(), PublishTopicPostActivity_.class);
            this.fragment = fragment;
        }

        public IntentBuilder(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), PublishTopicPostActivity_.class);
            this.supportFragment = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // Starting through a fragment sends the result to that fragment's onActivityResult;
            // the support fragment wins, then the framework fragment, otherwise the base start is
            // used.
            if (supportFragment != null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else if (fragment != null) {
                fragment.startActivityForResult(intent, requestCode);
            } else {
                super.startForResult(requestCode);
            }
        }

        public IntentBuilder setTopicGroupId(long valueReplace) {
            return super.extra(EXTRA_TOPIC_GROUP_ID, valueReplace);
        }
    }

}
