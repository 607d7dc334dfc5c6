/*
 * Shows a bottom panel with a grid of six share targets, a delete button and three SlipButton
 * switches, and reports results through three public listener fields. The constructor stores the
 * delete visibility and initial switch states, then calls super.present(). initContent inflates
 * view_topic_grid_actions into panel, fills shareItems from parallel arrays and binds
 * GridItemAdapter. Grid taps go to channelListener and dismiss, the delete button goes through
 * onClick to deleteListener, and onPreDismiss sends the switch states to actionsListener.
 * removeChannels trims shareItems and refreshes the grid.
 */
package torvafen.android.libary.view.dialog;


import torvafen.android.libary.R;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import torvafen.android.db.po.userbonus.ShareDataBean;
import torvafen.android.libary.utils.ViewUtils;
import torvafen.android.libary.view.SlipButton;
import torvafen.android.libary.view.dialog.ShareSelectDialog.ShareChannel;

public final class TopicGridActionsDialog extends BaseBottomDialog {

	/**
	 * The three listeners are public fields with no setter; each is dereferenced without a null
	 * check when its event fires, so the caller assigns them before the user can tap or dismiss.
	 */
	public OnShareChannelListener channelListener;
	public OnDeleteListener deleteListener;
	public OnActionsChangedListener actionsListener;

	private View deleteButton;
	private View reverseButton;
	private SlipButton senderOnlySwitch, imageOnlySwitch, orderSwitch;
	private boolean deleteVisible = false, senderOnlyChecked, imageOnlyChecked, orderChecked;;
	private GridItemAdapter gridAdapter;
	/**
	 * Parallel to titleResIds and channels and read at the same index in initContent, so all three
	 * must keep the same length and order.
	 */
	private int[] iconResIds = new int[] { R.drawable.ic_share_zone_inside, R.drawable.ic_share_weixin,
	        R.drawable.ic_share_weixin_circle, R.drawable.ic_share_qq_friend, R.drawable.ic_share_qzone, R.drawable.ic_share_weibo };
	private int[] titleResIds = new int[] {R.string.capture_share_inside, R.string.capture_share_webchat_friend,
	        R.string.capture_share_webchat_circle, R.string.capture_share_qq, R.string.capture_share_qzone, R.string.capture_share_weibo };
	private ShareChannel[] channels = new ShareChannel[] { ShareChannel.ZONE_INSIDE, ShareChannel.WEIXIN_FRIEND,
	        ShareChannel.WEIXIN_CIRCLE, ShareChannel.QQ_FRIEND, ShareChannel.QQ_ZONE, ShareChannel.SINA_WEIBO };
	private ArrayList<ShareDataBean> shareItems = new ArrayList<ShareDataBean>();

	/**
	 * The four flags go into fields first; super.present() is the constructor's last step.
	 */
	public TopicGridActionsDialog(Context context, boolean deleteVisible, boolean senderOnlyChecked, boolean imageOnlyChecked, boolean orderChecked) {
		super(context);
		this.deleteVisible = deleteVisible;
		this.senderOnlyChecked = senderOnlyChecked;
		this.imageOnlyChecked = imageOnlyChecked;
		this.orderChecked = orderChecked;
		super.present();
	}

	@Override
	protected void initContent() {
		LayoutInflater.from(context).inflate(R.layout.view_topic_grid_actions, panel, true);
		GridView gridView = (GridView) panel.findViewById(R.id.shareGridView);

		deleteButton = panel.findViewById(R.id.topic_action_delete);
		reverseButton = panel.findViewById(R.id.topic_action_reverse);
		senderOnlySwitch = (SlipButton) panel.findViewById(R.id.topic_action_sender_only);
		imageOnlySwitch = (SlipButton) panel.findViewById(R.id.topic_action_image_only);
		orderSwitch = (SlipButton) panel.findViewById(R.id.topic_action_order);
		// Grid order follows channels, ZONE_INSIDE first and SINA_WEIBO last; valueOf(toString())
		// returns the same constant because ShareChannel does not override toString.
		for (int i = 0; i < channels.length; i++) {
			ShareDataBean shareDataBean = new ShareDataBean();
			shareDataBean.setImgRes(iconResIds[i]);
			shareDataBean.setContent(titleResIds[i]);
			shareDataBean.setType(ShareChannel.valueOf(channels[i].toString()));
			shareItems.add(shareDataBean);
		}

		gridAdapter = new GridItemAdapter();
		gridView.setAdapter(gridAdapter);
		
		// The switches start from the constructor's flags, and onPreDismiss later reads their
		// checked field.
		senderOnlySwitch.setChecked(this.senderOnlyChecked);
        imageOnlySwitch.setChecked(this.imageOnlyChecked);
        orderSwitch.setChecked(this.orderChecked);

		// Only the delete button is bound to onClick here; share taps arrive through the grid
		// cells' own listeners.
		deleteButton.setOnClickListener(this);
		ViewUtils.setInvisible(deleteButton, this.deleteVisible);
	}

	/**
	 * 调整分享通道
	 * 
	 * @param channels
	 *            需要删除的选项
	 */
	public void removeChannels(ArrayList<ShareChannel> channels) {
		// Example: removing [WEIXIN_FRIEND, QQ_ZONE] from the six defaults drops index 1, then
		// finds QQ_ZONE at index 3 of the shorter list, leaving four cells; a channel not in the
		// list changes nothing.
		for (int i = 0; i < channels.size(); i++) {
			// 按类型删除，避免前面的删除使后面的下标错位
			ShareChannel channel = channels.get(i);
			for (int j = shareItems.size() - 1; j >= 0; j--) {
				if (shareItems.get(j).getType() == channel) {
					shareItems.remove(j);
				}
			}
		}
		// gridAdapter exists only after initContent; the grid redraws from the trimmed list.
		gridAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onPreDismiss() {
		// Reports the switches' current checked values, so actionsListener must be set before the
		// dialog is dismissed.
		actionsListener.onActionsChanged(senderOnlySwitch.checked, imageOnlySwitch.checked, orderSwitch.checked);
	}

	@Override
	public void onClick(View v) {
		// Ids are compared one at a time; the delete id calls deleteListener, and super.onClick
		// runs after every branch.
		if (v.getId() == R.id.button_share_webchat_friend) {// 微信好友
			channelListener.onShareChannel(ShareChannel.WEIXIN_FRIEND);
		} else if (v.getId() == R.id.button_share_webchat_circle) {//微信朋友圈
			channelListener.onShareChannel(ShareChannel.WEIXIN_CIRCLE);
		} else if (v.getId() == R.id.button_share_weibo) {//新浪微博
			channelListener.onShareChannel(ShareChannel.SINA_WEIBO);
		} else if (v.getId() == R.id.topic_action_delete) {//删除
			deleteListener.onDeleteClick();
		}else if(v.getId() == R.id.button_share_qq_friend){//手机QQ好友
			channelListener.onShareChannel(ShareChannel.QQ_FRIEND);
		}else if(v.getId() == R.id.button_share_qzone){//QQ空间
			channelListener.onShareChannel(ShareChannel.QQ_ZONE);
		}else if(v.getId() == R.id.share_zone_inside){//圈内分享
			channelListener.onShareChannel(ShareChannel.ZONE_INSIDE);
		}
		super.onClick(v);
	}

	public interface OnShareChannelListener {
		void onShareChannel(ShareChannel shareChannel);
	}

	public interface OnDeleteListener {
		void onDeleteClick();
	}

	public interface OnActionsChangedListener {
		void onActionsChanged(boolean senderOnly, boolean imageOnly, boolean order);
	}

	private final class GridItemAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return shareItems.size();
		}

		@Override
		public Object getItem(int position) {
			return shareItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Position doubles as id, so ids shift after removeChannels.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			GridItemHolder itemHolder;
			// Recycled cells reuse the holder from their tag; new cells are inflated from
			// dialog_share_item and tagged with a fresh holder.
			if (convertView == null) {
				itemHolder = new GridItemHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.dialog_share_item, null);
				itemHolder.titleView = (TextView) convertView.findViewById(R.id.share_title);
				itemHolder.iconView = (ImageView) convertView.findViewById(R.id.share_icon);
				itemHolder.contentLayout = (LinearLayout) convertView.findViewById(R.id.share_content);
				convertView.setTag(itemHolder);
			} else {
				itemHolder = (GridItemHolder) convertView.getTag();
			}
			final ShareDataBean shareData = shareItems.get(position);
			itemHolder.titleView.setText(context.getResources().getText(shareData.getContent()));
			itemHolder.iconView.setImageResource(shareData.getImgRes());
			// Set again on each getView, so the listener captures the bean now at this position;
			// after the callback the dialog dismisses.
			itemHolder.contentLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (shareData.getType() == ShareChannel.WEIXIN_CIRCLE) {// 微信朋友圈
						channelListener.onShareChannel(ShareChannel.WEIXIN_CIRCLE);
					} else if (shareData.getType() == ShareChannel.WEIXIN_FRIEND) {// 微信朋友
						channelListener.onShareChannel(ShareChannel.WEIXIN_FRIEND);
					} else if(shareData.getType() == ShareChannel.QQ_ZONE){//QQ空间
						channelListener.onShareChannel(ShareChannel.QQ_ZONE);
					} else if(shareData.getType() == ShareChannel.QQ_FRIEND){//手机QQ好友
						channelListener.onShareChannel(ShareChannel.QQ_FRIEND);
					} else if(shareData.getType() == ShareChannel.SINA_WEIBO){//新浪微博
						channelListener.onShareChannel(ShareChannel.SINA_WEIBO);
					} else if(shareData.getType() == ShareChannel.ZONE_INSIDE){
						channelListener.onShareChannel(ShareChannel.ZONE_INSIDE);
					}
					dismiss();
				}
			});

			return convertView;
		}
	}

	/**
	 * Holds one cell's label, icon and clickable content layout.
	 */
	private final class GridItemHolder {
		TextView titleView;
		ImageView iconView;
		LinearLayout contentLayout;
	}

}
