/*
 * Grid adapter for a child record's pictures: it loads each picture into a recycled square
 * ImageView and, on tap, opens a swipeable preview of all pictures starting at the tapped one.
 * updateData copies the given collection into a new list, or an empty one on null, before
 * notifying the grid, and both getView and previewImages read that list.
 */
package torvafen.android.activity.childrecord;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lantemex.ImageLoader;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import torvafen.android.activity.R;
import torvafen.android.activity.classgroup.SaveLocalPhotoSwapActivity;
import torvafen.android.activity.common.BasePhotoSwapActivity;
import torvafen.android.adapter.base.ExtendBaseAdapter;
import torvafen.android.db.table.ChildRecordPicture;
import torvafen.android.libary.utils.CheckUtil;
import torvafen.android.libary.utils.ImageUtil;
import torvafen.android.libary.utils.device.DeviceUtil;

public class ChildRecordListGridAdapter extends ExtendBaseAdapter<ChildRecordPicture> {


	// 单张最大宽度
	private int mImageMaxWidth;

	public ChildRecordListGridAdapter(Context context) {
		super(context);
		// Each image is capped at a quarter of the device width, so a 1080-pixel-wide screen gives
		// a 270-pixel maximum for both width and height.
		mImageMaxWidth = DeviceUtil.getDeviceSize(context).x / 4;
	}


	public void updateData(Collection<ChildRecordPicture> models) {
		if (models != null) {
			List<ChildRecordPicture> list = new ArrayList<ChildRecordPicture>();
			for (ChildRecordPicture pic : models) {
				list.add(pic);
			}
			this.models = list;
		} else {
			this.models = new ArrayList<ChildRecordPicture>();
		}
		notifyDataSetChanged();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.adapter_album_grid, parent, false);
			holder = new ViewHolder();
			holder.image = (ImageView) convertView.findViewById(R.id.list_item_iv);
			holder.image.setMaxWidth(mImageMaxWidth);
			holder.image.setMaxHeight(mImageMaxWidth);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if (holder == null) {
			//加非空判断, 避免应用Crash
			convertView = null;
		} else {
			final ChildRecordPicture pic = models.get(position);
			String url;
			// With two or more pictures every cell uses the quarter-size square URL; a single
			// picture uses the half-size one.
			if (models.size() > 1) {
				url = ImageUtil.getImageUrlSquareQuarter(pic.getPicture());
			} else {
				url = ImageUtil.getImageUrlSquareHalf(pic.getPicture());
			}
			// The URL is kept as the ImageView tag, so a recycled view already showing the same
			// URL skips the reload; a different URL triggers displayImage and replaces the tag.
			if (holder.image.getTag() == null || !url.equals(holder.image.getTag())) {
				ImageLoader.getInstance().displayImage(url, holder.image);
				holder.image.setTag(url);
			}

			// A new listener is set on each bind to capture this position, so a recycled cell
			// opens the preview at its current item.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					previewImages(position);
				}
			});
		}

		return convertView;
	}

	public class ViewHolder {
		public ImageView image;
	}


	private void previewImages(int startPosition) {
		// The preview list holds every picture in model order, so startPosition points at the same
		// picture that was tapped.
		if (!CheckUtil.isEmpty(models)) {
			ArrayList<String> previewModels = new ArrayList<String>();
			for (ChildRecordPicture picture : models) {
				previewModels.add(picture.getPicture());
			}
			BasePhotoSwapActivity.startActivity(mContext, SaveLocalPhotoSwapActivity.class,
					BasePhotoSwapActivity.buildPreviewModels(previewModels), startPosition);
		}
	}
}
