/*
 * Lists weekly summaries, one row per WeekSummaryDTO, showing the week label, its start and end
 * dates, a star total and the teacher's text. Pages of data arrive through updateData, which
 * replaces or extends the items held by BaseListAdapter. Row taps are handed to the
 * OnSummaryClickListener given at construction.
 */
package torvafen.android.activity.weeksumy.adapter;


import torvafen.android.activity.R;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torvafen.hedone.model.WeekSummaryDTO;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import torvafen.android.adapter.ViewHolders;
import torvafen.android.adapter.base.BaseListAdapter;
import torvafen.android.libary.utils.DateUtils;
import torvafen.android.libary.utils.StringUtils;

public final class WeekSummaryListAdapter extends BaseListAdapter<WeekSummaryDTO> {
    private OnSummaryClickListener listener;

    public interface OnSummaryClickListener {
        void onSummaryClick(WeekSummaryDTO dto);
    }

    public WeekSummaryListAdapter(Context context, OnSummaryClickListener l) {
        super(context);
        listener = l;
    }

    /**
     * With bFirst true the list is replaced, even by null. Otherwise the page is appended, an
     * empty list is created first if none exists, and a null page is skipped. In both cases the
     * view is then refreshed.
     */
    public void updateData(List<WeekSummaryDTO> dataSource, boolean bFirst) {
        if (bFirst) {
            items = dataSource;// 第一页直接替换
        } else {
            if (items == null) {
                items = new ArrayList<>();
            }
            if (dataSource != null) {
                items.addAll(dataSource);
            }
        }
        notifyDataSetChanged();
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View vg = null;
        if (convertView == null) {
            vg = LayoutInflater.from(context).inflate(R.layout.adapter_week_summary_list, parent, false);
        } else {
            vg = convertView;
        }
        final WeekSummaryDTO summary = items.get(position);
        TextView label = (TextView) ViewHolders.findViewCached(vg, R.id.weekTimeLabel);
        TextView detail = (TextView) ViewHolders.findViewCached(vg, R.id.weekTimeDetail);
        TextView star = (TextView) ViewHolders.findViewCached(vg, R.id.weekStarCount);
        TextView title = (TextView) ViewHolders.findViewCached(vg, R.id.weekStarDetail);

        label.setText(DateUtils.getWeekLabel(summary.weekTime));

        // getWeekRange gives the two ends of the week. Each end is formatted as month and day, and
        // the two are joined by a hyphen.
        Long[] weekRange = DateUtils.getWeekRange(summary.weekTime);
        detail.setText(
                String.format(Locale.CHINA, "%s-%s", DateUtils.formatMonthDay(weekRange[0]), DateUtils.formatMonthDay(weekRange[1])));

        if (summary.weekDetail != null) {
            // The star field holds semicolon-separated numbers that are summed as floats and shown
            // truncated. For example, "3;;2.5" splits into "3", "" and "2.5"; the empty part is
            // skipped and the sum 5.5 is shown as 5. A part that is not a number makes
            // Float.valueOf throw NumberFormatException.
            String[] starNums = summary.weekDetail.split(";");
            float count = 0f;
            if (starNums != null) {
                for (String s : starNums) {
                    if (!StringUtils.isEmpty(s))
                        count = count + Float.valueOf(s);
                }
                star.setText(String.valueOf(Float.valueOf(count).intValue()));
            }
        } else {
            // Cleared so that a recycled row does not keep another summary's count.
            star.setText("");
        }

        title.setText(summary.teacherSaid);

        // Set on each bind so that a reused row reports the summary it now shows.
        vg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                listener.onSummaryClick(summary);
            }
        });
        return vg;
    }
}
