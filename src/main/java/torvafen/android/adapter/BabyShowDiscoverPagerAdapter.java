/*
 * Supplies the pages of a looping image carousel, each page a BabyShowPictureView showing one
 * DiscoverLoopPicture. A tap on a page hands the picture's location to NativeUrlHandler, whose
 * callback opens the resulting URL in WebViewActivity. Pages are built on demand in
 * instantiateItem and removed in destroyItem. The page view itself is the key object the pager
 * tracks. setPictures swaps the list and refreshes the pager.
 */
package torvafen.android.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lantemex.ImageDisplayer;
import com.torvafen.http.model.DiscoverLoopPicture;

import java.util.List;

import torvafen.android.activity.WebViewActivity;
import torvafen.android.helper.NativeUrlHandler;
import torvafen.android.libary.utils.ImageUtils;
import torvafen.android.libary.utils.StringUtils;
import torvafen.android.libary.view.viewpager.LoopViewPager;

public class BabyShowDiscoverPagerAdapter<T extends DiscoverLoopPicture> extends PagerAdapter {

    /**
     * A full-size layout wrapping a single ImageView stretched to fill it. It keeps the activity
     * so the URL callback can launch from it.
     */
    static final class BabyShowPictureView<T extends DiscoverLoopPicture> extends LinearLayout {
        private Activity activity;
        /**
         * Runs when NativeUrlHandler reports a URL for the tapped location. The activity field is
         * set in the constructor, before any tap can occur.
         */
        private NativeUrlHandler.UrlCallback jumpListener = new NativeUrlHandler.UrlCallback() {
            @Override
            public void onResult(String url) {
                WebViewActivity.launchUrl(activity, url);
            }
        };

        public BabyShowPictureView(final Activity activity, final T picture) {
            super(activity);
            this.activity = activity;
            ImageView img = new ImageView(activity);
            img.setScaleType(ImageView.ScaleType.FIT_XY);
            img.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap on a null picture, or on one without a location, does nothing.
                    if (picture != null && !StringUtils.isEmpty(picture.location)) {
                        NativeUrlHandler.handleUrl(activity, picture.location, jumpListener);
                    }
                }
            });
            // The image is requested through ImageUtils.url16x9. Without an imageUrl the page
            // stays blank.
            if (picture != null && !StringUtils.isEmpty(picture.imageUrl)) {
                ImageDisplayer.getInstance().display(ImageUtils.url16x9(picture.imageUrl), img);
            }

            setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            setGravity(Gravity.CENTER);
            addView(img);
        }
    }

    private Activity activity;
    private List<T> pictures;

    public BabyShowDiscoverPagerAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setPictures(List<T> pictures) {
        this.pictures = pictures;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return pictures == null ? 0 : pictures.size();
    }

    // Removes a page view the pager no longer holds
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (object != null) {
            container.removeView((View) object);
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The pager position goes through LoopViewPager.getRealPosition and is then taken modulo
        // the count, so the index always lands inside the list. For example, 5 with three pictures
        // reads index 2.
        int trueSize = LoopViewPager.getRealPosition(position, getCount());
        BabyShowPictureView<T> pictureView = new BabyShowPictureView<>(activity, pictures.get(trueSize % getCount()));
        container.addView(pictureView);
        return pictureView;
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // instantiateItem returns the page view itself, so a page matches its key by identity.
        return arg0 == arg1;
    }

}
