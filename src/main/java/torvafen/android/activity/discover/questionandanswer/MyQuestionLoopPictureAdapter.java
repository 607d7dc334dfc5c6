/*
 * Pager adapter that shows a list of pictures, with one ImageView per page loaded through
 * ImageLoader from the item's imageUrl. Tapping a page passes that item's location string to the
 * listener, if one has been set on the field. getItemPosition returns POSITION_NONE, so every page
 * is rebuilt whenever the pager is told the data changed.
 */
package torvafen.android.activity.discover.questionandanswer;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lantemex.ImageLoader;
import com.torvafen.hedone.model.LoopPictureDTO;

import java.util.List;

import torvafen.android.libary.utils.ImageUtils;

public class MyQuestionLoopPictureAdapter extends PagerAdapter {

	private Context context;
	private List<LoopPictureDTO> pictures;
	
	/**
	 * Package-private and optional; while it is null, taps on pictures do nothing.
	 */
	OnPictureClickListener listener;
	
	
	public MyQuestionLoopPictureAdapter(Context context,
			List<LoopPictureDTO> pictures) {
		super();
		this.context = context;
		this.pictures = pictures;
	}

	@Override
	public int getCount() {
		// A null or empty list gives zero pages.
		return pictures != null && pictures.size() > 0 ? pictures.size() : 0;
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		// Each page's key object is the ImageView itself, as returned by instantiateItem and
		// removed in destroyItem.
		return arg0 == arg1;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		ImageView iView = new ImageView(context);
		iView.setScaleType(ImageView.ScaleType.FIT_XY);
		ImageLoader.getInstance().display(ImageUtils.urlWidthMatchHeight(pictures.get(position).imageUrl), iView);
		iView.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // The location is read from the list at tap time, using the position captured when
                // the page was built.
                String location = pictures.get(position).location;
                if (listener != null) {
                    listener.onItemClick(location);
                }
            }
        });

		container.addView(iView);

		return iView;
	}
	
	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}
	
	public interface OnPictureClickListener{
		void onItemClick(String location);
	}
}
