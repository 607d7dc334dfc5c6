/*
 * Shows image paths in a grid with checkboxes for picking several images, up to maxCount of them.
 * selectedPaths is the list passed to the constructor, and it is changed in place when the user
 * taps a cell's check area. After each change the SelectionListener receives the new size. Tapping
 * a thumbnail opens ImageActivity for that path. Cells are one fifth of the screen width wide, so
 * on a 1080-pixel screen the cap is 216 pixels.
 */
package torvafen.android.activity.classgroup.album.adapter;


import torvafen.android.activity.R;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.lantemex.ImageLoader;

import java.util.ArrayList;

import torvafen.android.activity.common.ImageActivity;
import torvafen.android.libary.utils.ImageUtils;
import torvafen.android.libary.utils.ToastHelper;
import torvafen.android.libary.utils.device.DeviceUtils;
import torvafen.android.libary.utils.imageconfig.ImageOptions;

public final class SelectImageAdapter extends BaseAdapter {
	private Context context = null;
	private ArrayList<String> paths = new ArrayList<String>();
	public ArrayList<String> selectedPaths = new ArrayList<String>();
	private int itemSize;
	/**
	 * The constructor always overwrites this; by the check in the click handler, a max of zero or
	 * less means there is no limit.
	 */
	private int maxCount = Integer.MIN_VALUE;
	private SelectionListener callback;
	
	public SelectImageAdapter(Context context, ArrayList<String> paths, ArrayList<String> selectedPaths, SelectionListener callback, int max) {
		this.paths = paths;
		this.context = context;
		this.selectedPaths = selectedPaths;
		this.callback = callback;
		this.maxCount = max;
		itemSize = DeviceUtils.getScreenPoint(context).x / 5;
	}

	@Override
	public int getCount() {
		return paths.size();
	}

	@Override
	public Object getItem(int position) {
		return getPath(position);
	}

	private String getPath(int position) {
		// Out-of-range positions yield null, and getView then passes that null path on to the tag,
		// the loader and the click handlers.
		return position < 0 || position >= paths.size() ? null : paths.get(position);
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
			convertView = LayoutInflater.from(context).inflate(R.layout.image_list_item, null);
			viewHolder.thumbnail = (ImageView) convertView.findViewById(R.id.list_item_iv);
			viewHolder.checkArea = convertView.findViewById(R.id.check_area);
			viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.list_item_cb);
			viewHolder.thumbnail.setMaxWidth(itemSize);
			viewHolder.thumbnail.setMaxHeight(itemSize);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final String path = getPath(position);
		viewHolder.thumbnail.setTag(path);
		ImageLoader.getInstance().displayWithOptions(ImageUtils.urlSquareThree(path), viewHolder.thumbnail, ImageOptions.loadingImageOptions);
		// The checkbox is cleared first because a recycled view may still be checked for another
		// path; the loop then checks it if any selected entry equals this path.
		viewHolder.checkBox.setChecked(false);
		for(String _path : selectedPaths) {
			if(_path.equals(path)) {
				viewHolder.checkBox.setChecked(true);
			}
		}
		final ViewHolder holderRef = viewHolder;
		viewHolder.checkArea.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Whether to add or remove is decided from the checkbox state, not from membership
				// in selectedPaths.
				boolean isCheck = holderRef.checkBox.isChecked();
				if(isCheck == false) {
					// The contains check stops the same path from being added twice if the list
					// already holds it while the box is unchecked.
					if(selectedPaths.contains(path) == false) {
						// With a max of 9 and 9 paths already selected, a tap shows the tip toast
						// and returns, so the box stays unchecked and the callback is not called.
						if(maxCount > 0 && selectedPaths.size() >= maxCount) {
							ToastHelper.showToast(context.getString(R.string.max_count_tip, maxCount));
							return;
						}
						selectedPaths.add(path);
					}
				} else {
					// remove(Object) takes out the first entry equal to this path.
					selectedPaths.remove(path);
				}
				// The box is flipped only after the list has been updated, and the callback runs
				// for both additions and removals.
				holderRef.checkBox.setChecked(!isCheck);
				callback.onSelectionChanged(selectedPaths.size());
			}
		});
		viewHolder.thumbnail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ImageActivity.start(context, path);
			}
		});
		return convertView;
	}

	static final class ViewHolder {
		public ImageView thumbnail;
		public View checkArea;
		public CheckBox checkBox;
	}
	
	public interface SelectionListener {
		public void onSelectionChanged(int size);
	}
}
