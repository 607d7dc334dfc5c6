/*
 * Shows chat menu entries in a list, each row with a picture, title, content, time and an unread
 * badge. getView caches the row views in a ViewHolder. On every bind it sets each view from the
 * PeerChatMenu at that position, covering both branches of every condition, so recycled rows do
 * not show an earlier entry's picture, time or badge. updateListView swaps in a new list and
 * redraws.
 */
package torvafen.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import torvafen.android.activity.R;
import torvafen.android.db.table.PeerChatMenu;
import torvafen.android.util.CaptureImageLoader;

public class PeerChatListAdapter extends BaseAdapter {

	/**
	 * Read directly by getCount, getItem and getView; updateListView swaps the reference.
	 */
	private List<PeerChatMenu> list = null;
	private Context mContext;
	final int defaultImage = R.drawable.parent_default;

	public PeerChatListAdapter(Context mContext,List<PeerChatMenu> list) {
		this.mContext = mContext;
		this.list = list;
	}

	public void updateListView(List<PeerChatMenu> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	private static final class ViewHolder {
		ImageView ivImg;
		TextView tvTitle;
		TextView tvContent;
		TextView tvTime;
		TextView tvMsgTip;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (view == null) {
			viewHolder = new ViewHolder();
			view = LayoutInflater.from(mContext).inflate(
					R.layout.adapter_peer_chat_list, null);
			viewHolder.ivImg = (ImageView) view
					.findViewById(R.id.group_item_img);
			viewHolder.tvTitle = (TextView) view
					.findViewById(R.id.group_item_title);
			viewHolder.tvTime = (TextView) view
					.findViewById(R.id.group_item_time);
			viewHolder.tvContent = (TextView) view
					.findViewById(R.id.group_item_content);
			viewHolder.tvMsgTip = (TextView) view
					.findViewById(R.id.text_msg_tip);

			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}

		PeerChatMenu mu = list.get(position);
		// Entries without a picture get the default parent drawable instead of going through the
		// image loader.
		if(mu.getPicture() != null)
		{
			CaptureImageLoader.displayUserCapture(mu.getPicture(), viewHolder.ivImg );
		}
		else
		{
			viewHolder.ivImg.setImageResource(defaultImage);
		}

		viewHolder.tvTitle.setText(mu.getTitle());
		viewHolder.tvContent.setText(mu.getContent());
		if (mu.getTimeString() != null) {
			viewHolder.tvTime.setVisibility(View.VISIBLE);
			viewHolder.tvTime.setText(mu.getTimeString());
		} else {
			// INVISIBLE rather than GONE keeps the time's space in the row layout when there is no
			// time.
			viewHolder.tvTime.setVisibility(View.INVISIBLE);
			viewHolder.tvTime.setText(mu.getTimeString());
		}
		if (mu.getNotificationCount() > 0) {
			viewHolder.tvMsgTip.setVisibility(View.VISIBLE);
			int notifCount = mu.getNotificationCount();
			// Counts above 99 are shown as 99, so 150 unread shows "99". Zero or negative counts
			// hide the badge with GONE.
			if (notifCount > 99)
				notifCount = 99;
			viewHolder.tvMsgTip.setText(notifCount + "");
		} else {
			viewHolder.tvMsgTip.setVisibility(View.GONE);
		}

		return view;
	}
}
