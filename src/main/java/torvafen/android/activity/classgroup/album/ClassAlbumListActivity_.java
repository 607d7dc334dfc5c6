/*
 * Binds ClassAlbumListActivity to its layout and threads. Before the superclass onCreate runs, it
 * registers this activity with injector_ and sets up the delegate and ActivityExtras. Afterwards
 * it sets the album list layout, whose notification runs onViewChanged to find the pull-to-refresh
 * container and the header-footer grid and then call loadData. loadMoments runs its superclass
 * body on BackgroundExecutor, and onMomentsLoaded runs its body on the main thread through
 * handler_. Each reaches the superclass through a static callSuper method and a private super
 * method. It reads no intent extras, and its builder has no extra setters.
 */
package torvafen.android.activity.classgroup.album;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import org.androidannotations.api.view.OnViewChangedNotifier;

import torvafen.android.db.po.classmoment.ClassMoment;
import torvafen.android.logic.helper.ActivityDelegate;
import torvafen.android.libary.utils.helper.ActivityExtras;
import torvafen.android.libary.view.HeaderFooterGridView;
import torvafen.android.libary.view.RefreshGridView.PullToRefreshView;

public final class ClassAlbumListActivity_
    extends ClassAlbumListActivity
    implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener
{

    private final OnViewChangedNotifier injector_ = new OnViewChangedNotifier();
    /**
     * Main-looper handler, so the superclass onMomentsLoaded always runs on the UI thread.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    // Entry points for the posted runnable and background task to reach the superclass implementations.
    static void callSuperLoadMoments(ClassAlbumListActivity_ activity, long classId, boolean loadmore) {
        activity.superLoadMoments(classId, loadmore);
    }

    static void callSuperOnMomentsLoaded(ClassAlbumListActivity_ activity, long classId, boolean loadmore, List momentsList) {
        activity.superOnMomentsLoaded(classId, loadmore, momentsList);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        org.androidannotations.api.view.OnViewChangedNotifier previousContext_ = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(injector_);
        bindInjections(savedInstanceState);
        super.onCreate(savedInstanceState);
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousContext_);
        // This call, made after super.onCreate, triggers onViewChanged and so the first loadData.
        setContentView(torvafen.android.activity.R.layout.activity_class_album_list);
    }

    private void bindInjections(Bundle savedInstanceState) {
        org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener((org.androidannotations.api.view.OnViewChangedListener) this);
        // Both helpers are set before super.onCreate so the superclass onCreate can use them.
        // Unlike the other activities, no extras are read.
        delegate = new ActivityDelegate(this);
        activityExtras = ActivityExtras.getInstance(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifies after the view tree exists so the two lookups in onViewChanged can succeed.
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

    public static ClassAlbumListActivity_.ClassAlbumListActivityBuilder newBuilder(android.content.Context mContext) {
        return new ClassAlbumListActivity_.ClassAlbumListActivityBuilder(mContext);
    }

    public static ClassAlbumListActivity_.ClassAlbumListActivityBuilder newBuilder(android.app.Fragment fragment) {
        return new ClassAlbumListActivity_.ClassAlbumListActivityBuilder(fragment);
    }

    public static ClassAlbumListActivity_.ClassAlbumListActivityBuilder newBuilder(android.support.v4.app.Fragment fragment) {
        return new ClassAlbumListActivity_.ClassAlbumListActivityBuilder(fragment);
    }

    @Override
    public void onViewChanged(org.androidannotations.api.view.HasViews holder) {
        pullToRefreshView = ((PullToRefreshView) holder.findViewById(torvafen.android.activity.R.id.mPullToRefreshView));
        gridView = ((HeaderFooterGridView) holder.findViewById(torvafen.android.activity.R.id.mGridView));
        // loadData runs only after both fields are assigned, and it runs again on every later
        // setContentView call.
        loadData();
    }

    @Override
    public void onMomentsLoaded(final long classId, final boolean loadmore, final List<ClassMoment> momentsList) {
        // All three arguments are captured in the runnable and handed unchanged to the superclass
        // on the UI thread; this call returns at once.
        handler_.post(new AlbumListMomentsLoadedRunnable(this, classId, loadmore, momentsList));
    }

    @Override
    public void loadMoments(final long classId, final boolean loadmore) {
        // classId and loadmore are captured by value. The superclass loadMoments body runs off the
        // UI thread, and this call does not wait for it.
        org.androidannotations.api.BackgroundExecutor.execute(new AlbumListLoadMomentsTask(this, "", 0, "", classId, loadmore));
    }

    /**
     * Launches ClassAlbumListActivity_ with no extras, since this builder adds none and the
     * activity reads none.
     */
    public static class ClassAlbumListActivityBuilder
        extends org.androidannotations.api.builder.ActivityIntentBuilder<ClassAlbumListActivity_.ClassAlbumListActivityBuilder>
    {

        private android.app.Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public ClassAlbumListActivityBuilder(android.content.Context mContext) {
            super(mContext, ClassAlbumListActivity_.class);
        }

        public ClassAlbumListActivityBuilder(android.app.Fragment fragment) {
            super(fragment.getActivity(), ClassAlbumListActivity_.class);
            this.fragment = fragment;
        }

        public ClassAlbumListActivityBuilder(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), ClassAlbumListActivity_.class);
            supportFragment = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // Prefers the support fragment, then the platform fragment, and otherwise starts from
            // the builder's context. The result returns to whichever was used.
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

    }

    private void superLoadMoments(long classId, boolean loadmore) {
        // Calls super directly, because this.loadMoments would hand the work to BackgroundExecutor
        // again instead of running it.
        super.loadMoments(classId, loadmore);
    }

    private void superOnMomentsLoaded(long classId, boolean loadmore, List momentsList) {
        // Likewise bypasses the override, which would only post another runnable.
        super.onMomentsLoaded(classId, loadmore, momentsList);
    }

}
