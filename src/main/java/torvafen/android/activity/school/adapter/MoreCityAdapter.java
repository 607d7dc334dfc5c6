/*
 * Lists city names from the public titles list and highlights the row last tapped. A tap reports
 * the name to the listener and redraws the list so the highlight moves.
 */
package torvafen.android.activity.school.adapter;


import torvafen.android.activity.R;
import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class MoreCityAdapter extends BaseAdapter {
	private Context context;
	private OnCitySelectedListener listener;
	public ArrayList<String> titles = new ArrayList<String>();
	/**
	 * This is the position of the highlighted row, and -1 means none. Because it stores a
	 * position, it points at a different title if titles changes.
	 */
	private int selectedIndex = -1;

	public MoreCityAdapter(Context ctx, OnCitySelectedListener listener) {
		this.context = ctx;
		this.listener = listener;
	}

	public interface OnCitySelectedListener {
		void onCitySelected(String title);
	}

	@Override
	public int getCount() {
		return titles.size();
	}

	@Override
	public Object getItem(int position) {
		return titles.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_morecity, null);
			holder.title = (TextView) convertView.findViewById(R.id.mMoreCityItemTitle);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The color is set in both branches because a recycled row keeps the color of the row it
		// showed before.
		if (position == selectedIndex) {
			holder.title.setTextColor(context.getResources().getColor(R.color.main_color));
		} else {
			holder.title.setTextColor(context.getResources().getColor(R.color.black_80));
		}
		holder.title.setText(titles.get(position));
		holder.title.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The name is read from the view's text, which was set from titles at bind time.
				// The index is stored before the redraw so the newly tapped row is the one
				// highlighted.
				listener.onCitySelected(holder.title.getText().toString());
				selectedIndex = position;
				MoreCityAdapter.this.notifyDataSetChanged();
			}
		});
		return convertView;
	}

	final class ViewHolder {
		TextView title;
	}

}
