package torvafen.android.activity.classgroup.album;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import org.a.b.e.c;

/**
 * Screen for publishing an album. No extras, views or listeners are bound here.
 */
public final class PublishAlbumActivity_
    extends PublishAlbumActivity
    implements org.a.b.e.a_2, org.a.b.e.b
{

    private final org.a.b.e.c injector_ = new c();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        org.a.b.e.c previousContext_ = org.a.b.e.c.a(injector_);
        bindInjections(savedInstanceState);
        super.onCreate(savedInstanceState);
        org.a.b.e.c.a(previousContext_);
        setContentView(torvafen.android.activity.R.layout.activity_publish_album);
    }

    /**
     * Only hands this to org.a.b.e.c.a. Nothing is assigned before super.onCreate.
     */
    private void bindInjections(Bundle savedInstanceState) {
        org.a.b.e.c.a((org.a.b.e.b) this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        injector_.a((org.a.b.e.a_2) this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        injector_.a((org.a.b.e.a_2) this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        injector_.a((org.a.b.e.a_2) this);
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

    /**
     * Nothing is looked up here. This only starts loadData, once a content view has been set.
     */
    @Override
    public void a(org.a.b.e.a_2 holder) {
        loadData();
    }

    public static class PublishAlbumActivityBuilder
        extends org.a.b.a.a_2<PublishAlbumActivity_.PublishAlbumActivityBuilder>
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
            super(fragment.q(), PublishAlbumActivity_.class);
            supportFragment = fragment;
        }

        /**
         * The support fragment is tried first, then the platform fragment, so a result returns to
         * the fragment that started the screen. With neither, the superclass handles the start.
         */
        @Override
        public void a(int requestCode) {
            if (supportFragment!= null) {
                supportFragment.a(b, requestCode);
            } else {
                if (fragment!= null) {
                    fragment.startActivityForResult(b, requestCode);
                } else {
                    super.a(requestCode);
                }
            }
        }

    }

}
