/*
 * Supplies ActionBar spinner entries from a public list of name/id Items. It uses one layout for
 * the collapsed view and another for the dropdown. Each view is tagged with its mode, so a view
 * recycled from the other mode is inflated again rather than reused.
 */
package torvafen.android.adapter;


import torvafen.android.libary.R;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: Actionbar下拉导航适配器
 */
public final class SpinnerAdapter extends BaseAdapter {
	private Context context;

	/**
	 * Callers fill this list directly; the adapter is not notified of changes on its own.
	 */
	public List<Item> items = new ArrayList<Item>();

	public SpinnerAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return getEntry(position);
	}

	public Item getEntry(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Returns the position, not the Item's id. Callers that need the id read it through
		// getEntry.
		return position;
	}

	public static final class Item {
		public String name;
		public long id;

		public Item(String name, long id) {
			this.name = name;
			this.id = id;
		}
	}

	@Override
	public View getDropDownView(int position, View convertView,
			ViewGroup parent) {
		// Inflate the view if it is null or if it is not the proper view to
		// use.
		if (convertView == null || !convertView.getTag().toString().equals("DROPDOWN")) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.toolbar_spinner_item_dropdown, parent, false);
			convertView.setTag("DROPDOWN");
		}
		((TextView) convertView.findViewById(android.R.id.text1)).setText(getLabel(position));
		return convertView;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflate the view if it is null or if it is not the proper view to
		// use.
		if (convertView == null
				|| !convertView.getTag().toString().equals("NON_DROPDOWN")) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.toolbar_spinner_item_actionbar, parent, false);
			convertView.setTag("NON_DROPDOWN");
		}
		((TextView) convertView.findViewById(android.R.id.text1))
				.setText(getLabel(position));
		return convertView;
	}

	private String getLabel(int position) {
		// An out-of-range position, including a negative one, gives an empty label instead of
		// throwing.
		return position >= 0 && position < items.size() ? items.get(position).name
				: "";
	}
}
