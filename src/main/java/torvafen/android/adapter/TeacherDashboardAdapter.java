/*
 * Binds a list of AppPermission entries to rows showing an icon, a name and a marker that stays
 * visible until the entry is done today. updateListView swaps in a new list and refreshes only
 * when it differs from the current one. getView reuses recycled rows through a ViewHolder kept in
 * the view tag. Each bind attaches listeners that tint the icon while pressed and pass the tapped
 * entry to the ActionSelectedListener given at construction.
 */
package torvafen.android.adapter;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;
import java.util.Locale;

import torvafen.android.activity.R;
import torvafen.android.db.table.AppPermission;

public class TeacherDashboardAdapter extends BaseAdapter {
	private List<AppPermission> mFuncList = null;
	private Context mContext;
	private ActionSelectedListener mActionSelectedListener;
	private ApplicationInfo appInfo;
	
	public TeacherDashboardAdapter(Context c,ActionSelectedListener actionSelectedListener) {
		mContext = c;
		mActionSelectedListener = actionSelectedListener;
		// The package name is cached once so that each getView call can resolve drawables by name.
		appInfo = mContext.getApplicationInfo();
	}
	public void updateListView(List<AppPermission> funcList) {
		if (diffChanged(funcList)) {
			mFuncList = funcList;
			notifyDataSetChanged();
		}
	}

	/**
	 * Returns true whenever either list is null, so the first update or a switch to or from null
	 * always refreshes. Otherwise it compares sizes, then elements in order with equals; for
	 * example, old [A,B] and new [A,C] differ at index 1.
	 */
	private boolean diffChanged(List<AppPermission> funcList) {
		if (mFuncList != null && funcList != null) {
			if (mFuncList.size() != funcList.size()) {
				return true;
			}
			for (int i = 0; i < funcList.size(); i++) {
				if (!mFuncList.get(i).equals(funcList.get(i))) {
					return true;
				}
			}
			return false;
		}
		return true;
	}
	/**
	 * Returns 0 until a list is set, so the framework does not call getView or getItem before the
	 * first update.
	 */
	public int getCount() {
		return mFuncList!=null?mFuncList.size():0; 

	}

	public Object getItem(int position) {
		return mFuncList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		final AppPermission func = mFuncList.get(position);
		
		if (convertView == null) {
			holder = new ViewHolder();			
			convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_teacher_dashboard, null);
			holder.funcIcon = (ImageView) convertView.findViewById(R.id.func_icon);
			holder.funcText = (TextView) convertView.findViewById(R.id.func_name);
			holder.funcPoint = convertView.findViewById(R.id.func_point);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// The enum name is lowercased with Locale.US so the drawable name does not change with the
		// device locale; a constant FOO looks up drawable func_foo.
		String iconName = (func.getKeyword()!=null)?func.getKeyword().name().toLowerCase(Locale.US):null;
		// getIdentifier returns 0 when no drawable has that name.
		int resId = mContext.getResources().getIdentifier("func_"+iconName, "drawable", appInfo.packageName);
		final ImageView aniImageView = holder.funcIcon;
		aniImageView.setImageResource(resId);
		holder.funcText.setText(func.getKeyName());
		holder.funcPoint.setVisibility(func.isTodayDone()?View.GONE:View.VISIBLE);
		
		// Listeners are set again on every bind because rows are recycled, and the closures must
		// capture this position's item and icon.
		convertView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					aniImageView.setColorFilter(0x66000000, PorterDuff.Mode.SRC_ATOP);
					break;
				case MotionEvent.ACTION_CANCEL:
				case MotionEvent.ACTION_OUTSIDE:
				case MotionEvent.ACTION_UP:
					aniImageView.clearColorFilter();
					break;
				}
				// Returning false leaves the event unconsumed, so the click listener below still
				// fires after the press tint.
				return false;
			}
		});
		
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mActionSelectedListener.onSelected(func);
			}
		});
		return convertView;
	}

	private final static class ViewHolder{	
		ImageView funcIcon;
    	TextView funcText;
    	View funcPoint;
	}
	public interface ActionSelectedListener{
		void onSelected(AppPermission permission);
	}
}
