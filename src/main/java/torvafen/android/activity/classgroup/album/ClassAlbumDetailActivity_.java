/*
 * Binds ClassAlbumDetailActivity to its layout, helpers, launch argument and threads. Before the
 * superclass onCreate runs, onCreate registers this activity with injector_, creates the
 * ActivityDelegate, fetches the ClassGroupHelper and ActivityExtras instances and reads the moment
 * id. It then sets the album detail layout, which fires onViewChanged to bind the comment views
 * and the send-button listener and to call initViews. The like, delete, refresh and reply methods
 * run their superclass bodies on BackgroundExecutor, and the loaded, deleted and changed callbacks
 * run theirs on the main thread through handler_. Each static callSuper method forwards to a
 * private super method that reaches the superclass body without re-entering these overrides.
 */
package torvafen.android.activity.classgroup.album;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.OnViewChangedNotifier;

import torvafen.android.activity.classgroup.ClassGroupHelper;
import torvafen.android.db.po.classmoment.ClassMoment;
import torvafen.android.db.po.classmoment.ClassMomentReply;
import torvafen.android.logic.helper.ActivityDelegate;
import torvafen.android.libary.utils.helper.ActivityExtras;

public final class ClassAlbumDetailActivity_
    extends ClassAlbumDetailActivity
    implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener
{

    /**
     * Equals the literal key that loadExtras and the builder's classMomentId setter use.
     */
    public final static String CLASS_MOMENT_ID_EXTRA = "mClassMomentId";
    private final org.androidannotations.api.view.OnViewChangedNotifier injector_ = new OnViewChangedNotifier();
    /**
     * Handler bound to the main looper. Every on-callback override posts to it, so the superclass
     * callback bodies always run on the UI thread.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    // Entry points for the posted runnables and background tasks to reach the superclass implementations.
    static void callSuperRefreshMoment(ClassAlbumDetailActivity_ activity) {
        activity.superRefreshMoment();
    }

    static void callSuperOnMomentDeleted(ClassAlbumDetailActivity_ activity, long id) {
        activity.superOnMomentDeleted(id);
    }

    static void callSuperOnMomentLoaded(ClassAlbumDetailActivity_ activity, ClassMoment mCurrentMoment) {
        activity.superOnMomentLoaded(mCurrentMoment);
    }

    static void callSuperOnReplyLoaded(ClassAlbumDetailActivity_ activity, ClassMomentReply reply) {
        activity.superOnReplyLoaded(reply);
    }

    static void callSuperOnLikeChanged(ClassAlbumDetailActivity_ activity, boolean like) {
        activity.superOnLikeChanged(like);
    }

    static void callSuperLikeMoment(ClassAlbumDetailActivity_ activity, long id) {
        activity.superLikeMoment(id);
    }

    static void callSuperOnReplyDeleted(ClassAlbumDetailActivity_ activity, ClassMomentReply todel) {
        activity.superOnReplyDeleted(todel);
    }

    static void callSuperDeleteMoment(ClassAlbumDetailActivity_ activity, long id) {
        activity.superDeleteMoment(id);
    }

    static void callSuperDeleteReply(ClassAlbumDetailActivity_ activity, ClassMomentReply todel) {
        activity.superDeleteReply(todel);
    }

    static void callSuperSendReply(ClassAlbumDetailActivity_ activity, ClassMomentReply reply) {
        activity.superSendReply(reply);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Keeps the earlier notifier so it can be restored. Until then, the registration in
        // bindInjections goes to injector_.
        org.androidannotations.api.view.OnViewChangedNotifier previousContext_ = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(injector_);
        // The delegate, helpers and classMomentId are set before super.onCreate, so the superclass
        // onCreate can rely on them.
        bindInjections(savedInstanceState);
        super.onCreate(savedInstanceState);
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousContext_);
        // Setting the layout is what triggers onViewChanged and therefore initViews. That happens
        // after super.onCreate has finished.
        setContentView(torvafen.android.activity.R.layout.activity_class_album_detail);
    }

    private void bindInjections(Bundle savedInstanceState) {
        org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener((org.androidannotations.api.view.OnViewChangedListener) this);
        // The delegate is a new object bound to this activity, while classGroupHelper and
        // activityExtras come from getInstance calls.
        delegate = new ActivityDelegate(this);
        classGroupHelper = ClassGroupHelper.getInstance(this);
        activityExtras = ActivityExtras.getInstance(this);
        // Reading extras last means classMomentId is ready before the superclass onCreate and
        // before initViews.
        loadExtras();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifies only after super.setContentView has built the view tree that onViewChanged
        // searches.
        injector_.notifyViewChanged((org.androidannotations.api.view.HasViews) this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        injector_.notifyViewChanged((org.androidannotations.api.view.HasViews) this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        injector_.notifyViewChanged((org.androidannotations.api.view.HasViews) this);
    }

    public static ClassAlbumDetailActivity_.ClassAlbumDetailActivityBuilder newBuilder(android.content.Context mContext) {
        return new ClassAlbumDetailActivity_.ClassAlbumDetailActivityBuilder(mContext);
    }

    public static ClassAlbumDetailActivity_.ClassAlbumDetailActivityBuilder newBuilder(android.app.Fragment fragment) {
        return new ClassAlbumDetailActivity_.ClassAlbumDetailActivityBuilder(fragment);
    }

    public static ClassAlbumDetailActivity_.ClassAlbumDetailActivityBuilder newBuilder(android.support.v4.app.Fragment fragment) {
        return new ClassAlbumDetailActivity_.ClassAlbumDetailActivityBuilder(fragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When SdkVersionHelper.getSdkInt() is below 5, the first back key press (repeat count 0) calls onBackPressed
        // directly, and held-key repeats are skipped. super.onKeyDown still runs afterwards in
        // every case.
        if ((SdkVersionHelper.getSdkInt()< 5)&&(keyCode == KeyEvent.KEYCODE_BACK)) {
            if (event.getRepeatCount() == 0) {
                onBackPressed();
            }
        }
        // The return value is always that of super.onKeyDown, so the early onBackPressed call does
        // not mark the event as handled here.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(org.androidannotations.api.view.HasViews holder) {
        commentLayout = holder.findViewById(torvafen.android.activity.R.id.mCommentLayout);
        // commentLayout and commentText are stored even when null; only the button's listener is
        // guarded.
        commentText = ((EditText) holder.findViewById(torvafen.android.activity.R.id.mTextComment));
        sendCommentButton = ((Button) holder.findViewById(torvafen.android.activity.R.id.mButtonSendComment));
        if (sendCommentButton!= null) {
            // The listener is attached only when the layout contains the button.
            sendCommentButton.setOnClickListener(new AlbumDetailSendCommentClickListener(this));
        }
        // Runs after all three fields are assigned, and again after every later setContentView
        // call.
        initViews();
    }

    private void loadExtras() {
        android.os.Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            // classMomentId changes only when the key is present, so an intent without it leaves
            // the earlier id.
            if (extras_.containsKey("mClassMomentId")) {
                classMomentId = extras_.getLong("mClassMomentId");
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // super.setIntent runs first so that loadExtras reads the new intent. initViews is not
        // called again.
        super.setIntent(newIntent);
        this.loadExtras();
    }

    @Override
    public void onReplyLoaded(final ClassMomentReply reply) {
        // Returns immediately. The superclass onReplyLoaded runs later on the UI thread with the
        // captured reply.
        handler_.post(new AlbumDetailReplyLoadedRunnable(this, reply));
    }

    @Override
    public void onMomentDeleted(final long id) {
        // A Handler runs posts from a single thread in posting order, so callbacks from one
        // background thread reach the superclass in the order they were sent.
        handler_.post(new AlbumDetailMomentDeletedRunnable(this, id));
    }

    @Override
    public void onReplyDeleted(final ClassMomentReply todel) {
        handler_.post(new AlbumDetailReplyDeletedRunnable(this, todel));
    }

    @Override
    public void onLikeChanged(final boolean like) {
        // The boolean is captured by value, so the superclass sees the state as it was when this
        // was called.
        handler_.post(new AlbumDetailLikeChangedRunnable(this, like));
    }

    @Override
    public void onMomentLoaded(final ClassMoment mCurrentMoment) {
        // The loaded moment is passed unchanged to the superclass callback on the UI thread.
        handler_.post(new AlbumDetailMomentLoadedRunnable(this, mCurrentMoment));
    }

    @Override
    public void likeMoment(final long id) {
        // The task captures the id, and the superclass likeMoment body runs off the UI thread
        // while this call returns at once.
        org.androidannotations.api.BackgroundExecutor.execute(new AlbumDetailLikeMomentTask(this, "", 0, "", id));
    }

    @Override
    public void deleteMoment(final long id) {
        // Same pattern: deleteMoment's superclass body runs on BackgroundExecutor with the
        // captured id.
        org.androidannotations.api.BackgroundExecutor.execute(new AlbumDetailDeleteMomentTask(this, "", 0, "", id));
    }

    @Override
    public void deleteReply(final ClassMomentReply todel) {
        // The reply to delete is captured, and the superclass deleteReply runs off the UI thread.
        org.androidannotations.api.BackgroundExecutor.execute(new AlbumDetailDeleteReplyTask(this, "", 0, "", todel));
    }

    @Override
    public void refreshMoment() {
        // refreshMoment takes no arguments; its superclass body runs on BackgroundExecutor.
        org.androidannotations.api.BackgroundExecutor.execute(new AlbumDetailRefreshMomentTask(this, "", 0, ""));
    }

    @Override
    public void sendReply(final ClassMomentReply reply) {
        // The reply is captured, and the superclass sendReply body runs on a background thread.
        org.androidannotations.api.BackgroundExecutor.execute(new AlbumDetailSendReplyTask(this, "", 0, "", reply));
    }

    /**
     * Builds an Intent aimed at ClassAlbumDetailActivity_ and holds at most one fragment,
     * depending on the constructor used.
     */
    public static class ClassAlbumDetailActivityBuilder
        extends org.androidannotations.api.builder.ActivityIntentBuilder<ClassAlbumDetailActivity_.ClassAlbumDetailActivityBuilder>
    {

        private android.app.Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public ClassAlbumDetailActivityBuilder(android.content.Context mContext) {
            super(mContext, ClassAlbumDetailActivity_.class);
        }

        public ClassAlbumDetailActivityBuilder(android.app.Fragment fragment) {
            super(fragment.getActivity(), ClassAlbumDetailActivity_.class);
            this.fragment = fragment;
        }

        public ClassAlbumDetailActivityBuilder(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), ClassAlbumDetailActivity_.class);
            supportFragment = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // The support fragment wins over the platform fragment, and with neither the builder
            // starts from its context. Results go to whichever starter was used.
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

        public ClassAlbumDetailActivity_.ClassAlbumDetailActivityBuilder classMomentId(long classMomentId) {
            // Stores the id under mClassMomentId, which loadExtras copies into classMomentId.
            return super.extra("mClassMomentId", classMomentId);
        }

    }

    /**
     * Each private wrapper calls super directly. Calling the public method instead would land in
     * the override above and schedule itself again without ever running the real body.
     */
    private void superRefreshMoment() {
        super.refreshMoment();
    }

    private void superOnMomentDeleted(long id) {
        // Reached from the posted runnable, so this superclass call runs on the UI thread.
        super.onMomentDeleted(id);
    }

    private void superOnMomentLoaded(ClassMoment mCurrentMoment) {
        super.onMomentLoaded(mCurrentMoment);
    }

    private void superOnReplyLoaded(ClassMomentReply reply) {
        super.onReplyLoaded(reply);
    }

    private void superOnLikeChanged(boolean like) {
        super.onLikeChanged(like);
    }

    private void superLikeMoment(long id) {
        // Reached from the background task, so this superclass call runs off the UI thread.
        super.likeMoment(id);
    }

    private void superOnReplyDeleted(ClassMomentReply todel) {
        super.onReplyDeleted(todel);
    }

    private void superDeleteMoment(long id) {
        super.deleteMoment(id);
    }

    private void superDeleteReply(ClassMomentReply todel) {
        super.deleteReply(todel);
    }

    private void superSendReply(ClassMomentReply reply) {
        super.sendReply(reply);
    }

}
