/*
 * Binds a list of PictureBookServiceNewsResponse entries to rows that show a title, subtitle,
 * description, distance label and up to four picture thumbnails. getView inflates
 * item_book_receive only when no row can be recycled, and keeps the row's child views in a
 * BookReceiveViewHolder stored as the row tag so later binds reuse them. Each bind first clears
 * all four thumbnail slots and then fills them from the entry's pictureList. Tapping a filled
 * thumbnail opens DefaultPhotoSwapActivity at that picture's index. The items list is held by
 * reference and read on every call, so the caller owns it and must call notifyDataSetChanged after
 * changing it.
 */
package torvafen.android.activity.books.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvafen.http.model.PictureBookServiceNewsResponse;

import java.util.ArrayList;
import java.util.List;

import torvafen.android.activity.R;
import torvafen.android.activity.common.BasePhotoSwapActivity;
import torvafen.android.activity.common.DefaultPhotoSwapActivity;
import torvafen.android.libary.utils.ImageUtils;

public final class BookReceiveAdapter extends BaseAdapter {

    /**
     * Used as given and read directly by getCount and getView, so it must not be null or calling
     * size() throws.
     */
    private List<PictureBookServiceNewsResponse> items;
    /**
     * The activity passed to the constructor, used both to inflate rows and as the launch context
     * for the photo viewer.
     */
    private Context context;

    public BookReceiveAdapter(Activity activity, List<PictureBookServiceNewsResponse> items) {
        context = activity;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Caches a row's child views so getView looks them up only once per inflated row. image1 to
     * image4 are thumbnail slots 0 to 3, and picRegion is the container hidden when an entry has
     * no pictures.
     */
    public static final class BookReceiveViewHolder {
        public TextView distanceView;
        public TextView titleView;
        public TextView subtitleView;
        public TextView despView;
        public ImageView image1;
        public ImageView image2;
        public ImageView image3;
        public ImageView image4;
        public View bottomView;
        public View picRegion;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        BookReceiveViewHolder holder;
        // A null convertView means there is no row to recycle, so a new row is inflated and its
        // views are cached in a holder set as its tag; otherwise the holder is read back from the
        // recycled row's tag.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_book_receive, null);
            holder = new BookReceiveViewHolder();
            holder.distanceView = (TextView) convertView.findViewById(R.id.mDistance);
            holder.titleView = (TextView) convertView.findViewById(R.id.mTitle);
            holder.subtitleView = (TextView) convertView.findViewById(R.id.mSubtitle);
            holder.despView = (TextView) convertView.findViewById(R.id.mDesp);
            holder.image1 = (ImageView) convertView.findViewById(R.id.mImageview1);
            holder.image2 = (ImageView) convertView.findViewById(R.id.mImageview2);
            holder.image3 = (ImageView) convertView.findViewById(R.id.mImageview3);
            holder.image4 = (ImageView) convertView.findViewById(R.id.mImageview4);
            holder.picRegion = convertView.findViewById(R.id.mPicRegion);
            holder.bottomView = convertView.findViewById(R.id.mViewButtom);
            convertView.setTag(holder);
        } else {
            holder = (BookReceiveViewHolder) convertView.getTag();
        }
        // A recycled row keeps the state of the entry it last showed, so all four slots are reset
        // to disabled and invisible before filling. Without this, a row with two pictures could
        // still show the third and fourth images of an earlier entry. INVISIBLE rather than GONE
        // keeps the empty slots' space, so the filled slots stay in place.
        holder.image1.setEnabled(false);
        holder.image2.setEnabled(false);
        holder.image3.setEnabled(false);
        holder.image4.setEnabled(false);
        holder.image1.setVisibility(View.INVISIBLE);
        holder.image2.setVisibility(View.INVISIBLE);
        holder.image3.setVisibility(View.INVISIBLE);
        holder.image4.setVisibility(View.INVISIBLE);
        // A null or empty pictureList collapses the whole picture region with GONE.
        if (items.get(position).pictureList != null && items.get(position).pictureList.size() > 0) {
            holder.picRegion.setVisibility(View.VISIBLE);
            int size = items.get(position).pictureList.size();
            // Only indices 0 to 3 have a case, so pictures after the fourth get no slot. With six
            // pictures, four thumbnails show, but the viewer opened on a tap still receives all
            // six.
            for (int i = 0; i < size; i++) {
                switch (i) {
                    case 0:
                        com.lantemex.ImageLoader.getInstance().display(ImageUtils.urlSquareQuarter(items.get(position).pictureList.get(i)), holder.image1);
                        holder.image1.setEnabled(true);
                        holder.image1.setVisibility(View.VISIBLE);
                        break;
                    case 1:
                        com.lantemex.ImageLoader.getInstance().display(ImageUtils.urlSquareQuarter(items.get(position).pictureList.get(i)), holder.image2);
                        holder.image2.setEnabled(true);
                        holder.image2.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        com.lantemex.ImageLoader.getInstance().display(ImageUtils.urlSquareQuarter(items.get(position).pictureList.get(i)), holder.image3);
                        holder.image3.setEnabled(true);
                        holder.image3.setVisibility(View.VISIBLE);
                        break;
                    case 3:
                        com.lantemex.ImageLoader.getInstance().display(ImageUtils.urlSquareQuarter(items.get(position).pictureList.get(i)), holder.image4);
                        holder.image4.setEnabled(true);
                        holder.image4.setVisibility(View.VISIBLE);
                        break;
                }
            }
        } else {
            holder.picRegion.setVisibility(View.GONE);
        }
        // Each listener captures this row's position and reads the entry's pictureList at click
        // time, then opens the viewer at the slot's own index: image1 at 0, image2 at 1, and so
        // on. Listeners are set again on every bind, replacing those left from the row's previous
        // entry. Empty slots were disabled above, so tapping them does nothing.
        holder.image1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast throws ClassCastException if the entry holds a List that is not an
                // ArrayList.
                ArrayList<String> pictureList = (ArrayList<String>) items.get(position).pictureList;
                if (pictureList != null && pictureList.size() > 0) {
                    BasePhotoSwapActivity.launch(context, DefaultPhotoSwapActivity.class, BasePhotoSwapActivity.buildPhotoList(pictureList), 0);
                }
            }
        });
        holder.image2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> pictureList = (ArrayList<String>) items.get(position).pictureList;
                if (pictureList != null && pictureList.size() > 0) {
                    BasePhotoSwapActivity.launch(context, DefaultPhotoSwapActivity.class, BasePhotoSwapActivity.buildPhotoList(pictureList), 1);
                }
            }
        });
        holder.image3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> pictureList = (ArrayList<String>) items.get(position).pictureList;
                if (pictureList != null && pictureList.size() > 0) {
                    BasePhotoSwapActivity.launch(context, DefaultPhotoSwapActivity.class, BasePhotoSwapActivity.buildPhotoList(pictureList), 2);
                }
            }
        });
        holder.image4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> pictureList = (ArrayList<String>) items.get(position).pictureList;
                if (pictureList != null && pictureList.size() > 0) {
                    BasePhotoSwapActivity.launch(context, DefaultPhotoSwapActivity.class, BasePhotoSwapActivity.buildPhotoList(pictureList), 3);
                }
            }
        });
        // The bottom view shows only under the last row; with five entries only position 4 shows
        // it. It is hidden again when that recycled row is bound to another position.
        if (position == getCount() - 1) {
            holder.bottomView.setVisibility(View.VISIBLE);
        } else {
            holder.bottomView.setVisibility(View.GONE);
        }
        holder.titleView.setText(items.get(position).title);
        holder.despView.setText(items.get(position).desp);
        holder.subtitleView.setText(items.get(position).subtitle);
        // The distance is concatenated as is, so a distance of 1.5 renders as "距1.5km".
        holder.distanceView.setText("距" + items.get(position).distance + "km");
        return convertView;
    }

}
