/*
 * Shows exactly three rows, one per status list. Each row has a coloured label and a grid of child
 * cells built by ChildSummaryAdapter. The caller fills the three public lists and weekTime
 * directly. getView reads them at bind time, so changes appear only after the list is redrawn. Row
 * 0 uses unsubmittedList, row 1 submittedList and row 2 repliedList.
 */
package torvafen.android.activity.weeksumy.adapter;


import torvafen.android.activity.R;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torvafen.hedone.model.WeekSummaryDTO;

import java.util.List;

import torvafen.android.libary.utils.StringUtils;
import torvafen.android.libary.view.ExpandGridView;

/**
 * 周总结适配器
 */
public final class WeekSummaryAdapter extends BaseAdapter {
    private Context context;
    /**
     * Assigned by the caller. A null or empty list hides that row's label.
     */
    public List<WeekSummaryDTO> unsubmittedList;
    public List<WeekSummaryDTO> submittedList;
    public List<WeekSummaryDTO> repliedList;
    public long weekTime;
    private final long classId;

    public WeekSummaryAdapter(Context context, long classId) {
        this.context = context;
        this.classId = classId;
    }

    /**
     * Fixed at three whatever the lists hold, so getView sees only positions 0 to 2.
     */
    public int getCount() {
        return 3;
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    private static final class WeekSummaryViewHolder {
        ExpandGridView childGrid;
        TextView statusView;
    }

    @SuppressLint("ResourceAsColor")
    public View getView(int position, View convertView, ViewGroup parent) {
        WeekSummaryViewHolder vh;
        if (convertView == null) {
            vh = new WeekSummaryViewHolder();
            convertView = View.inflate(context, R.layout.adapter_home_journal, null);
            vh.statusView = (TextView) convertView.findViewById(R.id.home_journal_status);
            vh.childGrid = (ExpandGridView) convertView.findViewById(R.id.home_journal_childs);
            convertView.setTag(vh);
        } else {
            vh = (WeekSummaryViewHolder) convertView.getTag();
        }
        // A recycled row may have had its label hidden for an empty list, so both views are made
        // visible again before the row is rebound.
        vh.statusView.setVisibility(View.VISIBLE);
        vh.childGrid.setVisibility(View.VISIBLE);

        List<WeekSummaryDTO> adapterData = null;
        if (position == 0) {
            adapterData = unsubmittedList;
            vh.statusView.setText("未提交");
            vh.statusView.setBackgroundColor(Color.parseColor("#f97163"));
            // A fresh ChildSummaryAdapter is created on each bind, carrying the current weekTime
            // and classId.
            vh.childGrid.setAdapter(new ChildSummaryAdapter(context, adapterData, weekTime, classId));
        }
        if (position == 1) {
            vh.statusView.setText("已提交");
            adapterData = submittedList;
            vh.statusView.setBackgroundColor(Color.parseColor("#f3c86c"));
            vh.childGrid.setAdapter(new ChildSummaryAdapter(context, adapterData, weekTime, classId));
        }
        if (position == 2) {
            vh.statusView.setText("已反馈");
            adapterData = repliedList;
            vh.statusView.setBackgroundColor(Color.parseColor("#99cd82"));
            vh.childGrid.setAdapter(new ChildSummaryAdapter(context, adapterData, weekTime, classId));
        }
        // Only the label is hidden. The grid stays visible, but with a null or empty list it shows
        // no cells, because ChildSummaryAdapter then counts zero.
        if (StringUtils.isListEmpty(adapterData)) {
            vh.statusView.setVisibility(View.GONE);
        }
        return convertView;
    }
}
