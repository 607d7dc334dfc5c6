/*
 * Shows graduated classes in an animated expandable list, one group per class wrapped in a
 * GraduatedGroup. Each group has a single child row with counts of teachers, children, notices and
 * albums. Groups that share a groupName form a section: only the first group with that name shows
 * the section header, and the rest show just their class line. Tapping a count opens the matching
 * screen for that class: members (teachers or children), notices, or a read-only album list.
 */
package torvafen.android.activity.school.adapter;


import torvafen.android.activity.R;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvafen.http.model.GraduatedClassResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import torvafen.android.activity.classgroup.album.ClassAlbumListActivity;
import torvafen.android.activity.classgroup.notice.ClassNoticeActivity;
import torvafen.android.activity.school.GraduatedMembersActivity;
import torvafen.android.libary.utils.DateUtils;
import torvafen.android.libary.view.listview.AnimatedExpandableListView;

public class GraduatedClassAdapter extends AnimatedExpandableListView.AnimatedExpandableListAdapter {
	/**
	 * The list starts empty, and a null list is still treated as empty by the count methods.
	 */
	public List<GraduatedGroup> groups = new ArrayList<GraduatedGroup>();

	Context context;
	private LayoutInflater inflater;

	public GraduatedClassAdapter(Context ctx) {
		this.context = ctx;
		inflater = LayoutInflater.from(context);
	}

	// Each graduated class has a single child row
	@Override
	public int getRealChildrenCount(int groupPosition) {
		// A null entry gets no child row.
		return groups != null && groups.get(groupPosition) != null ? 1 : 0;
	}

	private GraduatedGroup getChildGroup(int position) {
		return groups.get(position);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	private GraduatedGroup getGroupAt(int position) {
		return groups.get(position);
	}

	@Override
	public int getGroupCount() {
		return groups == null ? 0 : groups.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return getGroupAt(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// The child object is the group itself, because the single child row shows data from the
		// same class.
		return getChildGroup(groupPosition);
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		GraduatedClassAdapter.GroupViewHolder viewHolder;
		GraduatedGroup group = getGroupAt(groupPosition);
		if (convertView == null) {
			viewHolder = new GroupViewHolder();
			convertView = inflater.inflate(R.layout.adapter_graduated_group, parent, false);
			viewHolder.groupNameView = (TextView) convertView.findViewById(R.id.mGroupName);
			viewHolder.groupDescView = (TextView) convertView.findViewById(R.id.mGroupDesp);
			viewHolder.classNameView = (TextView) convertView.findViewById(R.id.mClassName);
			viewHolder.classDescView = (TextView) convertView.findViewById(R.id.mClassDesp);
			viewHolder.groupContainer = convertView.findViewById(R.id.mGroupContainer);
			viewHolder.arrow = (ImageView) convertView.findViewById(R.id.mArrowView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (GroupViewHolder) convertView.getTag();
		}
		// The arrow follows the list's own expanded state, which is separate from
		// GraduatedGroup.expanded; that flag only tracks header display.
		viewHolder.arrow.setImageResource(isExpanded ? R.drawable.icon_arrow_up : R.drawable.icon_arrow_down);
		if (!group.expanded) { // check if we need to expand it
			String groupName = group.groupName;
			int inx = -1;
			// This finds the first position holding the same name. A null name never matches, so
			// inx stays -1 and the header is hidden. Example: names A, A, B give headers at 0 and
			// 2, while position 1 shows only its class line.
			for (int i = 0; i < groups.size(); i++) {
				String gn = groups.get(i).groupName;
				if (gn != null && gn.equals(groupName)) {
					inx = i;
					break;
				}
			}
			if (groupPosition != inx) { // It's not the first index of the group, we collapse by default
				viewHolder.groupContainer.setVisibility(View.GONE);
				viewHolder.classNameView.setText(group.classInfo.className);
				viewHolder.classDescView.setText(group.descText);
				return convertView;
			}
		}
		viewHolder.groupContainer.setVisibility(View.VISIBLE);
		viewHolder.groupNameView.setText(group.groupName);
		viewHolder.groupDescView.setText(group.childCountText);
		// Once a group has shown its header it keeps showing it on later binds, even if the list
		// order changes, because the name search is then skipped.
		group.expanded = true;
		viewHolder.classNameView.setText(group.classInfo.className);
		viewHolder.classDescView.setText(group.descText);
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	private static final class GroupViewHolder {
		TextView groupNameView;
		TextView groupDescView;
		TextView classNameView;
		TextView classDescView;
		ImageView arrow;
		View groupContainer;
	}

	private static final class ChildViewHolder {
		public TextView albumText;
		public TextView noticeText;
		public TextView childText;
		public TextView teacherText;
		public View albumContainer;
		public View noticeContainer;
		public View teacherContainer;
		public View childContainer;
	}

	/**
	 * The header count text and the description line, which includes the formatted graduateTime,
	 * are computed once from the response here. Later changes to classInfo do not update them. The
	 * constructor leaves groupName unset, so it stays null until assigned.
	 */
	public static final class GraduatedGroup {
		public GraduatedGroup(GraduatedClassResponse classInfo) {
			this.classInfo = classInfo;
			childCountText = String.format(Locale.CHINA, "共%d个孩子", classInfo.childCount);
			descText = String.format(Locale.CHINA, "%s毕业, 老师: %d, 孩子: %d", DateUtils.formatDate(classInfo.graduateTime), classInfo.teacherCount, classInfo.childCount);
		}

		public GraduatedClassResponse classInfo;
		public String groupName;
		String childCountText;
		String descText;
		/**
		 * getGroupView sets this once the header has been shown, and nothing in this adapter
		 * clears it.
		 */
		boolean expanded;
	}

	@Override
	public View getRealChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		ChildViewHolder holder;
		// Listeners are rebound on every bind and capture this group, so a recycled row opens the
		// class it currently shows.
		final GraduatedGroup group = getChildGroup(groupPosition);
		if (convertView == null) {
			holder = new ChildViewHolder();
			convertView = inflater.inflate(R.layout.adapter_graduated_item, parent, false);
			holder.teacherContainer = convertView.findViewById(R.id.mTeacherContainer);
			holder.childContainer = convertView.findViewById(R.id.mChildContainer);
			holder.noticeContainer = convertView.findViewById(R.id.mNoticeContainer);
			holder.albumContainer = convertView.findViewById(R.id.mAlbumContainer);
			holder.teacherText = (TextView) convertView.findViewById(R.id.mTeacherText);
			holder.childText = (TextView) convertView.findViewById(R.id.mChildText);
			holder.noticeText = (TextView) convertView.findViewById(R.id.mNoticeText);
			holder.albumText = (TextView) convertView.findViewById(R.id.mAlbumText);
			convertView.setTag(holder);
		} else {
			holder = (ChildViewHolder) convertView.getTag();
		}
		holder.teacherText.setText(String.format(Locale.CHINA, "班级老师: %d人", group.classInfo.teacherCount));
		holder.childText.setText(String.format(Locale.CHINA, "班级孩子: %d人", group.classInfo.childCount));
		holder.noticeText.setText(String.format(Locale.CHINA, "班级公告: %d个", group.classInfo.noticeCount));
		holder.albumText.setText(String.format(Locale.CHINA, "班级相册: %d个", group.classInfo.albumCount));
		holder.teacherContainer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, GraduatedMembersActivity.class);
				intent.putExtra("mClassName", group.classInfo.className);
				intent.putExtra("mClassId", group.classInfo.classId);
				// The same members screen is opened from both rows; the teacher row sends true and
				// the child row sends false.
				intent.putExtra("mTeacherOrChild", true);
				context.startActivity(intent);
			}
		});
		holder.childContainer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, GraduatedMembersActivity.class);
				intent.putExtra("mClassName", group.classInfo.className);
				intent.putExtra("mClassId", group.classInfo.classId);
				intent.putExtra("mTeacherOrChild", false);
				context.startActivity(intent);
			}
		});
		holder.noticeContainer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ClassNoticeActivity.start(context, false, true, group.classInfo.classId);
			}
		});
		holder.albumContainer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (group.classInfo != null) {
					// Albums of a graduated class are opened with mReadOnly set to true.
					Intent intent = new Intent(context, ClassAlbumListActivity.class)
							.putExtra("mClassId", group.classInfo.classId)
							.putExtra("mReadOnly", true);
					context.startActivity(intent);
				}
			}
		});
		return convertView;
	}
	
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
