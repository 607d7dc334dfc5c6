/*
 * Renders a list of school classes as rows with a name, a description and a check box. Tapping a
 * row flips that class's isChecked flag, reports the class to the listener given at construction,
 * and redraws the list. Each row's check state comes from the model's isChecked field, so the
 * selection lives in the models, not in recycled views.
 */
package torvafen.android.activity.school.adapter;


import torvafen.android.activity.R;
import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import torvafen.android.adapter.ViewHolders;
import torvafen.android.adapter.base.BaseListAdapter;
import torvafen.android.db.po.relation.SchoolClassModel;
import torvafen.android.db.po.schoolmgmt.ClassNumber;

public class AdjustClassAdapter extends BaseListAdapter<SchoolClassModel> {

	private OnClassSelectedListener listener;
	/**
	 * Class ids whose rows getView forces to checked. It also sets the model's isChecked, so the
	 * next tap on such a row unchecks it.
	 */
	private List<Long> selectedIds = new ArrayList<Long>();

	public AdjustClassAdapter(Context context, OnClassSelectedListener listener) {
		super(context);
		this.listener = listener;
	}

	public static interface OnClassSelectedListener {
		public void onClassSelected(SchoolClassModel model);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Recycled rows are reused as they are, and child views are looked up through
			// ViewHolders.findViewCached rather than a holder object.
			convertView = inflater.inflate(R.layout.adapter_adjustclass_item, null);
		}
		TextView mClassName = (TextView) ViewHolders.findViewCached(convertView, R.id.mClassName);
		TextView mClassDesp = (TextView) ViewHolders.findViewCached(convertView, R.id.mClassDesp);
		CheckBox mCheckClass = (CheckBox) ViewHolders.findViewCached(convertView, R.id.mCheckClass);
		final SchoolClassModel classModel = items.get(position);
		// The check box is set on every bind, because a recycled row still shows the previous
		// item's state.
		mCheckClass.setChecked(classModel.isChecked);
		mClassName.setText(classModel.getClassName());
		// The teacher_child_label format is filled with the class type's name, the teacher count
		// and the child count, in that order.
		String classDesp = context.getString(R.string.teacher_child_label, ClassNumber.getClassTypeName(classModel.getClassType()),
				classModel.getTeacherSize(), classModel.getChildCount());
		mClassDesp.setText(classDesp);
		for (int i = 0; i < selectedIds.size(); i++) {
			if (selectedIds.get(i) == classModel.getClassId()) {
				mCheckClass.setChecked(true);
				classModel.isChecked = true;
			}
		}
		convertView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only the model's flag is toggled here; notifyDataSetChanged rebinds the rows so
				// the box follows it. The listener receives the model after the flip, so isChecked
				// already holds the new state.
				boolean isCheck = classModel.isChecked;
				classModel.isChecked = !isCheck;
				listener.onClassSelected(classModel);
				notifyDataSetChanged();
			}
		});
		return convertView;
	}

}
