/*
 * Lists share targets as pinned-header sections, one section per GroupModel and one row per
 * contact within it. Tapping a contact opens ShareNativeDialog with the title, content and image
 * path given at construction. When the dialog reports success, the share is packed into a
 * ChatCardModel and its callType is mapped to an AppCallType action. The card is then serialized
 * to JSON and sent to that contact through the activity's serviceAidl, after which the activity
 * finishes. All share parameters come from the constructor, except that a link share overwrites
 * the image fields on click.
 */
package torvafen.android.adapter;


import torvafen.android.activity.R;
import android.app.FragmentManager;
import android.os.RemoteException;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import torvafen.android.activity.base.BaseActivity;
import torvafen.android.activity.classgroup.course.ShareNativeActivity;
import torvafen.android.activity.classgroup.course.ShareNativeActivity.GroupModel;
import torvafen.android.db.po.ChatCardAction;
import torvafen.android.db.po.ChatCardModel;
import torvafen.android.db.po.NativeAppUrl;
import torvafen.android.db.po.NativeAppUrl.AppCallType;
import torvafen.android.db.po.relation.ShareContactsModel;
import torvafen.android.helper.ImageLoadHelper;
import torvafen.android.share.ShareManager.ShareType;
import torvafen.android.libary.utils.ImageUtils;
import torvafen.android.libary.utils.JsonUtils;
import torvafen.android.libary.utils.ToastHelper;
import torvafen.android.libary.view.dialog.ShareNativeDialog;
import torvafen.android.libary.view.dialog.ShareNativeDialog.ShareListener;
import torvafen.android.libary.view.pinnedheader.PinnedHeaderAdapter;
import torvafen.android.libary.utils.device.DeviceUtils;

/**
 * ShareTargetAdapter 分享目标 Adapter
 *
 */
public final class ShareTargetAdapter extends PinnedHeaderAdapter{
	
	/**
	 * Each section index is an index into this list; setGroups replaces it wholesale.
	 */
	private List<GroupModel> groupModels = new ArrayList<ShareNativeActivity.GroupModel>();
	private BaseActivity activity;
	private FragmentManager fragmentManager;
	private long sourceId;
	private String title;
	private String content;
	private boolean isLinkShare;
	private String imagePath;
	private String imageUrl;
	/**分享原生地址类型*/
	private Enum<ShareType> callType;
	/**
	 * Only read for CLASS_MOMENT shares, where 1 selects classPicture and 2 selects
	 * classAnnouncements.
	 */
	private int momentType;
	/** 分享到分区连接地址*/
	private String shareUrl;
	
	
	public ShareTargetAdapter(BaseActivity activity,FragmentManager fragmentManager,List<GroupModel> groupModels,
			long sourceId,String title,String content,String imagePath,boolean isLinkShare,Enum<ShareType> callType
			,String imageUrl,String shareUrl,int momentType){
		this.activity = activity;
		this.fragmentManager = fragmentManager;
		this.groupModels = groupModels;
		this.sourceId = sourceId;
		this.momentType=momentType;
		this.title = title;
		this.content = content;
		this.callType = callType;
		this.isLinkShare = isLinkShare;
		this.shareUrl=shareUrl;
		this.imageUrl = imageUrl;
		this.imagePath = imagePath;
	}
	
	/**
	 * Copies the collection into a new list, so later changes to the caller's collection do not
	 * reach the adapter. It then asks the list to redraw.
	 */
	public void setGroups(Collection<GroupModel> groupModels) {
		this.groupModels = new ArrayList<GroupModel>(groupModels);;
		notifyDataSetChanged();
	}
	
	@Override
	public int getSectionCount() {
		return groupModels == null ? 0 : groupModels.size();
	}

	@Override
	public int computeSectionItemCount(int section) {
		// A group with a null contact list yields an empty section.
		return groupModels.get(section).contacts == null ? 0 : groupModels.get(section).contacts.size();
	}

	@Override
	public View getItemView(int section, int position, View convertView, ViewGroup parent) {
		final ShareContactsModel contact = groupModels.get(section).contacts.get(position);
		
		// Rows are recycled across sections, so the image, name, description and click handler are
		// rebound on each call.
		View contactItem = convertView == null ? View.inflate(activity, R.layout.adapter_class_member_for_share_to_zone_insize_item, null) : convertView;
        ImageView shareImageView = (ImageView) ViewHolders.findViewCached(contactItem, R.id.mShareImage);
        TextView  shareNameView = (TextView) ViewHolders.findViewCached(contactItem, R.id.mShareName);
        TextView  shareChildNameView = (TextView) ViewHolders.findViewCached(contactItem, R.id.mShareChildName);
        
        ImageLoadHelper.displayImageAlt(contact.getPicture(),shareImageView);
        shareNameView.setText(contact.getTitle());
        shareChildNameView.setText(contact.getDesp());
				
		contactItem.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// 校验参数
				if (sourceId == 0 && !isLinkShare) {
					return;
				}
				
				if(isLinkShare){
					// These assignments change the adapter's fields, not locals, so every later
					// click in this adapter uses the default link image. imagePath becomes the
					// square quarter-size URL built from it.
					imageUrl = "/files/app/link_default";
					imagePath = ImageUtils.urlSquareQuarter(imageUrl);
				}
				
				// 分享
				ShareListener shareListener = new ShareListener() {

					@Override
					public void onShareResult(boolean success) {
						// When success is false, nothing is sent.
						if (success) {	// 分享成功
							// 封装分享内容
							ChatCardModel ccModel = new ChatCardModel();
							ChatCardAction contentAction = new ChatCardAction();
							
							if (isLinkShare) {
								// Only link shares carry shareUrl in the card; other kinds rely on
								// the native action set below.
								ccModel.shareUrl = shareUrl;
							}
							ccModel.title = title;
							ccModel.content = content;
							ccModel.imageUrl = imageUrl;
							
							NativeAppUrl appNativeUrl=null;
							// Enum equality here is identity. WEB_VIEW and CHILD_VIP both map to
							// otherAction.
							if(callType.equals(ShareType.CHILD_RECORD)){
								appNativeUrl=new NativeAppUrl();
								appNativeUrl.action=AppCallType.babyShow;
							}else if(callType.equals(ShareType.TOPIC_POST)){
								appNativeUrl=new NativeAppUrl();
								appNativeUrl.action=AppCallType.topicPost;
							}else if(callType.equals(ShareType.CLASS_MOMENT)){
								appNativeUrl=new NativeAppUrl();
								// A momentType other than 1 or 2 leaves the action unset on the
								// new NativeAppUrl.
								switch (momentType) {
								case 1:
									appNativeUrl.action=AppCallType.classPicture;
									break;
								case 2:
									appNativeUrl.action=AppCallType.classAnnouncements;
									break;
								}
							}else if (callType.equals(ShareType.SCHOOL_CARD)) {
								appNativeUrl=new NativeAppUrl();
								appNativeUrl.action=AppCallType.kinderArchive;
							}else if (callType.equals(ShareType.CLASS_COURSE)) {
								appNativeUrl=new NativeAppUrl();
								appNativeUrl.action=AppCallType.parentTask;
							}else if (callType.equals(ShareType.WEB_VIEW)) {
								appNativeUrl=new NativeAppUrl();
								appNativeUrl.action=AppCallType.otherAction;
							}else if(callType.equals(ShareType.PICTURE_BOOK)){
								appNativeUrl = new NativeAppUrl();
								appNativeUrl.action = AppCallType.pictureBook;
							}else if(callType.equals(ShareType.CHILD_SONG)){
								appNativeUrl = new NativeAppUrl();
								appNativeUrl.action = AppCallType.readChildSong;
							}else if(callType.equals(ShareType.CHILD_VIP)){
								appNativeUrl = new NativeAppUrl();
								appNativeUrl.action = AppCallType.otherAction;
							}
							contentAction.aciton=appNativeUrl.action;
							// The source id is sent as decimal text alongside the chosen action;
							// for example, 42 becomes "42".
							contentAction.content=String.valueOf(sourceId);
							ccModel.shareNativeCall = contentAction;
							// 开始发送
							String send = JsonUtils.toJson(ccModel);
							try {
								// Sends to the tapped contact's data id and type. The toast and
								// finish run only if the call returns without RemoteException;
								// otherwise the activity stays open.
								activity.serviceAidl.sendCardMessage(send, contact.getDataId(), contact.getDataType());
								ToastHelper.showToast("");
								activity.finish();
							} catch (RemoteException e) {
							}
						}
					}
				};
				
				contact.getDataId();
				ShareNativeDialog.show(fragmentManager, shareListener, title, content, imagePath);
				
			}
		});

		return contactItem;
	}

	@Override
	public View getSectionView(int section) {
		// Builds a new header view on every call. It uses the app's background and main colors and
		// is padded 5dp left and right and 2dp top and bottom, converted to pixels for the device.
		TextView groupTextView = new TextView(activity);
		groupTextView.setBackgroundColor(activity.getResources().getColor(R.color.main_bg_black_color));
		groupTextView.setTextColor(activity.getResources().getColor(R.color.main_color));
		groupTextView.setText(groupModels.get(section).groupName);// 设置分组名字
		groupTextView.setPadding(DeviceUtils.dpToPx(activity, 5.0F), DeviceUtils.dpToPx(activity, 2.0F), DeviceUtils.dpToPx(activity, 5.0F), DeviceUtils.dpToPx(activity, 2.0F));
		groupTextView.setGravity(Gravity.CENTER);
		return groupTextView;
	}

}
