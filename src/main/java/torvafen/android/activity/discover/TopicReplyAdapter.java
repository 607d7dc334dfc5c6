/*
 * Renders a topic's replies; each row shows sender, time, content, like count, an optional picture
 * and a nested list of short sub-replies built as ReplyItemView children. Most user actions go
 * back through TopicReplyListener with the row position and the sourceType given at construction.
 * Opening user cards and the photo viewer is done here directly. Most handlers first call
 * LoginGuard.checkLoginOrRedirect and stop when it returns false. Ownership checks compare sender
 * ids with mCurrentUserId, read once from LoginDao in the constructor, while mOwnerId decides the
 * isSender and isReplyTo flags passed to each sub-reply view.
 */
package torvafen.android.activity.discover;


import torvafen.android.activity.R;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvafen.http.model.TopicPostReplyResponse;
import com.torvafen.http.model.TopicPostReplySimpleDTO;

import java.util.ArrayList;
import java.util.List;

import torvafen.android.activity.classgroup.SaveLocalPhotoSwapActivity;
import torvafen.android.activity.common.BasePhotoSwapActivity;
import torvafen.android.activity.common.UserCardActivity;
import torvafen.android.db.dao.LoginDao;
import torvafen.android.db.table.UserProfile;
import torvafen.android.helper.ImageLoadHelper;
import torvafen.android.helper.LoginGuard;
import torvafen.android.libary.utils.CountFormatter;
import torvafen.android.libary.utils.DateUtils;
import torvafen.android.libary.utils.ImageUtils;
import torvafen.android.libary.utils.StringUtils;
import torvafen.android.libary.view.text.LinkEnableTextView;
import torvafen.android.view.ActionMenu;
import torvafen.android.view.layout.ReplyItemView;

public final class TopicReplyAdapter extends BaseAdapter {
	/**
	 * Callbacks for row actions: position is the row index, and replySimpleIndex is an index into
	 * that reply's replySimples, or -1 when the "more" menu refers to the whole reply.
	 */
	public interface TopicReplyListener {
		void onRowClicked(int position, int sourceType);

		void onReplyClicked(int position, int replySimpleIndex, int sourceType);

		void onCommentClicked(int position, int sourceType);

		void onReportClicked(long replyId);
		
		void onReplyLongClicked(int position, int replySimpleIndex, int sourceType);
	}

	private static final class TopicReplyHolder {
		View itemRoot;
		LinearLayout replyContainer;
		ImageView avatar;
		ImageView pictureView;
		TextView senderName;
		TextView sendTime;
		TextView landlordTag;
		TextView topTag;
		TextView managerTag;
		TextView adminTag;
		TextView likeButton;
		TextView moreButton;
		TextView indexText;
		TextView floorCount;
		LinkEnableTextView contentView;
	}

	/**
	 * The caller's list is held by reference, not copied; getCount and getView read it live, so
	 * any change to it needs notifyDataSetChanged.
	 */
	private List<TopicPostReplyResponse> mReplies;
	private TopicReplyListener mListener;
	private Context mContext;
	private int mSourceType;
	/**
	 * A single popup menu is shared by every row and reopened with that row's mode and callback.
	 */
	private ActionMenu mPopupMenu;
	/**
	 * Stays 0 when no stored profile exists, so no real sender id matches it.
	 */
	private long mCurrentUserId;
	/**
	 * Not assigned in this class; sub-reply sender and target ids are compared with it on each
	 * bind.
	 */
	long mOwnerId;

	public TopicReplyAdapter(final Context context,
			List<TopicPostReplyResponse> replies, TopicReplyListener listener,
			int sourceType) {
		mContext = context;
		mReplies = replies;
		mListener = listener;
		mSourceType = sourceType;
		mPopupMenu = new ActionMenu(context);
		UserProfile profile = LoginDao.getInstance().getUserProfile();
		if (profile != null) {
			mCurrentUserId = profile.getId();
		}
	}

	@Override
	public int getCount() {
		return mReplies.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Returns the smallest reply id, or 0 for an empty list. Seeding with the first id keeps
	 * positive ids from being clamped to 0: ids 40, 12, 33 give 12.
	 */
	public long getMinReplyId() {
		long replyId = 0;
		if (!StringUtils.isEmpty(mReplies)) {
			replyId = mReplies.get(0).id;
			for (int i = 0; i < mReplies.size(); i++) {
				// A failure while reading one element is printed and that element is skipped, so
				// the scan continues.
				try {
					long id = mReplies.get(i).id;
					if (id < replyId) {
						replyId = id;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return replyId;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		TopicReplyHolder holder;
		if (convertView == null) {
			holder = new TopicReplyHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_comment_reply, parent, false);
			holder.itemRoot = convertView
					.findViewById(R.id.data_container);
			holder.replyContainer = (LinearLayout) convertView
					.findViewById(R.id.mCommentList);
			holder.pictureView = (ImageView) convertView
					.findViewById(R.id.topic_reply_picture);
			holder.senderName = (TextView) convertView
					.findViewById(R.id.topic_reply_sender_name);
			holder.sendTime = (TextView) convertView
					.findViewById(R.id.topic_reply_send_time);
			holder.landlordTag = (TextView) convertView
					.findViewById(R.id.topic_reply_tag_landlord);
			holder.topTag = (TextView) convertView
					.findViewById(R.id.topic_reply_tag_top);
			holder.contentView = (LinkEnableTextView) convertView
					.findViewById(R.id.topic_reply_content);
			holder.adminTag = (TextView) convertView
					.findViewById(R.id.topic_reply_tag_admin);
			holder.managerTag = (TextView) convertView
					.findViewById(R.id.topic_reply_tag_manager);
			holder.likeButton = (TextView) convertView
					.findViewById(R.id.topic_post_like);
			holder.moreButton = (TextView) convertView
					.findViewById(R.id.topic_post_more);
			holder.avatar = (ImageView) convertView
					.findViewById(R.id.topic_reply_sender_image);
			holder.floorCount = (TextView) convertView
					.findViewById(R.id.mFloorCount);
			holder.indexText = (TextView) convertView
					.findViewById(R.id.topic_reply_index);
			convertView.setTag(holder);
		} else {
			holder = (TopicReplyHolder) convertView.getTag();
		}

		final TopicPostReplyResponse reply = mReplies.get(position);
		Drawable drawable;
		// The liked flag picks the pressed icon; otherwise the plain grey icon is used.
		if (reply.liked) {
			drawable = mContext.getResources().getDrawable(
					R.drawable.icon_topic_like_grey_pressed);
		} else {
			drawable = mContext.getResources().getDrawable(
					R.drawable.icon_topic_like_grey);
		}
		// setCompoundDrawables draws with the drawable's own bounds, so they are set to its
		// minimum size first; without this the icon has zero size and does not appear.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),
				drawable.getMinimumHeight());
		holder.likeButton.setCompoundDrawables(drawable, null, null, null);
		holder.senderName.setText(reply.senderName);
		holder.sendTime.setText(DateUtils.formatTime(reply.createTime));
		holder.contentView.setText(reply.content);
		holder.likeButton.setText(CountFormatter.format(reply.likeCount) + "");
		// Clears any color filter left on a recycled avatar before the new image loads.
		holder.avatar.clearColorFilter();
		ImageLoadHelper.displayImageAlt(reply.senderPicture, holder.avatar);
		holder.avatar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!LoginGuard.checkLoginOrRedirect(mContext)) {
					return;
				}
				UserCardActivity.start(mContext, reply.senderId);
			}
		});

		final TopicReplyHolder finalHolder = holder;
		// The name forwards its tap to the avatar, so both share the same login check and the same
		// user-card navigation.
		holder.senderName.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finalHolder.avatar.performClick();
			}
		});

		if (StringUtils.isEmpty((CharSequence) reply.picture)) {
			holder.pictureView.setVisibility(View.GONE);
		} else {
			holder.pictureView.setVisibility(View.VISIBLE);
			// The tag remembers the URL last loaded into this view, so a rebind with the same
			// picture skips reloading it.
			if (!reply.picture.equals(holder.pictureView.getTag())) {
				com.lantemex.ImageLoader.getInstance().display(
						ImageUtils.urlWidthMatchHeight(reply.picture),
						holder.pictureView);
				holder.pictureView.setTag(reply.picture);
			}
			holder.pictureView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Show all reply pictures, starting at the one clicked
					ArrayList<String> photoList = new ArrayList<String>();
					// Builds the list from every reply that has a picture, in list order.
					// showIndex is set where the clicked URL appears.
					if (mReplies != null) {
						int showIndex = 0;
						for (int i = 0; i < mReplies.size(); i++) {
							TopicPostReplyResponse topicPostReply = mReplies
									.get(i);
							boolean isEmpty = StringUtils
									.isEmpty((CharSequence) topicPostReply.picture);
							if (!isEmpty) {
								photoList.add(topicPostReply.picture);
								if (topicPostReply.picture
										.equals(reply.picture)) {
									// indexOf returns the first match, so repeated URLs open at
									// their first copy. For pictures a, b, a, clicking either a
									// gives 0 and clicking b gives 1.
									showIndex = photoList
											.indexOf(topicPostReply.picture);
								}

							}
						}
						BasePhotoSwapActivity
								.launch(mContext,
										SaveLocalPhotoSwapActivity.class,
										BasePhotoSwapActivity.toPhotoList(photoList),
										showIndex);
					}
				}
			});
		}

		// A recycled row still holds the previous reply's sub-reply views, so they are removed
		// before this reply's list is rebuilt.
		holder.replyContainer.removeAllViews();
		for (int i = 0; i < reply.replySimples.size(); i++) {
			TopicPostReplySimpleDTO simple = reply.replySimples.get(i);
			boolean isSender = mOwnerId == simple.senderId;
			boolean isReplyTo = mOwnerId == simple.replyToUserId;
			final int replyIndex = i;
			ReplyItemView.ReplyActionListener replyActionListener = new ReplyItemView.ReplyActionListener() {
				@Override
				public void onContentClicked() {
					// The sub-reply is re-read from reply.replySimples when the click happens,
					// using the index captured for this child.
					boolean selfReply = reply.replySimples.get(replyIndex).senderId == mCurrentUserId;
					// A tap on one's own sub-reply goes to onReplyClicked with no login check.
					// Someone else's sub-reply needs a login, then goes to onReplyLongClicked.
					if (selfReply) {
						mListener.onReplyClicked(position, replyIndex, mSourceType);
					} else {
						if (!LoginGuard.checkLoginOrRedirect(mContext)) return;
						mListener.onReplyLongClicked(position, replyIndex, mSourceType);
					}
				}
				
				@Override
				public void onReplyToClicked() {
					if (!LoginGuard.checkLoginOrRedirect(mContext)) {
						return;
					}
					UserCardActivity.start(mContext,
							reply.replySimples.get(replyIndex).replyToUserId);
				}

				@Override
				public void onSenderClicked() {
					if (!LoginGuard.checkLoginOrRedirect(mContext)) {
						return;
					}
					UserCardActivity.start(mContext,
							reply.replySimples.get(replyIndex).senderId);
				}

				@Override
				public void onPictureClicked(String picUrl) {
					ArrayList<String> photoList = new ArrayList<String>();
					photoList.add(picUrl);
					BasePhotoSwapActivity.launch(mContext,
							SaveLocalPhotoSwapActivity.class,
							BasePhotoSwapActivity.toPhotoList(photoList), 0);
				}
			};

			ReplyItemView replyItemView = new ReplyItemView(mContext,
					replyActionListener, reply.replySimples.get(i), isSender,
					isReplyTo);
			holder.replyContainer.addView(replyItemView);
		}

		// The like button reports through onCommentClicked with this row's position.
		holder.likeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!LoginGuard.checkLoginOrRedirect(mContext)) {
					return;
				}
				mListener.onCommentClicked(position, mSourceType);
			}
		});

		holder.itemRoot.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!LoginGuard.checkLoginOrRedirect(mContext)) {
					return;
				}
				// Taps on the user's own reply are ignored here; own replies are reached through
				// the "more" menu instead.
				if (reply.senderId != mCurrentUserId) {
					mListener.onRowClicked(position, mSourceType);
				} 
			}
		});

		// Taps on the content text forward to itemRoot, so they follow the same login and
		// ownership rules as the row.
		holder.contentView
		.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finalHolder.itemRoot.performClick();
			}
		});
		// Clears any long-click listener on the reused content view.
		holder.contentView
		.setOnLongClickListener(null);
		
		holder.contentView
				.setFocusView(null);
		holder.contentView
				.setFocusView(holder.itemRoot);

		// Computed on each bind; it picks the menu mode and so decides which of the two actions
		// can be offered.
		final boolean isOwnReply = reply.senderId == mCurrentUserId;
		holder.moreButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 1: delete own reply, 2: report someone else's reply
				mPopupMenu.show(v, isOwnReply ? 1 : 2,
						new ActionMenu.OnActionSelectedListener() {

							@Override
							public void onActionSelected(int menuAction) {
								// Action 1 passes -1 as replySimpleIndex to mark the top-level
								// reply rather than a sub-reply.
								if (menuAction == 1) {
									mListener.onReplyClicked(position, -1,
											mSourceType);
								} else if (menuAction == 2) {
									mListener.onReportClicked(reply.id);
								}
							}
						});
			}
		});
		return convertView;
	}
}
