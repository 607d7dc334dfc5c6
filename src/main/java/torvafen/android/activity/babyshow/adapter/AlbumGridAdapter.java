/*
 * Binds a grid of image URLs: each cell shows a square thumbnail of its URL, and tapping any cell
 * opens a photo pager over the whole list, starting at that cell. Thumbnails come from the shared
 * ImageLoader. The URL last requested for an ImageView is kept in that view's tag, so a recycled
 * cell is reloaded only when its URL changes.
 */
package torvafen.android.activity.babyshow.adapter;


import torvafen.android.activity.R;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lantemex.ImageLoader;

import java.util.ArrayList;

import torvafen.android.activity.classgroup.SaveLocalPhotoSwapActivity;
import torvafen.android.activity.common.BasePhotoSwapActivity;
import torvafen.android.adapter.base.BaseListAdapter;
import torvafen.android.libary.utils.AnalyticsTracker;
import torvafen.android.libary.utils.ImageUtils;
import torvafen.android.libary.utils.StringUtils;

public final class AlbumGridAdapter extends BaseListAdapter<String> {

    public AlbumGridAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        AlbumViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_album_grid,
                    parent, false);
            holder = new AlbumViewHolder();

            holder.image = (ImageView) convertView.findViewById(R.id.list_item_iv);

            convertView.setTag(holder);
        } else {
            holder = (AlbumViewHolder) convertView.getTag();
        }
        if (holder == null) {
            return null;
        }
        final String url = items.get(position);
        // 多张图时加载小尺寸图，单张时加载大尺寸图
        String imgUrl = items.size() > 1 ? ImageUtils.urlSquareQuarter(url) : ImageUtils
                .urlSquareHalf(url);
        // Comparing with the tag skips a repeat display call when the same position is bound
        // again, for example after notifyDataSetChanged. A null tag means the view has never been
        // loaded.
        if (holder.image.getTag() == null
                || !imgUrl.equals(holder.image.getTag())) {
            ImageLoader.getInstance().display(imgUrl, holder.image);
            holder.image.setTag(imgUrl);
        }

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!StringUtils.isEmpty(items)) {
                    // A fresh ArrayList copy of all items goes into the pager extras, and position
                    // indexes into that copy, so the pager starts at the tapped image.
                    ArrayList<String> list = new ArrayList<>();
                    for (String url : items) {
                        list.add(url);
                    }
                    AnalyticsTracker.trackKeyValueEvent(context,
                            "wawashow_featured_lookbigImage", "OK");
                    BasePhotoSwapActivity.start(context,
                            SaveLocalPhotoSwapActivity.class,
                            BasePhotoSwapActivity.toExtras(list), position);
                }
            }
        });
        return convertView;
    }

    public final class AlbumViewHolder {
        public ImageView image;
    }

}
