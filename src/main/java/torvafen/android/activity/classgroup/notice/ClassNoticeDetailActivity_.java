/*
 * Adds setup and threading to ClassNoticeDetailActivity, the screen for one class moment and its
 * comments. onCreate fills the delegate, extras helper, ClassGroupHelper and momentId before the
 * parent's onCreate, then sets the detail layout. The view notification binds fourteen views,
 * attaches click listeners to three of them and calls initViews. Four display methods (showMoment,
 * showCommentCount, showSchoolNotice, showReply) are posted to the main thread, and four data
 * methods (fetchMoment, fetchComments, refreshComments, deleteReply) run on BackgroundExecutor.
 * Each of those eight keeps a private super wrapper and a static callSuper entry, so the parent's
 * body can still be reached without dispatching again.
 */
package torvafen.android.activity.classgroup.notice;


import torvafen.android.activity.R;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import org.androidannotations.api.SdkVersionHelper;

import torvafen.android.activity.classgroup.ClassGroupHelper;
import torvafen.android.common.delegate.ActivityDelegate;
import torvafen.android.db.po.classmoment.ClassMoment;
import torvafen.android.db.po.classmoment.ClassMomentReply;
import torvafen.android.libary.utils.helper.ActivityExtras;

public final class ClassNoticeDetailActivity_
        extends ClassNoticeDetailActivity
        implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener
{

    /**
     * Same string as in loadExtras and withMomentId; the three must match for the id to arrive.
     */
    public final static String MOMENT_ID_KEY = "mClassMomentId";
    private final org.androidannotations.api.view.OnViewChangedNotifier lifecycleHelper_ = new org.androidannotations.api.view.OnViewChangedNotifier();
    /**
     * Main-looper handler: everything posted through it runs on the UI thread, in posting order.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    // Let the posted runnables and background tasks reach the superclass implementations.
    static void callSuperRefreshComments(ClassNoticeDetailActivity_ activity) {
        // Each callSuper method calls the matching private wrapper, since the parent's overridden
        // body cannot be named from another class, and calling the public method would dispatch
        // again.
        activity.superRefreshComments();
    }

    static void callSuperShowCommentCount(ClassNoticeDetailActivity_ activity, long count) {
        activity.superShowCommentCount(count);
    }

    static void callSuperShowMoment(ClassNoticeDetailActivity_ activity, ClassMoment moment) {
        activity.superShowMoment(moment);
    }

    static void callSuperShowReply(ClassNoticeDetailActivity_ activity, ClassMomentReply reply) {
        activity.superShowReply(reply);
    }

    static void callSuperShowSchoolNotice(ClassNoticeDetailActivity_ activity, boolean isSchoolNotice) {
        activity.superShowSchoolNotice(isSchoolNotice);
    }

    static void callSuperFetchMoment(ClassNoticeDetailActivity_ activity, long momentId) {
        activity.superFetchMoment(momentId);
    }

    static void callSuperDeleteReply(ClassNoticeDetailActivity_ activity, ClassMomentReply reply) {
        activity.superDeleteReply(reply);
    }

    static void callSuperFetchComments(ClassNoticeDetailActivity_ activity, long momentId) {
        activity.superFetchComments(momentId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // While lifecycleHelper_ is current, the listener registered in injectFields_ attaches to
        // it; the previous notifier comes back after super.onCreate.
        org.androidannotations.api.view.OnViewChangedNotifier previousLifecycleHelper_ = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(lifecycleHelper_);
        injectFields_(savedInstanceState);
        super.onCreate(savedInstanceState);
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousLifecycleHelper_);
        // The override below turns this into a call of onViewChanged once the layout exists.
        setContentView(R.layout.activity_class_notice_detail);
    }

    private void injectFields_(Bundle savedInstanceState) {
        // Registered before anything else is injected, inside the window onCreate opens around
        // this method.
        org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener((org.androidannotations.api.view.OnViewChangedListener) this);
        activityDelegate = new ActivityDelegate(this);
        activityExtras_ = ActivityExtras.getInstance(this);
        classGroupHelper = ClassGroupHelper.getInstance(this);
        // momentId is set here, before super.onCreate, so the parent's onCreate can already read
        // it.
        loadExtras();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifying after each content change re-runs onViewChanged, which looks up the views
        // again and creates new click listeners.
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

    public static ClassNoticeDetailActivity_.ClassNoticeDetailIntentBuilder createBuilder(Context context) {
        return new ClassNoticeDetailActivity_.ClassNoticeDetailIntentBuilder(context);
    }

    public static ClassNoticeDetailActivity_.ClassNoticeDetailIntentBuilder createBuilder(Fragment fragment) {
        return new ClassNoticeDetailActivity_.ClassNoticeDetailIntentBuilder(fragment);
    }

    public static ClassNoticeDetailActivity_.ClassNoticeDetailIntentBuilder createSupportBuilder(android.support.v4.app.Fragment supportFragment) {
        return new ClassNoticeDetailActivity_.ClassNoticeDetailIntentBuilder(supportFragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // onBackPressed is called here only when SdkVersionHelper.getSdkInt() is below 5 and the press is not a repeat.
        // The event always still goes on to super.onKeyDown.
        if (SdkVersionHelper.getSdkInt() < 5) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    if (event.getRepeatCount() == 0) {
                        onBackPressed();
                    }
                    break;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(org.androidannotations.api.view.HasViews hasViews) {
        // All fourteen views are looked up from the current tree; an id missing from the layout
        // leaves its field null.
        commentCount = ((TextView) hasViews.findViewById(R.id.mCommentCount));
        // commentLayout is kept as a plain View, so no cast is applied.
        commentLayout = hasViews.findViewById(R.id.mCommentLayout);
        textComment = ((EditText) hasViews.findViewById(R.id.mTextComment));
        picturesContainer = ((LinearLayout) hasViews.findViewById(R.id.mPicturesContainer));
        commentList = ((ListView) hasViews.findViewById(R.id.mCommentList));
        noticeImage = ((ImageView) hasViews.findViewById(R.id.mNoticeImage));
        noticeTitle = ((TextView) hasViews.findViewById(R.id.mNoticeTitle));
        sendCommentButton = ((Button) hasViews.findViewById(R.id.mButtonSendComment));
        mainScrollView = ((ScrollView) hasViews.findViewById(R.id.mMainScrollView));
        senderName = ((TextView) hasViews.findViewById(R.id.mSenderName));
        noticeContent = ((TextView) hasViews.findViewById(R.id.mNoticeContent));
        noticeTime = ((TextView) hasViews.findViewById(R.id.mNoticeTime));
        sendComment = ((TextView) hasViews.findViewById(R.id.mSendComment));
        schoolNotice = ((TextView) hasViews.findViewById(R.id.mSchoolNotice));
        // The null checks keep listener setup from failing when a layout lacks one of these three
        // views.
        if (senderName!= null) {
            senderName.setOnClickListener(new SenderNameClickListener(this));
        }
        if (sendCommentButton!= null) {
            sendCommentButton.setOnClickListener(new SendCommentButtonClickListener(this));
        }
        if (sendComment!= null) {
            sendComment.setOnClickListener(new SendCommentClickListener(this));
        }
        // Runs after binding and listener setup, so initViews sees every field filled.
        initViews();
    }

    private void loadExtras() {
        Intent intent_ = getIntent();
        Bundle extras_ = intent_.getExtras();
        if (extras_!= null) {
            // Read as a long, matching withMomentId; if the key is absent, momentId is not
            // touched.
            if (extras_.containsKey("mClassMomentId")) {
                this.momentId = extras_.getLong("mClassMomentId");
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Reloads momentId from the new intent, since super.setIntent has just replaced what
        // getIntent returns.
        loadExtras();
    }

    @Override
    public void showMoment(final ClassMoment moment) {
        // Returns at once; the moment is queued for the main thread, so this may be called from a
        // background task.
        handler_.post(new ShowMomentRunnable(this, moment));
    }

    @Override
    public void showCommentCount(final long count) {
        // count is a primitive, so the value at call time is what gets posted.
        handler_.post(new ShowCommentCountRunnable(this, count));
    }

    @Override
    public void showSchoolNotice(final boolean isSchoolNotice) {
        // The boolean argument is passed to the runnable; it is distinct from the schoolNotice
        // field, which holds a TextView.
        handler_.post(new ShowSchoolNoticeRunnable(this, isSchoolNotice));
    }

    @Override
    public void showReply(final ClassMomentReply reply) {
        // Queued behind any earlier posts through handler_, so display calls keep their order.
        handler_.post(new ShowReplyRunnable(this, reply));
    }

    @Override
    public void fetchMoment(final long momentId) {
        // Returns at once; the momentId argument is captured in the task, separate from the
        // momentId field.
        org.androidannotations.api.BackgroundExecutor.execute(new FetchMomentTask(this, "", 0, "", momentId));
    }

    @Override
    public void fetchComments(final long momentId) {
        // As in fetchMoment, the id travels with the task rather than being read from the field.
        org.androidannotations.api.BackgroundExecutor.execute(new FetchCommentsTask(this, "", 0, "", momentId));
    }

    @Override
    public void refreshComments() {
        // Only the activity is handed to the task; the work runs off the calling thread.
        org.androidannotations.api.BackgroundExecutor.execute(new RefreshCommentsTask(this, "", 0, ""));
    }

    @Override
    public void deleteReply(final ClassMomentReply reply) {
        // The reply reference is handed to the task, and the call returns before the deletion
        // runs.
        org.androidannotations.api.BackgroundExecutor.execute(new DeleteReplyTask(this, "", 0, "", reply));
    }

    public static class ClassNoticeDetailIntentBuilder
            extends org.androidannotations.api.builder.ActivityIntentBuilder<ClassNoticeDetailActivity_.ClassNoticeDetailIntentBuilder>
    {

        private Fragment fragment_;
        private android.support.v4.app.Fragment supportFragment_;

        public ClassNoticeDetailIntentBuilder(Context context) {
            super(context, ClassNoticeDetailActivity_.class);
        }

        public ClassNoticeDetailIntentBuilder(Fragment fragment) {
            super(fragment.getActivity(), ClassNoticeDetailActivity_.class);
            fragment_ = fragment;
        }

        public ClassNoticeDetailIntentBuilder(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), ClassNoticeDetailActivity_.class);
            supportFragment_ = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // Support fragment first, then platform fragment, then the builder's context; this
            // decides who receives the result.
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

        public ClassNoticeDetailActivity_.ClassNoticeDetailIntentBuilder withMomentId(long momentId) {
            // Stored as a long, which loadExtras reads back with getLong.
            return super.extra("mClassMomentId", momentId);
        }

    }

    /**
     * Each private wrapper below calls the parent's version directly, skipping the thread dispatch
     * that the overrides above add.
     */
    private void superRefreshComments() {
        super.refreshComments();
    }

    private void superShowCommentCount(long count) {
        super.showCommentCount(count);
    }

    private void superShowMoment(ClassMoment moment) {
        super.showMoment(moment);
    }

    private void superShowReply(ClassMomentReply reply) {
        super.showReply(reply);
    }

    private void superShowSchoolNotice(boolean isSchoolNotice) {
        super.showSchoolNotice(isSchoolNotice);
    }

    private void superFetchMoment(long momentId) {
        super.fetchMoment(momentId);
    }

    private void superDeleteReply(ClassMomentReply reply) {
        super.deleteReply(reply);
    }

    private void superFetchComments(long momentId) {
        super.fetchComments(momentId);
    }

}
