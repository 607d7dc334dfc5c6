/*
 * Fills grid cells from a list of AlbumPhoto items. A PICTURE item shows a thumbnail loaded from
 * its quarter-size square URL, and any other type shows an add-photo icon instead. Cells are
 * recycled through a ViewHolder kept in the view tag. A click reports the position and the item to
 * the listener given to the constructor, which must be non-null because it is called without a
 * check.
 */
package torvafen.android.activity.classgroup.album.adapter;


import torvafen.android.activity.R;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lantemex.ImageLoader;

import torvafen.android.activity.classgroup.album.selection.AlbumPhoto;
import torvafen.android.activity.classgroup.album.selection.AlbumPhoto.PhotoItemType;
import torvafen.android.adapter.base.BaseListAdapter;
import torvafen.android.libary.utils.ImageUtils;
import torvafen.android.libary.utils.device.DeviceUtils;

public final class AlbumGridAdapter extends BaseListAdapter<AlbumPhoto> {
	private int itemSize;
	private ItemClickListener listener;
	public AlbumGridAdapter(Context context, ItemClickListener listener) {
		super(context);
		this.listener = listener;
		// The thumbnail cap is computed once, as one quarter of the screen width; on a
		// 1080-pixel-wide screen it is 270 pixels.
		itemSize = DeviceUtils.getScreenPoint(context).x / 4;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.adapter_action_data, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.thumbnail = (ImageView) convertView.findViewById(R.id.list_item_iv);
			viewHolder.actionIcon = (ImageView) convertView.findViewById(R.id.list_item_action);
			// The size limits are set only when a view is inflated, because recycled views keep
			// them.
			viewHolder.thumbnail.setMaxWidth(itemSize);
			viewHolder.thumbnail.setMaxHeight(itemSize);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final AlbumPhoto photo = items.get(position);
		// Both visibilities are set on every bind, because a recycled cell may last have shown the
		// other kind of item.
		if (photo.type == PhotoItemType.PICTURE) {
			viewHolder.thumbnail.setVisibility(View.VISIBLE);
			viewHolder.actionIcon.setVisibility(View.GONE);
			ImageLoader.getInstance().display(ImageUtils.urlSquareQuarter(photo.path), viewHolder.thumbnail);
		} else {
			viewHolder.thumbnail.setVisibility(View.GONE);
			viewHolder.actionIcon.setVisibility(View.VISIBLE);
			viewHolder.actionIcon.setImageResource(R.drawable.icon_addpic_unfocused);
		}
		// The listener is replaced on every bind, so a recycled view reports its current position
		// and photo instead of the old ones.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onItemClick(position, photo);
			}
		});
		return convertView;
	}
	
	public interface ItemClickListener {
		public void onItemClick(int position, AlbumPhoto photo);
	}
	
	public final class ViewHolder {
		public ImageView thumbnail;
		public ImageView actionIcon;
	}
}
