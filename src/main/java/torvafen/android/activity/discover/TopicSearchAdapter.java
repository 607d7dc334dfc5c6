/*
 * Two-group expandable list of search results: group 0 holds topic posts from mTopics and group 1
 * holds users from mUsers, and each child highlights mKeyword. The last child in each group also
 * shows a footer that opens TopicSearchMoreActivity. The footer passes the group's type, how many
 * results are already shown as the offset, the keyword and the topic menu id given to the
 * constructor. Tapping a child opens the topic detail activity or the user card. A group whose
 * list is empty keeps its slot but hides its header.
 */
package torvafen.android.activity.discover;


import torvafen.android.activity.R;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvafen.hedone.model.TopicPostSearchDTO;
import com.torvafen.hedone.model.TopicSearchResponse;
import com.torvafen.hedone.model.WaWaShowUserSearchDTO;

import java.util.ArrayList;
import java.util.List;

import torvafen.android.activity.common.UserCardActivity;
import torvafen.android.helper.ImageLoadHelper;
import torvafen.android.libary.utils.DateUtils;
import torvafen.android.libary.utils.ImageUtils;
import torvafen.android.libary.utils.StringUtils;
import torvafen.android.libary.view.text.HighlightTextView;

public final class TopicSearchAdapter extends BaseExpandableListAdapter {
	private final class TopicSearchHolder {
		ImageView avatar;
		HighlightTextView contentView;
		TextView timeView;
		TextView hintView;
		LinearLayout replyLayout;
		LinearLayout moreLayout;
	}

	/**
	 * Only used as an extra for the "see more" screen.
	 */
	private long mTopicMenuId;
	List<TopicPostSearchDTO> mTopics = new ArrayList<TopicPostSearchDTO>();
	List<WaWaShowUserSearchDTO> mUsers = new ArrayList<WaWaShowUserSearchDTO>();
	String mKeyword;
	private Context mContext;
	TopicSearchResponse mSearchResult;

	public TopicSearchAdapter(Context context, long topicMenuId) {
		mContext = context;
		mTopicMenuId = topicMenuId;
	}

	@Override
	public int getGroupCount() {
		// Always two groups, even when a list is empty; an empty group has zero children and
		// renders a hidden header.
		return 2;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Any group index other than 0 or 1 reports no children.
		return groupPosition == 0 ? mTopics.size() : (groupPosition == 1 ? mUsers.size() : 0);
	}

	@Override
	public Object getGroup(int groupPosition) {
		return null;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return null;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return 0;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return 0;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		String title = "";
		// A fresh header is inflated on every call and convertView is ignored, so no visibility
		// state carries over from an earlier bind.
		View v = View.inflate(mContext, R.layout.item_group_child_teacher_search_result,
				null);
		TextView tvTitle = (TextView) v.findViewById(R.id.mTitle);
		View view = v.findViewById(R.id.mViewLine);
		if (0 == groupPosition) {
			// This uses the list overload of isEmpty; a non-empty topic list shows the header with
			// its topic label and divider.
			if (!StringUtils.isEmpty(mTopics)) {
				view.setVisibility(View.VISIBLE);
				title = "话题";
				tvTitle.setText(title);
				return v;
			} 
		} else if (1 == groupPosition) {
			// The user header is shown only when the user list has entries.
			if (mUsers.size() > 0 && mUsers != null) {
				title = "用户";
				tvTitle.setText(title);
				view.setVisibility(View.VISIBLE);
				return v;
			} 
		} else {
			return v;
		}
		// Empty group: hide its header
		tvTitle.setVisibility(View.GONE);
		view.setVisibility(View.GONE);
		return v;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		TopicSearchHolder holder;
		if (convertView == null) {
			holder = new TopicSearchHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_topicsearch, null);
			holder.hintView = (TextView) convertView
					.findViewById(R.id.item_topicsearch_hint);
			holder.avatar = (ImageView) convertView
					.findViewById(R.id.item_topicsearch_head);
			holder.contentView = (HighlightTextView) convertView
					.findViewById(R.id.item_topicsearch_content);
			holder.replyLayout = (LinearLayout) convertView
					.findViewById(R.id.item_topicsearch_reply_Lay);
			holder.timeView = (TextView) convertView
					.findViewById(R.id.item_topicsearch_time);
			holder.moreLayout = (LinearLayout) convertView
					.findViewById(R.id.item_topicsearch_more);
			convertView.setTag(holder);
		} else {
			holder = (TopicSearchHolder) convertView.getTag();
		}
		if (groupPosition == 0) {
			// Children are bound only while the list has entries.
			if (mTopics.size() > 0 && mTopics != null) {
				holder.replyLayout.setVisibility(View.VISIBLE);
				TopicPostSearchDTO postSearchDTO = mTopics.get(childPosition);
				com.lantemex.ImageLoader.getInstance().display(
						ImageUtils.urlSquareSix(postSearchDTO.picture),
						holder.avatar);
				holder.timeView.setVisibility(View.VISIBLE);
				// Topics show their creation day; users set the time INVISIBLE, which keeps its
				// space in the layout.
				holder.timeView.setText(DateUtils
						.formatDay(postSearchDTO.createTime));
				holder.contentView.highlightText(postSearchDTO.title, mKeyword);
				// Only the last child gets the footer. With 3 topics, child 2 shows it and
				// children 0 and 1 hide it.
				if (childPosition == getChildrenCount(0) - 1) {
					holder.moreLayout.setVisibility(View.VISIBLE);
					holder.hintView.setText("查看更多话题");
				} else {
					holder.moreLayout.setVisibility(View.GONE);
				}

			} 
		} else if (groupPosition == 1) {
			holder.replyLayout.setVisibility(View.GONE);
			if (mUsers.size() > 0 && mUsers != null) {
				WaWaShowUserSearchDTO hubbleUserDTO = mUsers.get(childPosition);
				ImageLoadHelper.displayImageAlt(hubbleUserDTO.picture, holder.avatar);
				holder.timeView.setVisibility(View.INVISIBLE);
				holder.contentView.highlightText(hubbleUserDTO.name, mKeyword);
				if (childPosition == getChildrenCount(1) - 1) {
					holder.moreLayout.setVisibility(View.VISIBLE);
					holder.hintView.setText("查看更多用户");
				} else {
					holder.moreLayout.setVisibility(View.GONE);
				}
			} 
		}
		// The listener is set on every bind, including rows whose footer is hidden.
		holder.moreLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(mContext,
						TopicSearchMoreActivity.class);
				int mOffset;
				int mIntentType;
				if (groupPosition == 0) {
					mIntentType = 1;
					// The offset is the number of results already listed; for example, 5 topics
					// shown send 5.
					mOffset = getChildrenCount(0);
				} else {
					mIntentType = 2;
					mOffset = getChildrenCount(1);
				}
				intent.putExtra("mIntentType", mIntentType);
				intent.putExtra("mOffset", mOffset);
				intent.putExtra("mKeyWord", mKeyword);
				intent.putExtra("mTopicMenuId", mTopicMenuId);
				mContext.startActivity(intent);

			}
		});

		// Attached on each bind with the current positions, so a recycled row acts on the child it
		// now shows.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent;
				if (groupPosition == 0) {
					intent = new Intent(mContext,
							TopicCustemInfoActivity.class).putExtra(
							"key_postId", mTopics.get(childPosition).id);
				} else {
					// Users open the card screen directly and return before the shared
					// startActivity call.
					UserCardActivity.start(mContext,
							mUsers.get(childPosition).id);
					return;
				}
				mContext.startActivity(intent);
			}
		});

		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Children are not selectable; taps are handled by the click listeners set on each row
		// instead.
		return false;
	}

}
