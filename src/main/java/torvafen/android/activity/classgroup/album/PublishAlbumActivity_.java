/*
 * Hooks PublishAlbumActivity into the AndroidAnnotations notifier so that setting its layout
 * triggers loadData. onCreate registers this activity with injector_ before the superclass
 * onCreate, restores the previous notifier, then sets the publish layout. The notification from
 * that setContentView calls onViewChanged, which binds no views and only calls loadData.
 * PublishAlbumActivityBuilder builds the launching intent with no extras and routes results to a
 * fragment when one is given.
 */
package torvafen.android.activity.classgroup.album;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PublishAlbumActivity_
    extends PublishAlbumActivity
    implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener
{

    /**
     * Holds this activity's listener and is fired by each setContentView overload below.
     */
    private final org.androidannotations.api.view.OnViewChangedNotifier injector_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes injector_ current so the registration in bindInjections reaches it, and keeps the
        // old notifier to restore afterwards.
        org.androidannotations.api.view.OnViewChangedNotifier previousContext_ = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(injector_);
        bindInjections(savedInstanceState);
        super.onCreate(savedInstanceState);
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousContext_);
        // Runs after the superclass onCreate. It is this call that leads to the first loadData.
        setContentView(torvafen.android.activity.R.layout.activity_publish_album);
    }

    /**
     * Only hands this to org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener. Nothing is assigned before super.onCreate.
     */
    private void bindInjections(Bundle savedInstanceState) {
        org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener((org.androidannotations.api.view.OnViewChangedListener) this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // The notification follows super.setContentView, so loadData runs only once a view tree
        // exists.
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

    public static PublishAlbumActivity_.PublishAlbumActivityBuilder newBuilder(android.content.Context mContext) {
        return new PublishAlbumActivity_.PublishAlbumActivityBuilder(mContext);
    }

    public static PublishAlbumActivity_.PublishAlbumActivityBuilder newBuilder(android.app.Fragment fragment) {
        return new PublishAlbumActivity_.PublishAlbumActivityBuilder(fragment);
    }

    public static PublishAlbumActivity_.PublishAlbumActivityBuilder newBuilder(android.support.v4.app.Fragment fragment) {
        return new PublishAlbumActivity_.PublishAlbumActivityBuilder(fragment);
    }

    @Override
    public void onViewChanged(org.androidannotations.api.view.HasViews holder) {
        // No view fields are bound. loadData runs each time a content view is set, not just once.
        loadData();
    }

    /**
     * Builds an Intent aimed at PublishAlbumActivity_ and keeps at most one fragment, depending on
     * the constructor used.
     */
    public static class PublishAlbumActivityBuilder
        extends org.androidannotations.api.builder.ActivityIntentBuilder<PublishAlbumActivity_.PublishAlbumActivityBuilder>
    {

        private android.app.Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public PublishAlbumActivityBuilder(android.content.Context mContext) {
            super(mContext, PublishAlbumActivity_.class);
        }

        public PublishAlbumActivityBuilder(android.app.Fragment fragment) {
            super(fragment.getActivity(), PublishAlbumActivity_.class);
            this.fragment = fragment;
        }

        public PublishAlbumActivityBuilder(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), PublishAlbumActivity_.class);
            supportFragment = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // The support fragment is tried first, then the platform fragment. With neither, the
            // builder starts the activity from its context, and the result goes to that starter.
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

}
