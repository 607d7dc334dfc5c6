/*
 * Shows each item's picture in a grid cell at a square quarter-size URL. When clickToPreview is
 * set, tapping a cell opens a photo viewer over all items' pictures, starting at the tapped one.
 */
package torvafen.android.adapter;


import torvafen.android.activity.R;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;

import torvafen.android.activity.classgroup.SaveLocalPhotoSwapActivity;
import torvafen.android.activity.common.BasePhotoSwapActivity;
import torvafen.android.adapter.base.BaseListAdapter;
import torvafen.android.db.po.PictureModel;
import torvafen.android.libary.utils.ImageUtils;

public class PictureGridAdapter<T extends PictureModel> extends BaseListAdapter<T> {
	/**
	 * Read at each bind; only binds made while it is true attach the preview click handler.
	 */
	public boolean clickToPreview;

	public final class PictureViewHolder {
		public ImageView image;
	}

	public PictureGridAdapter(Context context) {
		super(context);
	}

	@Override
	public final View getView(int position, View view, ViewGroup viewGroup) {
		PictureViewHolder pictureViewHolder;
		if (view == null) {
			view = this.inflater.inflate(R.layout.adapter_album_grid, viewGroup, false);
			pictureViewHolder = new PictureViewHolder();
			pictureViewHolder.image = (ImageView) view.findViewById(R.id.list_item_iv);
			view.setTag(pictureViewHolder);
		} else {
			pictureViewHolder = (PictureViewHolder) view.getTag();
		}
		final T t = getItemAt(position);
		String urlSquareQuarter = ImageUtils.urlSquareQuarter(t.getPicture());
		// 地址未变时不重复加载
		if (pictureViewHolder.image.getTag() == null || !urlSquareQuarter.equals(pictureViewHolder.image.getTag())) {
			com.lantemex.ImageLoader.getInstance().display(urlSquareQuarter, pictureViewHolder.image);
			pictureViewHolder.image.setTag(urlSquareQuarter);
		}
		if (this.clickToPreview) {
			pictureViewHolder.image.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					int i = 0;
					ArrayList arrayList = new ArrayList();
					// The viewer gets raw getPicture values in item order. i ends at the indexOf
					// position of the last item whose picture equals the tapped one, so pictures
					// a, b, a tapped on b open at 1.
					for (T next : PictureGridAdapter.this.items) {
						if (t.getPicture().equals(next.getPicture())) {
							i = PictureGridAdapter.this.items.indexOf(next);
						}
						arrayList.add(next.getPicture());
					}
					BasePhotoSwapActivity.start(context, SaveLocalPhotoSwapActivity.class, BasePhotoSwapActivity.buildPhotoArgs(arrayList), i);
				}
			});
		}
		return view;
	}
}
