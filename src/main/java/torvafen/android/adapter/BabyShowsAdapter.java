/*
 * Backs a grid of child records, each cell showing the first picture, a text, a tag and a flower
 * count. Clicks are passed outward. The flower button plays a shared animation and hands the
 * record id to SendFlowerListener. The cell hands its position and the whole list to
 * OpenDetailListener. The tag opens the tag page unless it is the tag already shown. updateChans
 * edits a count in place, and updateListView replaces or appends records; both redraw the grid.
 */
package torvafen.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lantemex.ImageLoader;

import java.util.ArrayList;

import torvafen.android.activity.R;
import torvafen.android.activity.babyshow.BabyShowTagActivity;
import torvafen.android.db.table.ChildRecord;
import torvafen.android.libary.utils.CheckUtil;
import torvafen.android.libary.utils.ImageUtil;
import torvafen.android.libary.utils.ViewUtil;
import torvafen.android.libary.utils.imageconfig.ImageOptions;

public class BabyShowsAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<ChildRecord> mRecordList = new ArrayList<ChildRecord>();
	private Animation animation;

	private SendFlowerListener mSendFlowerListener;
	private OpenDetailListener mOpenDetailListener;

	/**
	 * Tag this adapter is showing, or null when it is not filtered by tag; the tag click compares
	 * against it to avoid reopening the same tag page.
	 */
	private String mCurrentTagName = null;

	@Override
	public int getCount() {
		return mRecordList == null ? 0 : mRecordList.size();
	}

	@Override
	public Object getItem(int position) {
		return mRecordList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}


	public BabyShowsAdapter(String mCurrentTagName, ArrayList<ChildRecord> models, Context context, SendFlowerListener sendFlowerListener, OpenDetailListener openDetailListener){
		this.mCurrentTagName = mCurrentTagName;
		this.mContext = context;
		this.mRecordList = models;
		mSendFlowerListener = sendFlowerListener;
		mOpenDetailListener = openDetailListener;
		// Loaded once and shared by every flower button in the grid.
		animation = AnimationUtils.loadAnimation(context, R.anim.send_chan);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.adapter_babyshow, null);

			holder = new ViewHolder();
			holder.ivItem = (ImageView) convertView.findViewById(R.id.iv_gridview_item);
			holder.tvItem = (TextView) convertView.findViewById(R.id.tv_gridview_item);
			holder.btnItem = (Button) convertView.findViewById(R.id.bt_gridview_item);
			holder.tvItemTag = (TextView) convertView.findViewById(R.id.tv_record_tag);
			// 固定大小
			int imageWidth = parent.getWidth() / 2;

			// Cell size is fixed at inflation from the parent's width: half the width wide, and
			// 4/3 of that tall with integer division first. A 1081-pixel parent gives 540 wide and
			// 540 / 3 * 4 = 720 tall. Recycled cells keep the size they had when they were
			// inflated.
			AbsListView.LayoutParams params = new AbsListView.LayoutParams(imageWidth, imageWidth / 3 * 4);
			convertView.setLayoutParams(params);
			holder.ivItem.setMaxWidth(imageWidth);
			holder.ivItem.setMaxHeight(imageWidth / 3 * 4);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// 设置属性
		final ViewHolder holder1 = holder;
		final ChildRecord record = mRecordList.get(position);
		
		// 图片
		if ( !CheckUtil.isEmpty(record.getChildRecordPictures())) {
			String _url = record.getChildRecordPictures().get(0).getPicture();
			_url = ImageUtil.getImageUrlWidthHalfHeight9x16(_url);
			ImageLoader.getInstance().displayImage(_url,
					holder.ivItem,
					ImageOptions.bbshowMainOptions);
		} else {
			// Clears the image so a recycled cell for a record with no pictures does not keep the
			// previous record's picture.
			holder.ivItem.setImageDrawable(null);
		}
		
		// 描述
		ViewUtil.setVisibilityWithContent(holder.tvItem, record.getContent(), false);

		// 标签
		ViewUtil.setVisibilityWithTagContent(holder.tvItemTag, record.getLabel());
		holder.tvItemTag.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (CheckUtil.isEmpty(mCurrentTagName)
						|| !mCurrentTagName.equals(record.getLabel())) {
					BabyShowTagActivity.startByTag(mContext, record.getLabel());
				}
			}
		});

		// 鲜花数
		holder.btnItem.setText(record.getFlowers()+"");
		holder.btnItem.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				holder1.btnItem.startAnimation(animation);
				mSendFlowerListener.sendFlower(record.getId());
			}
		});

		

		// Listeners are set again on each bind, so a recycled cell acts on the record now at its
		// position.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mOpenDetailListener.openDetail(position, mRecordList);
			}
		});

		return convertView;
	}

	static final class ViewHolder {
		ImageView ivItem;
		TextView tvItem;
		TextView tvItemTag;
		Button btnItem;
	}

	/**
	 * 更新鲜花数
	 * 
	 */
	public boolean updateChans(long id, long chans) {
		// 找到对应的帖子
		if(!CheckUtil.isEmpty(mRecordList)){
			for (ChildRecord childRecord : mRecordList) {
				// Only the first record with a matching id and a different count is updated. A
				// match whose count already equals chans is passed over; if no other record
				// qualifies, the method returns false without redrawing.
				if (childRecord.getId() == id && childRecord.getFlowers() != chans) {
					childRecord.setFlowers(chans);
					notifyDataSetChanged();
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * 更新列表数据
	 * 
	 * @param models
	 * @param clear
	 */
	public void updateListView(ArrayList<ChildRecord> models, boolean clear) {
		// With clear, the caller's list replaces the current one by reference. Without it, the new
		// records are appended to the list already held.
		if (clear) {
			mRecordList = models;
		} else {
			mRecordList.addAll(models);
		}
		notifyDataSetChanged();
	}

	public interface SendFlowerListener {
		void sendFlower(long id);
	}
	
	public interface OpenDetailListener {
		void openDetail(int position, ArrayList<ChildRecord> records);
	}
}
