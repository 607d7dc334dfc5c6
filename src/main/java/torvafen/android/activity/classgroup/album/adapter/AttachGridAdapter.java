/*
 * Shows attachment images in a grid that displays at most maxCount items, while a click reports
 * the full list. setItems keeps allItems as the whole list and visibleItems as its first maxCount
 * entries, and getCount reads only visibleItems. getView loads each image from a quarter-size
 * square URL. The public listener field must be set before any cell is clicked, because it is
 * called without a check.
 */
package torvafen.android.activity.classgroup.album.adapter;


import torvafen.android.activity.R;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lantemex.ImageLoader;
import com.torvafen.hedone.model.AttachDTO;

import java.util.ArrayList;
import java.util.List;

import torvafen.android.libary.utils.ImageUtils;
import torvafen.android.libary.utils.device.DeviceUtils;

public final class AttachGridAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private int itemSize;
	public List<AttachDTO> visibleItems = new ArrayList<AttachDTO>();
	public List<AttachDTO> allItems = new ArrayList<AttachDTO>();
	/**
	 * The default of Integer.MAX_VALUE means no cap, and the constructor always replaces it with
	 * its max argument.
	 */
	private int maxCount = Integer.MAX_VALUE;
	
	public AttachGridAdapter(Context context, int max) {
		this.inflater = LayoutInflater.from(context);
		this.maxCount = max;
		itemSize = DeviceUtils.getScreenPoint(context).x / 4;
	}
	
	/**
	 * A null argument replaces allItems with a new empty list and points visibleItems at that same
	 * list, so the count becomes zero.
	 */
	public void setItems(List<AttachDTO> items) {
		if(items != null) {
			allItems = items;
			// For example, 12 items with a max of 9 give 9 visible items and 12 in allItems.
			// visibleItems is then a subList view backed by the caller's list, not a copy.
			if(items.size() > maxCount) {
				visibleItems = items.subList(0, maxCount);
			} else {
				visibleItems = items;
			}
		} else {
			allItems = new ArrayList<AttachDTO>();
			visibleItems = allItems;
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return visibleItems.size();
	}

	@Override
	public Object getItem(int position) {
		return visibleItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.adapter_album_grid, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.thumbnail = (ImageView) convertView.findViewById(R.id.list_item_iv);
			viewHolder.thumbnail.setMaxWidth(itemSize);
			viewHolder.thumbnail.setMaxHeight(itemSize);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		if(viewHolder == null) {
			return null;
		}
		
		String path = ImageUtils.urlSquareQuarter(visibleItems.get(position).addr);
		// The thumbnail tag remembers the last URL requested for it, so a recycled cell that
		// already shows this URL does not start a second load.
		if (viewHolder.thumbnail.getTag() == null || !path.equals(viewHolder.thumbnail.getTag())) {
			imageLoader.display(path, viewHolder.thumbnail);
			viewHolder.thumbnail.setTag(path);
		}
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The full list is passed with the position; because visibleItems is a prefix of
				// allItems, the same index finds the same attachment in both.
				listener.onItemClick(position, allItems);
			}
		});
		return convertView;
	}
	
	public ItemClickListener listener;
	
	public interface ItemClickListener {
		public void onItemClick(int position, List<AttachDTO> items);
	}
	
	public final class ViewHolder {
		public ImageView thumbnail;
	}
}
