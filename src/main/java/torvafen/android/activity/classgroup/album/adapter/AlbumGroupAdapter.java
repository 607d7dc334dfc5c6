/*
 * Lists image folders (ImageGroup), each with a cover thumbnail, the folder name and the image
 * count. The adapter holds the caller's list itself rather than a copy. getGroup guards against
 * positions outside that list, and getView skips binding when it gets null. The cover is loaded
 * from a half-size square URL with loadingImageOptions, and its size is capped at one quarter of
 * the screen width.
 */
package torvafen.android.activity.classgroup.album.adapter;


import torvafen.android.activity.R;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lantemex.ImageLoader;

import java.util.List;

import torvafen.android.libary.types.ImageGroup;
import torvafen.android.libary.utils.ImageUtils;
import torvafen.android.libary.utils.device.DeviceUtils;
import torvafen.android.libary.utils.imageconfig.ImageOptions;

public final class AlbumGroupAdapter extends BaseAdapter {
	private Context context = null;
	private List<ImageGroup> groups = null;
	private int itemSize;
	
	public AlbumGroupAdapter(Context context, List<ImageGroup> groups) {
		this.groups = groups;
		this.context = context;
		itemSize = DeviceUtils.getScreenPoint(context).x / 4;
	}

	@Override
	public int getCount() {
		return groups.size();
	}

	@Override
	public Object getItem(int position) {
		return getGroup(position);
	}

	public ImageGroup getGroup(int position) {
		// Out-of-range positions return null instead of throwing; with 3 groups, both -1 and 3
		// give null.
		return position < 0 || position >= groups.size() ? null : groups.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			// The view is inflated with a null parent, so the root layout parameters from the XML
			// are not applied by the inflater.
			convertView = LayoutInflater.from(context).inflate(R.layout.image_group_item, null);
			viewHolder.thumbnail = (ImageView) convertView.findViewById(R.id.group_item_image_iv);
			viewHolder.titleView = (TextView) convertView.findViewById(R.id.group_item_title_tv);
			viewHolder.countView = (TextView) convertView.findViewById(R.id.group_item_count_tv);
			viewHolder.thumbnail.setMaxWidth(itemSize);
			viewHolder.thumbnail.setMaxHeight(itemSize);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		ImageGroup group = getGroup(position);
		// group is null only for an out-of-range position; a recycled view then keeps whatever it
		// showed before.
		if (group != null) {
			String path = group.getFirstImgPath();
			viewHolder.titleView.setText(group.getDirName());
			// The count is formatted into the image_count string resource, for example 12 images
			// gives that template filled with 12.
			viewHolder.countView.setText(context.getString(R.string.image_count, group.getImageCount()));
			viewHolder.thumbnail.setTag(path);
			// Unlike the other grids, this load uses loadingImageOptions, with the half-size
			// square URL for the first image in the folder.
			ImageLoader.getInstance().displayWithOptions(ImageUtils.urlSquareHalf(path), viewHolder.thumbnail, ImageOptions.loadingImageOptions);
		}
		return convertView;
	}

	final static class ViewHolder {
		public ImageView thumbnail;
		public TextView titleView;
		public TextView countView;
	}
}
