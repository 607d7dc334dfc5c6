/*
 * Fills a chat list with one row per PeerChatMenu entry: avatar, title, last content, time and an
 * unread badge. Rows are recycled through a tag-held view holder, so every field is set again on
 * each bind to clear what the earlier row left behind. The list given to the constructor must not
 * be null, since getCount calls size on it directly.
 */
package torvafen.android.adapter;


import torvafen.android.activity.R;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import torvafen.android.db.table.PeerChatMenu;
import torvafen.android.helper.ImageLoadHelper;

public final class PeerChatMenuAdapter extends BaseAdapter {
	private Context context;
	public List<PeerChatMenu> items = null;
	/**
	 * Shown whenever an entry has no picture.
	 */
	final int defaultIcon = R.drawable.parent_default;
	public PeerChatMenuAdapter(Context context, List<PeerChatMenu> children) {
		this.context = context;
		this.items = children;
	}

	@Override
	public final int getCount() {
		return items.size();
	}

	@Override
	public final Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View v, ViewGroup parent) {
		PeerChatViewHolder holder;
		// A fresh row is inflated and its views are looked up once; a recycled row reuses the
		// holder stored in its tag.
		if (v == null) {
			holder = new PeerChatViewHolder();
			v = LayoutInflater.from(context).inflate(
					R.layout.adapter_peer_chat_list, null);
			holder.picture = (ImageView) v
					.findViewById(R.id.group_item_img);
			holder.title = (TextView) v
					.findViewById(R.id.group_item_title);
			holder.time = (TextView) v
					.findViewById(R.id.group_item_time);
			holder.content = (TextView) v
					.findViewById(R.id.group_item_content);
			holder.tipText = (TextView) v	
					.findViewById(R.id.text_msg_tip);
			v.setTag(holder);
		} else {
			holder = (PeerChatViewHolder) v.getTag();
		}
		PeerChatMenu item = items.get(position);
		// Remote pictures go through ImageLoadHelper; otherwise the default icon replaces any
		// image left from the recycled row.
		if (item.getPicture() != null) {
			ImageLoadHelper.displayImageAlt(item.getPicture(), holder.picture);
		} else {
			holder.picture.setImageResource(defaultIcon);
		}
		holder.title.setText(item.getTitle());
		holder.content.setText(item.getContent());
		if(item.getTimeString() != null) {
			holder.time.setVisibility(View.VISIBLE);
			holder.time.setText(item.getTimeString());
		} else {
			// INVISIBLE rather than GONE keeps the time's space in the layout, so rows with and
			// without a time line up the same.
			holder.time.setVisibility(View.INVISIBLE);
			holder.time.setText(item.getTimeString());
		}
		if(item.getNotificationCount() > 0) {
			holder.tipText.setVisibility(View.VISIBLE);
			int count = item.getNotificationCount();
			// The badge caps at 99: a count of 250 displays "99".
			if (count > 99) {
				count = 99;
			}
			holder.tipText.setText(String.valueOf(count));
		} else {
			// A count of zero or less hides the badge.
			holder.tipText.setVisibility(View.GONE);
		}
		return v;
	}

	private static final class PeerChatViewHolder {
		ImageView picture;
		TextView title;
		TextView content;
		TextView time;
		TextView tipText;
	}
}
