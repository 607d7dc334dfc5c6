/*
 * Builds a bottom sheet that lists six share targets in a grid and reports the tapped target to a
 * TopicActionsDialog.OnChannelSelectedListener. Each constructor stores its arguments in fields
 * and then calls super.showWithAnimation(). initContent inflates share_select_layout into panel,
 * fills shareItems from three parallel arrays, and binds ShareItemAdapter to the grid. The bonus
 * constructors set hasBonus, which hides the title and shows a preview block whose click goes to
 * shareListener. removeChannels edits shareItems afterwards and refreshes the adapter, and a tap
 * on a grid cell or on the preview also dismisses the dialog.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import torvafen.android.db.dao.AppPermissionDao;
import torvafen.android.db.po.classmoment.ClassGroupMenu;
import torvafen.android.db.po.userbonus.ShareDataBean;
import torvafen.android.libary.types.Uris;
import torvafen.android.libary.utils.StringUtils;

/**
 * 通用的分享组件
 * 
 */
public final class ShareSelectDialog extends BaseBottomDialog {

	private String title;
	private ArrayList<ShareDataBean> shareItems = new ArrayList<ShareDataBean>();
	/**
	 * Parallel to titleResIds and channels: initContent reads all three at the same index i for i
	 * below channels.length, so the three arrays must keep the same length and order; entry 0
	 * pairs ic_share_zone_inside, capture_share_inside and ZONE_INSIDE.
	 */
	private int[] iconResIds = new int[] {R.drawable.ic_share_zone_inside, R.drawable.ic_share_weixin,
	        R.drawable.ic_share_weixin_circle, R.drawable.ic_share_qq_friend, R.drawable.ic_share_qzone,
	        R.drawable.ic_share_weibo};
	private int[] titleResIds = new int[] {R.string.capture_share_inside, R.string.capture_share_webchat_friend,
	        R.string.capture_share_webchat_circle, R.string.capture_share_qq, R.string.capture_share_qzone, R.string.capture_share_weibo};
	private ShareChannel[] channels = new ShareChannel[] {ShareChannel.ZONE_INSIDE,  ShareChannel.WEIXIN_FRIEND, ShareChannel.WEIXIN_CIRCLE,
	        ShareChannel.QQ_FRIEND, ShareChannel.QQ_ZONE, ShareChannel.SINA_WEIBO};
	private ShareItemAdapter itemAdapter;
	private String cancelText;
	/**
	 * Receives the chosen ShareChannel from every grid cell tap and is dereferenced there without
	 * a check, so each constructor sets it.
	 */
	private TopicActionsDialog.OnChannelSelectedListener channelListener;
	/**
	 * Private and never set to true in this class, so initContent hides the delete-and-report
	 * layout for every constructor shown.
	 */
	private boolean showDeleteAndReport;
	private Context callerContext;
	/**
	 * 是否显示奖励相关
	 */
    private boolean hasBonus;
    private String bonusTitle;
    private String bonusContent;
    /** 本地奖励图标 */
    private int imageResId;
    /** 奖励图标网络地址 */
    private String imageUrl;
    /** 推荐说明 */
    private String recommendText;

    /**
     * Called from the bonus preview layout's click handler in initContent; no constructor sets it,
     * so the caller assigns it.
     */
    public OnPreviewClickListener shareListener;

    /**
     * Every constructor calls super.showWithAnimation() last, so any field read while building
     * the panel already holds its value; the caller then presents the dialog.
     */
    public ShareSelectDialog(Context context, String title, String cancelText, TopicActionsDialog.OnChannelSelectedListener channelListener) {
        super(context);
        this.title = title;
        this.callerContext = context;
        this.cancelText = cancelText;
        this.channelListener = channelListener;
        super.showWithAnimation();
    }
	
	/**
	 * Leaves cancelText null, so initContent keeps the cancel label from the layout.
	 */
	public ShareSelectDialog(Context context, String title, TopicActionsDialog.OnChannelSelectedListener channelListener) {
		super(context);
		this.callerContext = context;
		this.title = title;
		this.channelListener = channelListener;
		super.showWithAnimation();
	}
	
	/**
	 * 显示分享页面，隐藏"删除"跟"举报"等按钮
	 */
	public ShareSelectDialog(Context context, String title, TopicActionsDialog.OnChannelSelectedListener channelListener, byte hideDeleteAndReport) {
		// The byte argument is never read; it only gives this overload a signature distinct from
		// the three-argument one.
		super(context);
		this.callerContext = context;
		this.title = title;
		this.channelListener = channelListener;
		this.showDeleteAndReport = false;
		super.showWithAnimation();
		
	}
	
    /**
     * 显示分享页面
     * 
     * @param bonusTitle 奖励标题
     * @param recommendText 推荐说明
     * @param imageUrl 奖励图标网络地址 为空时用默认图标
     */
    public ShareSelectDialog(Context context,TopicActionsDialog.OnChannelSelectedListener channelListener,String bonusTitle,String bonusContent,String recommendText,String imageUrl) {
        // The only constructor that sets recommendText; title and cancelText stay null, and
        // initContent hides the title view because hasBonus is true.
        super(context);
        this.bonusTitle = bonusTitle;
        this.callerContext = context;
        this.channelListener = channelListener;
        this.hasBonus = true;
        this.bonusContent =bonusContent;
        this.imageUrl = imageUrl;
        this.recommendText = recommendText;
        super.showWithAnimation();
        
    }
    
    /**
     * 显示分享页面
     * 
     * @param bonusTitle 奖励标题
     * @param bonusDrawableId 本地奖励图标 0 用默认图标
     */
    public ShareSelectDialog(Context context,TopicActionsDialog.OnChannelSelectedListener channelListener,String bonusTitle,String bonusContent,int  bonusDrawableId) {
        // A nonzero bonusDrawableId is shown directly in initContent; 0 falls through to the
        // imageUrl check, and imageUrl is null here, so the default icon is used.
        super(context);
        this.bonusTitle = bonusTitle;
        this.callerContext = context;
        this.channelListener = channelListener;
        this.hasBonus = true;
        this.bonusContent =bonusContent;
        this.imageResId = bonusDrawableId;
        super.showWithAnimation();
        
    }
    
    /**
     * 显示分享页面
     * 
     * @param bonusTitle 奖励标题
     * @param imageUrl 奖励图标网络地址 为空时用默认图标
     */
    public ShareSelectDialog(Context context,TopicActionsDialog.OnChannelSelectedListener channelListener,String bonusTitle,String bonusContent,String imageUrl) {
        // Same as the six-argument form minus recommendText, so mTxtRecommend keeps its layout
        // text.
        super(context);
        this.bonusTitle = bonusTitle;
        this.callerContext = context;
        this.channelListener = channelListener;
        this.hasBonus = true;
        this.bonusContent =bonusContent;
        this.imageUrl = imageUrl;
        super.showWithAnimation();
        
    }

	/**
	 * Nothing is kept here before dismissal, since choices are reported straight from the click
	 * handlers.
	 */
	@Override
	protected void onPreDismiss() {

	}

	@Override
	protected void initContent() {
		// Inflated with attachToRoot true, so the layout becomes a child of panel and the later
		// panel.findViewById lookups find its views.
		View view = LayoutInflater.from(context).inflate(
                R.layout.share_select_layout, panel, true);
		TextView titleView = (TextView) view.findViewById(R.id.text_title);
		TextView canelView = (TextView) view.findViewById(R.id.topic_action_cancel);
		RelativeLayout layout = (RelativeLayout) panel.findViewById(R.id.recm_preview_layout);
		TextView bonusTitleView = (TextView) panel.findViewById(R.id.bonus_title);
		TextView bonusContentView=(TextView) panel.findViewById(R.id.bonus_content);
		ImageView walletView=(ImageView) panel.findViewById(R.id.wallet);
		TextView textView=(TextView)panel.findViewById(R.id.mTxtRecommend);
		GridView gridView = (GridView) panel.findViewById(R.id.shareGridView);
		LinearLayout deleteAndReportLayout = (LinearLayout) panel.findViewById(R.id.share_deleteAndreport);
		// Builds one ShareDataBean per channel in array order, so the grid shows ZONE_INSIDE first
		// and SINA_WEIBO last; shareItems is appended to, not cleared.
		for (int i = 0; i < channels.length; i++) {
			ShareDataBean shareDataBean = new ShareDataBean();
			shareDataBean.setImgRes(iconResIds[i]);
			shareDataBean.setContent(titleResIds[i]);
			// valueOf(toString()) returns the same constant, because ShareChannel does not
			// override toString.
			shareDataBean.setType(ShareChannel.valueOf(channels[i].toString()));
			shareItems.add(shareDataBean);
		}
		itemAdapter = new ShareItemAdapter();
		gridView.setAdapter(itemAdapter);

		if (showDeleteAndReport) {
			deleteAndReportLayout.setVisibility(View.VISIBLE);
		} else {
			deleteAndReportLayout.setVisibility(View.GONE);
		}
		
		//显示奖励相关
		if (hasBonus) {
		    titleView.setVisibility(View.GONE);
		    layout.setVisibility(View.VISIBLE);
		    bonusTitleView.setText(bonusTitle);
		    bonusContentView.setText(bonusContent);
		    // Only a nonempty recommendText replaces the layout's text.
		    if(!StringUtils.isEmpty((CharSequence) recommendText)){
                textView.setText(recommendText);
            }
		    // Icon choice example: the int constructor with a nonzero id shows that drawable; with
		    // 0, or a String constructor whose imageUrl is empty by StringUtils.isEmpty, the
		    // default drawable is used; any other imageUrl is loaded into walletView by
		    // ImageLoader.
		    if (imageResId != 0) {
		        walletView.setImageResource(imageResId);
		    }else if (StringUtils.isEmpty((CharSequence) imageUrl)) {//默认图标  
		        walletView.setImageResource(R.drawable.ic_launcher_app_list_teacher);
            }else{
                com.lantemex.ImageLoader.getInstance().display(imageUrl, walletView);
            }
            
        }
		// Without a cancel text the layout's own cancel label stays.
		if (!StringUtils.isEmpty((CharSequence) cancelText)) {
			canelView.setText(cancelText);
		}
		// Runs even when hasBonus has hidden the view; in the bonus constructors title is null.
		titleView.setText(title);
		// Attached whether or not hasBonus made the layout visible; the handler calls
		// shareListener first, then dismisses.
		layout.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                shareListener.onPreviewClick();
                dismiss();
            }
        });
	}
	 // 点击奖励预览区域时回调
    public interface OnPreviewClickListener {
        void onPreviewClick();
    }

	/**
	 * 调整分享通道
	 * 
	 * @param channels
	 *            需要删除的选项
	 */
	public void removeChannels(ArrayList<ShareChannel> channels) {
		// This uses itemAdapter, which initContent builds when the constructor runs. The inner
		// scan runs backwards, so removing an entry does not shift
		// the ones still to be checked.
		for (ShareChannel shareChannel : channels) {
			// Example: removing [QQ_ZONE] from the six default items walks indices 5 down to 0 and
			// drops the entry at index 4, leaving five cells.
			int i = shareItems.size() - 1;
			for (; i >= 0; i--) {
				ShareDataBean share = shareItems.get(i);
				if(shareChannel == share.getType()) {
					shareItems.remove(share);
				}else if(!AppPermissionDao.getInstance().isMenuBlocked(ClassGroupMenu.CLASS_GROUP, Uris.getCurrentClass())){
					if(shareItems.contains(ShareChannel.ZONE_INSIDE)){
						if(ShareChannel.ZONE_INSIDE == share.getType()){
							shareItems.remove(share);
						}
					}
				}
			}
		}
		// itemAdapter is assigned only in initContent, so this call needs initContent to have run;
		// it redraws the grid from the edited shareItems.
		itemAdapter.notifyDataSetChanged();
	}

	/**
	 * Reads shareItems live on every call, so list edits followed by notifyDataSetChanged appear
	 * in the grid.
	 */
	private final class ShareItemAdapter extends BaseAdapter {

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
			// The id is the position, so ids shift when removeChannels drops an entry.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ShareItemHolder itemHolder;
			// View-holder pattern: a recycled cell reuses the holder kept in its tag, so only a
			// new cell pays for inflation and the findViewById lookups.
			if (convertView == null) {
				itemHolder = new ShareItemHolder();
				convertView = LayoutInflater.from(callerContext).inflate(
						R.layout.dialog_share_item, null);
				itemHolder.titleView = (TextView) convertView
						.findViewById(R.id.share_title);
				itemHolder.iconView = (ImageView) convertView
						.findViewById(R.id.share_icon);
				itemHolder.contentLayout = (LinearLayout) convertView
						.findViewById(R.id.share_content);
				convertView.setTag(itemHolder);
			} else {
				itemHolder = (ShareItemHolder) convertView.getTag();
			}
			final ShareDataBean shareData = shareItems.get(position);
			// getContent holds a string resource id, so the label is resolved through
			// callerContext's resources.
			itemHolder.titleView.setText(callerContext.getResources().getText(
					shareData.getContent()));
			itemHolder.iconView.setImageResource(shareData.getImgRes());
			// The listener is set again on every bind, so a recycled cell reports the bean now at
			// this position, not the one it showed first.
			itemHolder.contentLayout
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Each branch passes on the bean's own type; the dialog is dismissed
							// after the callback whichever branch ran.
							if (shareData.getType() == ShareChannel.WEIXIN_CIRCLE) {// 微信朋友圈
								channelListener
										.onChannelSelected(ShareChannel.WEIXIN_CIRCLE);
							} else if (shareData.getType() == ShareChannel.WEIXIN_FRIEND) {// 微信朋友
								channelListener
										.onChannelSelected(ShareChannel.WEIXIN_FRIEND);
							} else if (shareData.getType() == ShareChannel.QQ_ZONE) {//QQ空间
								channelListener
										.onChannelSelected(ShareChannel.QQ_ZONE);
							} else if (shareData.getType() == ShareChannel.QQ_FRIEND) {//手机QQ好友
								channelListener
										.onChannelSelected(ShareChannel.QQ_FRIEND);
							} else if (shareData.getType() == ShareChannel.SINA_WEIBO) {//新浪微博
								channelListener
										.onChannelSelected(ShareChannel.SINA_WEIBO);
							} else if (shareData.getType() == ShareChannel.ZONE_INSIDE) {
								channelListener
										.onChannelSelected(ShareChannel.ZONE_INSIDE);
							}
							dismiss();
						}
					});
			
			return convertView;
		}
	}

	/**
	 * Caches the three child views of one dialog_share_item cell.
	 */
	private final class ShareItemHolder {
		TextView titleView;
		ImageView iconView;
		LinearLayout contentLayout;
	}

	/**
	 * SYS_SMS is not in the channels array of either grid dialog, so it never becomes a grid cell
	 * there.
	 */
	public enum ShareChannel {
	    WEIXIN_FRIEND,
	    WEIXIN_CIRCLE,
	    SINA_WEIBO,
	    SYS_SMS,
	    QQ_FRIEND,
	    QQ_ZONE,
	    ZONE_INSIDE;
	}

}
