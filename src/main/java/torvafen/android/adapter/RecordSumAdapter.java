/*
 * Adapts a list of RecordSum entries to teacher-side rows. Each row shows a child's picture and
 * name plus thumbnails of up to three of that child's records. Rows keep a ViewHolder in the view
 * tag, so recycled views skip the lookups. The quick-publish button opens
 * PublishChildRecordActivityForTeacher and a tap elsewhere opens ChildFamilyActivity, both with
 * the child id under mChildId. loadRecordPicture fills the thumbnails and falls back to logo_light
 * when a record or its picture is absent.
 */
package torvafen.android.adapter;


import torvafen.android.activity.R;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import torvafen.android.activity.ChildFamilyActivity;
import torvafen.android.activity.PublishChildRecordActivityForTeacher;
import torvafen.android.db.po.RecordSum;
import torvafen.android.helper.ImageLoadHelper;
import torvafen.android.libary.utils.ImageUtils;

/**
 * RecordSum View 数据适配器
 * 
 *
 */
public final class RecordSumAdapter extends BaseAdapter {
	/**
	 * Public and replaceable by callers. A null list makes getCount return 0, so no rows are
	 * requested.
	 */
	public List<RecordSum> records = null;
	private Context context;
	public com.lantemex.ImageLoader imageLoader;

	public RecordSumAdapter(Context context, List<RecordSum> records) {
		this.context = context;
		this.records = records;
		this.imageLoader = com.lantemex.ImageLoader.getInstance();
	}

	@Override
	public int getCount() {
		return records != null ? records.size() : 0;
	}

	@Override
	public Object getItem(int i) {
		return records.get(i);
	}

	@Override
	public long getItemId(int i) {
		// The row position doubles as the id; no id from RecordSum is used.
		return i;
	}

	private static final class ViewHolder {
		/** 孩子头像 **/
		ImageView childPicture;
		/** 孩子名字 **/
		TextView childName;
		/** 离线数 **/
		TextView offlineNumber;
		/** 快速发布记录按钮 **/
		ImageButton quickPublishButton;
		/** 前三条记录的 ImageView **/
		ImageView recordPic1, recordPic2, recordPic3;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		ViewHolder holder;
		final RecordSum record = records.get(i);
		if (view == null) {
			holder = new ViewHolder();
			view = LayoutInflater.from(context).inflate(R.layout.adapter_teacher_record_sum, viewGroup, false);
			holder.childPicture = (ImageView) view.findViewById(R.id.child_picture);
			holder.childName = (TextView) view.findViewById(R.id.child_name);
			holder.offlineNumber = (TextView) view.findViewById(R.id.offline_number);
			holder.quickPublishButton = (ImageButton) view.findViewById(R.id.btn_quick_publish);
			holder.recordPic1 = (ImageView) view.findViewById(R.id.recordPic1);
			holder.recordPic2 = (ImageView) view.findViewById(R.id.recordPic2);
			holder.recordPic3 = (ImageView) view.findViewById(R.id.recordPic3);
			// Storing the holder as the tag lets the else branch recover the looked-up views when
			// this row is recycled.
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		ImageLoadHelper.displayImage(record.childPic, holder.childPicture);
		holder.childName.setText(record.childName);
		// The offline count is cleared on every bind rather than filled from the record.
		holder.offlineNumber.setText("");
		// Each thumbnail's background is reset to opaque white before loading, so a recycled row
		// starts from the same state.
		holder.recordPic1.setBackgroundColor(0xffffffff);
		holder.recordPic2.setBackgroundColor(0xffffffff);
		holder.recordPic3.setBackgroundColor(0xffffffff);
		// With no record list, all three slots show the logo. Otherwise each slot is resolved by
		// index: two records fill slots 0 and 1, and slot 2 gets the logo.
		if (record.childRecords != null) {
			loadRecordPicture(record, 0, holder.recordPic1);
			loadRecordPicture(record, 1, holder.recordPic2);
			loadRecordPicture(record, 2, holder.recordPic3);
		} else {
			holder.recordPic1.setImageResource(R.drawable.logo_light);
			holder.recordPic2.setImageResource(R.drawable.logo_light);
			holder.recordPic3.setImageResource(R.drawable.logo_light);
		}
		holder.quickPublishButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				long id = record.childId;
				Intent intent = new Intent(context, PublishChildRecordActivityForTeacher.class);
				intent.putExtra("mChildId", id);
				context.startActivity(intent);
			}
		});
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(context, ChildFamilyActivity.class);
				intent.putExtra("mChildId", record.childId);
				context.startActivity(intent);
			}
		});
		return view;
	}

	/**
	 * 加载记录小图
	 * 
	 * @param recordSum
	 *            RecordSum
	 * @param index
	 *            int
	 * @param view
	 *            ImageView
	 */
	private void loadRecordPicture(RecordSum recordSum, int index, ImageView view) {
		// An index at or past the list size means the child has fewer records than slots, so the
		// logo is shown instead.
		if (recordSum.childRecords.size() <= index) {
			view.setImageResource(R.drawable.logo_light);
		} else {
			String pic = recordSum.childRecords.get(index).getPicture();
			if (pic != null) {
				imageLoader.display(ImageUtils.urlSquareQuarter(pic), view);
			} else {
				view.setImageResource(R.drawable.logo_light);
			}
		}
	}
}
