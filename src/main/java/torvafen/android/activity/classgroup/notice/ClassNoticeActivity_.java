/*
 * Adds threading and setup around ClassNoticeActivity, a grid screen with pull to refresh.
 * onCreate injects the delegate, a ClassNoticeContextBuilder, the extras helper and the
 * schoolNotice flag before the parent's onCreate, then sets the list layout. The view notification
 * binds pullToRefreshView and gridView and calls initViews. loadNotices is sent to
 * BackgroundExecutor with its classId and schoolNotice arguments, and onNoticesLoaded is posted to
 * the main thread with the loaded moments. Both parent bodies remain callable through the
 * superLoadNotices and superOnNoticesLoaded wrappers. The intent builder sets the flag through
 * withSchoolNotice.
 */
package torvafen.android.activity.classgroup.notice;


import torvafen.android.activity.R;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import torvafen.android.common.delegate.ActivityDelegate;
import torvafen.android.db.po.classmoment.ClassMoment;
import torvafen.android.libary.utils.helper.ActivityExtras;
import torvafen.android.libary.view.HeaderFooterGridView;
import torvafen.android.libary.view.RefreshGridView.PullToRefreshView;

public final class ClassNoticeActivity_
        extends ClassNoticeActivity
        implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener
{

    /**
     * Same text as the literal in loadExtras and withSchoolNotice; keep all three in step.
     */
    public final static String IS_SCHOOL_NOTICE_KEY = "isSchoolNotice";
    private final org.androidannotations.api.view.OnViewChangedNotifier lifecycleHelper_ = new org.androidannotations.api.view.OnViewChangedNotifier();
    /**
     * Main-looper handler, so onNoticesLoaded can be called from a worker thread and still run on
     * the UI thread.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    // Let the posted runnables and background tasks reach the superclass implementations.
    static void callSuperLoadNotices(ClassNoticeActivity_ activity, long classId, boolean schoolNotice) {
        // Calls the parent's loadNotices directly; activity.loadNotices would just queue another
        // background task.
        activity.superLoadNotices(classId, schoolNotice);
    }

    static void callSuperOnNoticesLoaded(ClassNoticeActivity_ activity, long classId, boolean schoolNotice, List<ClassMoment> moments) {
        // Calls the parent's onNoticesLoaded directly; going through the override would post
        // again.
        activity.superOnNoticesLoaded(classId, schoolNotice, moments);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Puts lifecycleHelper_ in place as the current notifier while fields are injected and the
        // parent is created, then restores the previous one.
        org.androidannotations.api.view.OnViewChangedNotifier previousLifecycleHelper_ = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(lifecycleHelper_);
        injectFields_(savedInstanceState);
        super.onCreate(savedInstanceState);
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousLifecycleHelper_);
        setContentView(R.layout.activity_class_notice_list);
    }

    private void injectFields_(Bundle savedInstanceState) {
        // Registered first, while lifecycleHelper_ is current, so the setContentView call in
        // onCreate will reach onViewChanged.
        org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener((org.androidannotations.api.view.OnViewChangedListener) this);
        activityDelegate = new ActivityDelegate(this);
        // Built with this activity as its context; ClassNoticeContextBuilder below keeps that
        // context in context_.
        contextBuilder_ = ClassNoticeActivity_.ClassNoticeContextBuilder.createBuilder(this);
        activityExtras_ = ActivityExtras.getInstance(this);
        // Runs before super.onCreate, so schoolNotice is already set when the parent's onCreate
        // runs.
        loadExtras();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        lifecycleHelper_.notifyViewChanged(((org.androidannotations.api.view.HasViews) this));
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        lifecycleHelper_.notifyViewChanged(((org.androidannotations.api.view.HasViews) this));
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        lifecycleHelper_.notifyViewChanged(((org.androidannotations.api.view.HasViews) this));
    }

    public static ClassNoticeActivity_.ClassNoticeIntentBuilder createBuilder(Context context) {
        return new ClassNoticeActivity_.ClassNoticeIntentBuilder(context);
    }

    public static ClassNoticeActivity_.ClassNoticeIntentBuilder createBuilder(Fragment fragment) {
        return new ClassNoticeActivity_.ClassNoticeIntentBuilder(fragment);
    }

    public static ClassNoticeActivity_.ClassNoticeIntentBuilder createBuilder(android.support.v4.app.Fragment supportFragment) {
        return new ClassNoticeActivity_.ClassNoticeIntentBuilder(supportFragment);
    }

    @Override
    public void onViewChanged(org.androidannotations.api.view.HasViews hasViews) {
        // Both views are bound before initViews; if the layout lacks an id, findViewById gives
        // null for that field.
        pullToRefreshView = ((PullToRefreshView) hasViews.findViewById(R.id.mPullToRefreshView));
        gridView = ((HeaderFooterGridView) hasViews.findViewById(R.id.mGridView));
        initViews();
    }

    private void loadExtras() {
        Intent intent_ = getIntent();
        Bundle extras_ = intent_.getExtras();
        if (extras_!= null) {
            // Only a present key changes schoolNotice; otherwise it keeps its earlier value.
            if (extras_.containsKey("isSchoolNotice")) {
                this.schoolNotice = extras_.getBoolean("isSchoolNotice");
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // super.setIntent first so loadExtras reads the new intent; a missing key keeps the old
        // flag.
        super.setIntent(newIntent);
        loadExtras();
    }

    @Override
    public void onNoticesLoaded(final long classId, final boolean schoolNotice, final List<ClassMoment> moments) {
        // Returns at once; the work is queued on the main thread with the same three arguments.
        handler_.post(new NoticesLoadedRunnable(this, classId, schoolNotice, moments));
    }

    @Override
    public void loadNotices(final long classId, final boolean schoolNotice) {
        // Returns at once; classId and schoolNotice are primitives, so their values are captured
        // when the task is created.
        org.androidannotations.api.BackgroundExecutor.execute(new LoadNoticesTask(this, "", 0, "", classId, schoolNotice));
    }

    public static class ClassNoticeIntentBuilder
            extends org.androidannotations.api.builder.ActivityIntentBuilder<ClassNoticeActivity_.ClassNoticeIntentBuilder>
    {

        private Fragment fragment_;
        private android.support.v4.app.Fragment supportFragment_;

        public ClassNoticeIntentBuilder(Context context) {
            super(context, ClassNoticeActivity_.class);
        }

        public ClassNoticeIntentBuilder(Fragment fragment) {
            super(fragment.getActivity(), ClassNoticeActivity_.class);
            fragment_ = fragment;
        }

        public ClassNoticeIntentBuilder(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), ClassNoticeActivity_.class);
            supportFragment_ = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // Support fragment first, then platform fragment, then the builder's context, which
            // decides where the result is delivered.
            if (supportFragment_!= null) {
                supportFragment_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode);
                } else {
                    super.startForResult(requestCode);
                }
            }
        }

        public ClassNoticeActivity_.ClassNoticeIntentBuilder withSchoolNotice(boolean schoolNotice) {
            // Stored as a boolean, which loadExtras reads back with getBoolean.
            return super.extra("isSchoolNotice", schoolNotice);
        }

    }

    public final static class ClassNoticeContextBuilder
            extends ClassNoticeActivity.ContextBuilder
    {

        /**
         * The context this builder currently holds; setContext replaces it.
         */
        private Context context_;

        private ClassNoticeContextBuilder(Context context) {
            // The parent builder receives the same context; setContext later changes only context_
            // here.
            super(context);
            context_ = context;
            init_();
        }

        public static ClassNoticeActivity_.ClassNoticeContextBuilder createBuilder(Context context) {
            return new ClassNoticeActivity_.ClassNoticeContextBuilder(context);
        }

        /**
         * Empty, so calling it from the constructor and from setContext has no further effect.
         */
        private void init_() {
        }

        public void setContext(Context context) {
            // Only context_ and the empty init_ are touched; whatever the parent stored from
            // super(context) is left as it was.
            context_ = context;
            init_();
        }

    }

    private void superLoadNotices(long classId, boolean schoolNotice) {
        // Direct path to the parent's loadNotices without the background dispatch.
        super.loadNotices(classId, schoolNotice);
    }

    private void superOnNoticesLoaded(long classId, boolean schoolNotice, List<ClassMoment> moments) {
        // Direct path to the parent's onNoticesLoaded without the main-thread post.
        super.onNoticesLoaded(classId, schoolNotice, moments);
    }

}
