/*
 * Drives an animated expandable list in which each group is a school class and its children are
 * that class's teachers. Group rows show the class name and a teacher and child count line, with
 * an add button. Child rows show a teacher's name, phone and avatar, with a remove action and an
 * adjust-class action. The host assigns classes, addListener, removeListener and fragmentManager
 * through public fields, and the adapter only reads them. Adding and removing go through the
 * listeners, while adjusting starts AdjustClassActivity for a result with request code 134.
 */
package torvafen.android.activity.school.adapter;


import torvafen.android.activity.R;
import android.app.Activity;
import android.app.FragmentManager;
import android.content.Intent;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvafen.http.model.SchoolClassModel;
import com.torvafen.http.model.SimpleUserModel;

import java.util.ArrayList;
import java.util.List;

import torvafen.android.activity.school.AdjustClassActivity;
import torvafen.android.db.po.schoolmgmt.ClassNumber;
import torvafen.android.helper.ImageLoadHelper;
import torvafen.android.libary.utils.ViewUtils;
import torvafen.android.libary.view.PromptDialog;
import torvafen.android.libary.view.listview.AnimatedExpandableListView;

public class ClassTeacherAdapter extends AnimatedExpandableListView.AnimatedExpandableListAdapter {
	/**
	 * This is the backing data and may be null; getGroupCount and getRealChildrenCount then report
	 * nothing.
	 */
	public List<SchoolClassModel> classes;
	Activity activity;
	public FragmentManager fragmentManager;

	public static interface OnAddTeacherListener {
		public void onAddTeacher(SchoolClassModel classModel, ArrayList<SimpleUserModel> existingTeachers);
	}

	public static interface OnTeacherRemoveListener {
		public void onRemoveTeacher(int groupPosition, long classId, long teacherId);
	}

	public OnAddTeacherListener addListener;
	public OnTeacherRemoveListener removeListener;

	private LayoutInflater inflater;

	public ClassTeacherAdapter(Activity activity) {
		this.activity = activity;
		inflater = LayoutInflater.from(activity);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return getTeacher(groupPosition, childPosition);
	}

	@Override
	public Object getGroup(int groupPosition) {
		return getClassAt(groupPosition);
	}

	@Override
	public int getRealChildrenCount(int groupPosition) {
		if (classes == null) {
			return 0;
		}
		if (classes.get(groupPosition) == null) {
			return 0;
		}
		if (classes.get(groupPosition).teachers == null) {
			return 0;
		}
		return classes.get(groupPosition).teachers.size();
	}

	/**
	 * There are no bounds or null checks here, so callers must pass positions below
	 * getRealChildrenCount for that group.
	 */
	private SimpleUserModel getTeacher(int groupPosition, int childPosition) {
		return classes.get(groupPosition).teachers.get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	public SchoolClassModel getClassAt(int position) {
		return classes.get(position);
	}

	@Override
	public int getGroupCount() {
		return classes == null ? 0 : classes.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		ClassTeacherAdapter.GroupViewHolder viewHolder;
		// The class is fetched before the view is built so the click handler below can capture it
		// as a final.
		final SchoolClassModel classModel = getClassAt(groupPosition);
		if (convertView == null) {
			viewHolder = new GroupViewHolder();
			convertView = inflater.inflate(R.layout.adapter_createschool_stepteacher_item, parent, false);
			viewHolder.nameView = (TextView) convertView.findViewById(R.id.mClassName);
			viewHolder.descView = (TextView) convertView.findViewById(R.id.mClassDesp);
			viewHolder.addView = (ImageView) convertView.findViewById(R.id.mAddTeacher);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (GroupViewHolder) convertView.getTag();
		}
		// The handler is replaced on every bind, so a recycled row never points at the class it
		// showed before.
		viewHolder.addView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				addListener.onAddTeacher(classModel, (ArrayList<SimpleUserModel>) classModel.teachers);
			}
		});
		viewHolder.nameView.setText(classModel.className);
		// The line uses the same teacher_child_label format as the class list: type name, teacher
		// count (0 when the list is null), then child count.
		viewHolder.descView.setText(ClassTeacherAdapter.this.activity.getString(R.string.teacher_child_label, ClassNumber.getClassTypeName(classModel.classType),
				classModel.teachers == null ? 0 : classModel.teachers.size(), classModel.childCount));
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * Holders cache findViewById results in the row's tag, and a recycled row is expected to carry
	 * the holder of its own kind.
	 */
	private static final class GroupViewHolder {
		TextView nameView;
		TextView descView;
		ImageView addView;
	}

	private static final class ChildViewHolder {
		ImageView avatarView;
		TextView nameView;
		TextView phoneView;
		TextView optionButton;
		View bottomLine;
		TextView adjustView;
	}

	@Override
	public View getRealChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		ChildViewHolder viewHolder;
		final SimpleUserModel teacher = getTeacher(groupPosition, childPosition);
		if (convertView == null) {
			viewHolder = new ChildViewHolder();
			convertView = inflater.inflate(R.layout.adapter_createschool_stepteacher_teacher, parent,
					false);
			viewHolder.avatarView = (ImageView) convertView.findViewById(R.id.mPersonImage);
			viewHolder.nameView = (TextView) convertView.findViewById(R.id.mPersonName);
			viewHolder.phoneView = (TextView) convertView.findViewById(R.id.mPersonPhone);
			viewHolder.optionButton = (TextView) convertView.findViewById(R.id.mOptionButton);
			viewHolder.bottomLine = convertView.findViewById(R.id.mBottomLine);
			viewHolder.adjustView = (TextView) convertView.findViewById(R.id.mAdjustClass);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ChildViewHolder) convertView.getTag();
		}
		viewHolder.nameView.setText(teacher.userName);
		viewHolder.phoneView.setText(teacher.userPhone);
		ImageLoadHelper.displayImageAlt(teacher.userPicture, viewHolder.avatarView);
		// The divider under the last teacher of a class is hidden.
		ViewUtils.setVisible(viewHolder.bottomLine, !isLastChild);
		viewHolder.optionButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// At click time the class is looked up again by group position instead of using a
				// reference captured at bind time.
				final SchoolClassModel model = getClassAt(groupPosition);
				// Removal needs confirmation. Only PromptDialog's onConfirm calls removeListener,
				// passing the group position and the class and teacher ids, and the prompt text
				// names both the class and the teacher.
				PromptDialog.showWithListenerDefaultButtons(fragmentManager, new PromptDialog.PromptListener() {
					@Override
					public void onConfirm() {
						removeListener.onRemoveTeacher(groupPosition, model.classId, teacher.userId);
					}
				}, activity.getString(R.string.confirm), activity.getString(R.string.remove_teacher_confirm,
						model.className, teacher.userName));
			}
		});
		viewHolder.adjustView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				SchoolClassModel model = getClassAt(groupPosition);
				// The extras carry the chosen teacher's id and name plus the whole class list as a
				// parcelable list, so the adjust screen gets every class. The result returns to
				// the activity's onActivityResult under request code 134.
				Intent intent = new Intent(activity, AdjustClassActivity.class)
						.putExtra("mTeacherID", model.teachers.get(childPosition).userId)
						.putExtra("mTeacherNameStr", model.teachers.get(childPosition).userName)
						.putParcelableArrayListExtra("mSchoolModel", (ArrayList<? extends Parcelable>) classes);
				activity.startActivityForResult(intent, 134);
			}
		});
		return convertView;
	}
}
