/*
 * Shows class album entries: sender avatar, name, update date, text, a like and reply summary, and
 * either a video cover or a grid of attachment previews. refreshAlbums replaces or extends the
 * list and redraws, and getView recycles rows through a holder kept in the view tag. Taps on the
 * avatar and on the row go to the AlbumClickListener. The constructor turns on useItemListener, so
 * taps on preview items go to that listener too.
 */
package torvafen.android.adapter;


import torvafen.android.activity.R;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvafen.hedone.model.AttachDTO;
import com.torvafen.hedone.model.ClassAlbumDTO;

import java.util.ArrayList;
import java.util.List;

import torvafen.android.activity.classgroup.album.SeeAlbumPhotoSwapActivity;
import torvafen.android.activity.classgroup.album.adapter.AttachGridAdapter;
import torvafen.android.activity.common.BasePhotoSwapActivity;
import torvafen.android.helper.ImageLoadHelper;
import torvafen.android.libary.utils.DateUtils;
import torvafen.android.libary.utils.ImageUtils;
import torvafen.android.libary.utils.ViewUtils;

public final class ClassAlbumAdapter extends BaseAdapter {
    private final int albumColumns = 6;
    private Context context;
    /**
     * Public and read by getCount and getView; getCount reports a null list as empty.
     */
    public List<ClassAlbumDTO> albums = null;
    private AlbumClickListener listener;
    /**
     * Chooses how a tap on a preview item is handled: true hands the album to the listener, false
     * opens the photo viewer on the tapped attachment.
     */
    private boolean useItemListener = false;

    public interface AlbumClickListener {
        void onAlbumClick(ClassAlbumDTO classAlbumDTO);
    }

    private static final class AlbumViewHolder {
        ImageView coverImage;
        TextView dateText;
        TextView descText;
        TextView interactiveText;
        TextView nameText;
        TextView countText;
        GridView previewGrid;
        AttachGridAdapter previewAdapter;
        ImageView videoImage;
        FrameLayout videoFrame;

        private AlbumViewHolder() {
        }
    }

    public ClassAlbumAdapter(Context context, List<ClassAlbumDTO> albums, AlbumClickListener listener) {
        this.context = context;
        this.albums = albums;
        this.listener = listener;
        useItemListener = true;
    }

    /**
     * With override set, the given list replaces the current one, null included. Otherwise the
     * items are appended into the current list object, the one handed in by the constructor or a
     * previous override, and nothing is added if either list is null. Both paths redraw.
     */
    public final void refreshAlbums(List<ClassAlbumDTO> items, boolean override) {
        if (override) {
            this.albums = items;
        } else if (!(this.albums == null || items == null)) {
            this.albums.addAll(items);
        }
        notifyDataSetChanged();
    }

    @Override
    public final int getCount() {
        return this.albums == null ? 0 : this.albums.size();
    }

    @Override
    public final Object getItem(int position) {
        // No null check; like getView it relies on getCount being 0 while the list is null.
        return this.albums.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        AlbumViewHolder holder;
        final ClassAlbumDTO album = this.albums.get(position);
        // One holder per inflated row, kept as the view tag. Its AttachGridAdapter is built with 6
        // and stays set on the row's grid.
        if (convertView == null) {
            holder = new AlbumViewHolder();
            convertView = LayoutInflater.from(this.context).inflate(R.layout.adapter_class_album_list, null);
            holder.coverImage = (ImageView) convertView.findViewById(R.id.album_image_capture);
            holder.nameText = (TextView) convertView.findViewById(R.id.album_text_name);
            holder.dateText = (TextView) convertView.findViewById(R.id.album_text_date);
            holder.descText = (TextView) convertView.findViewById(R.id.album_text_desp);
            holder.countText = (TextView) convertView.findViewById(R.id.album_text_count);
            holder.previewGrid = (GridView) convertView.findViewById(R.id.album_grid_preview);
            holder.previewAdapter = new AttachGridAdapter(this.context, 6);
            holder.interactiveText = (TextView) convertView.findViewById(R.id.tvInteractive);
            holder.videoImage = (ImageView) convertView.findViewById(R.id.album_video_img);
            holder.videoFrame = (FrameLayout) convertView.findViewById(R.id.album_video_frag);
            holder.previewGrid.setAdapter(holder.previewAdapter);
            convertView.setTag(holder);
        } else {
            holder = (AlbumViewHolder) convertView.getTag();
        }
        // attachType 1 shows the video frame and hides the grid; any other value shows the grid.
        if (album.attachType == 1) {
            holder.videoFrame.setVisibility(View.VISIBLE);
            holder.previewGrid.setVisibility(View.GONE);
            com.lantemex.ImageLoader.getInstance().display(ImageUtils.url16x9(album.cover), holder.videoImage);
        } else {
            holder.previewGrid.setVisibility(View.VISIBLE);
            holder.videoFrame.setVisibility(View.GONE);
            holder.previewAdapter.setItems(album.attachs);
            // The count view's visibility depends on attachsCount being above 6, the same number
            // the preview adapter is built with, and its text carries attachsCount.
            ViewUtils.setInvisible(holder.countText, album.attachsCount > 6);
            holder.countText.setText(this.context.getString(R.string.hint_count, new Object[]{Long.valueOf(album.attachsCount)}));
        }
        ImageLoadHelper.displayImageAlt(album.senderPicture, holder.coverImage);
        holder.nameText.setText(album.senderName);
        holder.dateText.setText(DateUtils.format(album.updateTime));
        holder.descText.setText(album.content);
        // The summary is shown when either count is above zero and uses one of three strings. 3
        // likes and 2 replies use like_and_reply, 3 likes alone use like_only, and 2 replies alone
        // use reply_only. With both counts at zero no text is set, and the view's visibility
        // follows the same test.
        ViewUtils.setVisible(holder.interactiveText, album.likeCount > 0 || album.replyCount > 0);
        if (album.likeCount > 0 && album.replyCount > 0) {
            holder.interactiveText.setText(this.context.getString(R.string.like_and_reply, new Object[]{Integer.valueOf(album.likeCount), Integer.valueOf(album.replyCount)}));
        } else if (album.likeCount > 0) {
            holder.interactiveText.setText(this.context.getString(R.string.like_only, new Object[]{Integer.valueOf(album.likeCount)}));
        } else if (album.replyCount > 0) {
            holder.interactiveText.setText(this.context.getString(R.string.reply_only, new Object[]{Integer.valueOf(album.replyCount)}));
        }
        // Replaced on each bind so a recycled row's grid reports the album it now shows. On the
        // viewer path, the addr of each attachment becomes the photo list and the tapped index is
        // where the viewer starts.
        holder.previewAdapter.listener = new AttachGridAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position, List<AttachDTO> attachs) {
                if (ClassAlbumAdapter.this.useItemListener) {
                    ClassAlbumAdapter.this.listener.onAlbumClick(album);
                    return;
                }
                ArrayList<String> photos = new ArrayList();
                for (AttachDTO dto : attachs) {
                    photos.add(dto.addr);
                }
                BasePhotoSwapActivity.start(ClassAlbumAdapter.this.context, SeeAlbumPhotoSwapActivity.class, BasePhotoSwapActivity.wrapPhotos(photos), position);
            }
        };
        holder.coverImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClassAlbumAdapter.this.listener.onAlbumClick(album);
            }
        });
        // Row taps and avatar taps both report this row's album to the same listener.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClassAlbumAdapter.this.listener.onAlbumClick(album);
            }
        });
        return convertView;
    }
}
