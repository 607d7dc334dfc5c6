/*
 * Shows report reasons as a single-choice list of checkbox rows. Selection lives in checkedStates,
 * keyed by row position; tapping a row clears every entry, sets the tapped one, and redraws the
 * list. The listener only hears about a type when a row becomes checked.
 */
package torvafen.android.adapter;


import torvafen.android.activity.R;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.torvafen.hedone.model.ReportContentTypeDTO;

import java.util.HashMap;
import java.util.Map;

import torvafen.android.adapter.base.BaseListAdapter;

public final class ReportContentAdapter extends BaseListAdapter<ReportContentTypeDTO> {
	/**违规操作回调*/
    private OnReportTypeSelectedListener listener;
    /**保存选中项，实现点击item改变选中框勾选状态的功能*/
    public Map<Integer,Boolean> checkedStates=new HashMap<Integer, Boolean>();	

    public interface OnReportTypeSelectedListener {
        void onReportTypeSelected(int type);
    }

    public ReportContentAdapter(Context context,OnReportTypeSelectedListener listener) {
		super(context);
		this.listener = listener;
	}

	@Override
	public final View getView(final int position, View convertView, ViewGroup parent) {
		final View view;
		if (convertView == null) {
		    view=inflater.inflate(R.layout.adapter_report_item, null);
		}else{
			view=convertView;
		}
		final TextView mReportitem=(TextView) ViewHolders.findViewCached(view, R.id.mReportComent);
		CheckBox mCheckBox=(CheckBox) ViewHolders.findViewCached(view, R.id.mReportCheck);
		// Expects checkedStates to hold an entry for every shown position, because the Boolean is
		// unboxed here and in the click handler.
		mCheckBox.setChecked(checkedStates.get(position));
		mReportitem.setText(items.get(position).name);
        view.setOnClickListener(new View.OnClickListener() {  
            @Override  
            public void onClick(View v) {  
                //重置，确保最多只有一项被选中  
                boolean isChecked=false;
                // Tapping a checked row unchecks it; tapping an unchecked row checks it.
                if(!checkedStates.get(position)){
                	isChecked=true;
                }
                if(isChecked){
                	// Only a new selection reports the type's value; unchecking a row sends no
                	// callback.
                	listener.onReportTypeSelected(items.get(position).value);
                }
                // Only keys already in the map are reset, then the tapped position gets its new
                // state.
                for(int key:checkedStates.keySet()){  
                    checkedStates.put(key, false);  
                }  
                checkedStates.put(position, isChecked);  
                notifyDataSetChanged();  
            }  
        });
		return view;
	}

}
