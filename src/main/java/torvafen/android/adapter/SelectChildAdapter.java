/*
 * Lets the user pick several children from a list, each row showing a photo, a name and a selected
 * mark. The chosen children are tracked by id in selectedIds, so a selection follows the child
 * rather than the row position. Tapping a row toggles that id and flips the row's mark directly,
 * without redrawing the whole list.
 */
package torvafen.android.adapter;


import torvafen.android.activity.R;
import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvafen.http.model.SimpleChildModel;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import torvafen.android.helper.ImageLoadHelper;

/**多选孩子的列表界面适配器，一个可以多选的选择控件都可以使用*/
public final class SelectChildAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Set from outside; while null the list reports no rows.
	 */
	public List<SimpleChildModel> children = null;
	/**
	 * Ids of the children currently chosen; callers read it to get the selection.
	 */
	public Set<Long> selectedIds = new HashSet<Long>();

	public SelectChildAdapter(Context context) {
		this.context = context;
	}

	@Override
	public final int getCount() {
		return children == null ? 0 : children.size();
	}

	@Override
	public final Object getItem(int position) {
		return children.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	@SuppressLint("ResourceAsColor")
	public final View getView(int position, View view, ViewGroup parent) {
		final SimpleChildModel child = children.get(position);
		ChildViewHolder holder;
		if (view == null) {
			holder = new ChildViewHolder();
			view = LayoutInflater.from(context).inflate(
					R.layout.adapter_select_child, null);
			holder.picture = (ImageView) view
					.findViewById(R.id.child_picture);
			holder.nameText = (TextView) view
					.findViewById(R.id.child_name);
			holder.selectedIcon = (ImageView) view
					.findViewById(R.id.pic_selected);
			view.setTag(holder);
		} else {
			holder = (ChildViewHolder) view.getTag();
		}
		ImageLoadHelper.displayImage(child.picture, holder.picture);
		holder.nameText.setText(child.displayName);
		// The mark is reset on every bind, so a recycled row never keeps the previous child's
		// state.
		if(selectedIds.contains(child.id)) {
			holder.selectedIcon.setVisibility(View.VISIBLE);
		} else {
			holder.selectedIcon.setVisibility(View.GONE);
		}
		// The listener is replaced on every bind and captures this row's child and holder, so a
		// recycled row toggles the child it currently shows.
		final ChildViewHolder finalHolder = holder;
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Toggling the id and the icon together keeps the visible mark and selectedIds in
				// agreement without calling notifyDataSetChanged.
				if(selectedIds.contains(child.id)) {
					selectedIds.remove(child.id);
					finalHolder.selectedIcon.setVisibility(View.GONE);
				} else {
					selectedIds.add(child.id);
					finalHolder.selectedIcon.setVisibility(View.VISIBLE);
				}
			}
		});
		return view;
	}

	private static final class ChildViewHolder {
		ImageView picture;
		TextView nameText;
		ImageView selectedIcon;
	}
}
