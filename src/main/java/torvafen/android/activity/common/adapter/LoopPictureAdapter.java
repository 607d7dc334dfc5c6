/*
 * Pager adapter that builds one full-size ImageView per DiscoverLoopPicture when the pager asks
 * for it, loads its image URL through ImageDisplayer in a 16:9 form, and passes taps with the
 * picture's location to the public pictureClickListener.
 */
package torvafen.android.activity.common.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lantemex.ImageDisplayer;
import com.torvafen.http.model.DiscoverLoopPicture;

import java.util.List;

import torvafen.android.libary.utils.ImageUtils;
import torvafen.android.libary.utils.StringUtils;

/**
 * Banner pages of the topic screens: one picture a DiscoverLoopPicture, a tap hands its location
 * to pictureClickListener.
 */
public class LoopPictureAdapter extends PagerAdapter {

    public interface OnPictureClickListener {
        void onPictureClick(String url);
    }

    private final Context context;
    private final List<DiscoverLoopPicture> pictures;
    /**
     * May be null or set after pages exist; the click handler reads it at tap time.
     */
    public OnPictureClickListener pictureClickListener;

    public LoopPictureAdapter(Context context, List<DiscoverLoopPicture> pictures) {
        this.context = context;
        this.pictures = pictures;
    }

    @Override
    public int getCount() {
        // A null list means no pages.
        return pictures == null ? 0 : pictures.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final DiscoverLoopPicture picture = pictures.get(position);
        ImageView image = new ImageView(context);
        // FIT_XY stretches the picture to fill the page, ignoring its aspect ratio.
        image.setScaleType(ImageView.ScaleType.FIT_XY);
        // A picture without imageUrl still gets a blank, clickable page.
        if (!StringUtils.isEmpty(picture.imageUrl)) {
            ImageDisplayer.getInstance().display(ImageUtils.url16x9(picture.imageUrl), image);
        }
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps do nothing without a listener or with an empty location.
                if (pictureClickListener != null && !StringUtils.isEmpty(picture.location)) {
                    pictureClickListener.onPictureClick(picture.location);
                }
            }
        });
        container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return image;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Drops the page view; a later visit builds it anew in instantiateItem.
        container.removeView((View) object);
    }
}
