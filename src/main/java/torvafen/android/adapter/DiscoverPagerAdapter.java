/*
 * Supplies the pages of a looping image carousel from PagerImagesModel items, reading them through
 * getImageUrl and getLocation. Each page is a DiscoverPictureView. A tap on it hands the location
 * to NativeUrlHandler, and the callback opens the resulting URL in WebViewActivity.
 * instantiateItem builds and adds the page for the pager's position and returns it as the key, and
 * destroyItem removes it. setPictures replaces the list and refreshes.
 */
package torvafen.android.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.List;

import com.lantemex.ImageDisplayer;

import torvafen.android.activity.WebViewActivity;
import torvafen.android.db.po.discover.PagerImagesModel;
import torvafen.android.helper.NativeUrlHandler;
import torvafen.android.libary.utils.ImageUtils;
import torvafen.android.libary.utils.StringUtils;
import torvafen.android.libary.view.viewpager.LoopViewPager;

public class DiscoverPagerAdapter<T extends PagerImagesModel> extends PagerAdapter {

    /**
     * A full-size layout holding one stretched ImageView. It keeps the activity so the URL
     * callback can launch from it.
     */
    static final class DiscoverPictureView<T extends PagerImagesModel> extends LinearLayout {
        private Activity activity;
        private NativeUrlHandler.UrlCallback jumpListener = new NativeUrlHandler.UrlCallback() {
            @Override
            public void onResult(String url) {
                WebViewActivity.launchUrl(activity, url);
            }
        };

        public DiscoverPictureView(final Activity activity, final T picture) {
            super(activity);
            this.activity = activity;
            ImageView img = new ImageView(activity);
            img.setScaleType(ImageView.ScaleType.FIT_XY);
            img.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Nothing happens on a tap when the picture is null or has no location.
                    if (picture != null && !StringUtils.isEmpty(picture.getLocation())) {
                        NativeUrlHandler.handleUrl(activity, picture.getLocation(), jumpListener);
                    }
                }
            });
            // The image is loaded through ImageUtils.url16x9. Without an image URL the page stays
            // blank.
            if (picture != null && !StringUtils.isEmpty(picture.getImageUrl())) {
                ImageDisplayer.getInstance().display(ImageUtils.url16x9(picture.getImageUrl()), img);
            }

            setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            setGravity(Gravity.CENTER);
            addView(img);
        }
    }

    private Activity activity;
    private List<T> pictures;

    public DiscoverPagerAdapter(Activity activity) {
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
    public Object instantiateItem(ViewGroup container, final int position) {
        // The pager position goes through LoopViewPager.getRealPosition, and the result is used
        // directly as the list index; no modulo is applied here.
        int trueSize = LoopViewPager.getRealPosition(position, getCount());
        T picture = pictures.get(trueSize);

        DiscoverPictureView pictureView = new DiscoverPictureView<>(activity, picture);
        container.addView(pictureView);
        return pictureView;
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // Pages are their own keys, so matching is by identity.
        return arg0 == arg1;
    }

}
