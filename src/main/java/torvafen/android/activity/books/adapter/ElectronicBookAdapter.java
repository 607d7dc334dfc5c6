/*
 * Shows the pages of an electronic picture book as a list of images, each with a page label, and
 * opens a swipeable photo viewer at the tapped page. Callers fill the public images and
 * pictureUrls fields directly. images drives the row count and the displayed pictures, while
 * pictureUrls feeds the viewer.
 */
package torvafen.android.activity.books.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvafen.http.model.PictureBookImagesDTO;

import java.util.ArrayList;
import java.util.List;

import torvafen.android.activity.R;
import torvafen.android.activity.common.BasePhotoSwapActivity;
import torvafen.android.activity.common.DefaultPhotoSwapActivity;
import torvafen.android.libary.utils.ImageUtils;

public final class ElectronicBookAdapter extends BaseAdapter {

    private Context context;
    /**
     * When null the adapter has zero rows. The caller sets it and then needs to call
     * notifyDataSetChanged.
     */
    public List<PictureBookImagesDTO> images;
    /**
     * Indexed by row position when a page is tapped, so it must list the same pages in the same
     * order as images.
     */
    public ArrayList<String> pictureUrls;

    public ElectronicBookAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return images == null ? 0 : images.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ElectronicBookViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_electronic_book_main, null);
            holder = new ElectronicBookViewHolder();
            holder.pageCount = (TextView) convertView.findViewById(R.id.mBookLimite);
            holder.image = (ImageView) convertView.findViewById(R.id.mImageView);
            convertView.setTag(holder);
        } else {
            holder = (ElectronicBookViewHolder) convertView.getTag();
        }
        PictureBookImagesDTO imagesDTO = images.get(position);
        com.lantemex.ImageLoader.getInstance().display(ImageUtils.urlWidthMatchHeight(imagesDTO.picture), holder.image);
        // Pages are numbered from 1: position 0 of 12 images reads "1/12页".
        holder.pageCount.setText((position + 1) + "/" + getCount() + "页");
        // The listener is replaced on every bind, so a recycled row opens the viewer at its
        // current position.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BasePhotoSwapActivity.launch(context, DefaultPhotoSwapActivity.class, BasePhotoSwapActivity.buildPhotoList(pictureUrls), position);
            }
        });
        return convertView;
    }

    final class ElectronicBookViewHolder {
        public ImageView image;
        public TextView pageCount;
    }
}
