/*
 * Fills a grid with one cell per WeekSummaryDTO, showing the child's icon and name, and opens
 * ClassWeekSummaryActivity for the child whose cell is tapped. WeekSummaryAdapter builds one of
 * these for each status row and passes in its own weekTime and classId, so every cell in a grid
 * shares them. The adapter stores the list it is given and reads it at bind time.
 */
package torvafen.android.activity.weeksumy.adapter;


import torvafen.android.activity.R;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvafen.hedone.model.WeekSummaryDTO;

import java.io.Serializable;
import java.util.List;

import torvafen.android.activity.weeksumy.ClassWeekSummaryActivity;
import torvafen.android.db.po.classmoment.ChildWeekSummaryBean;
import torvafen.android.helper.ImageLoadHelper;

public final class ChildSummaryAdapter extends BaseAdapter {
    private Context context;
    /**
     * A null list gives a count of zero and a null item, so getView is not asked for any position
     * while the list is null.
     */
    private List<WeekSummaryDTO> summaries = null;
    /**
     * Passed unchanged as the weekTime and mClassId extras of every intent launched from this
     * grid.
     */
    private long weekTime;
    private long classId;

    public ChildSummaryAdapter(Context context, List<WeekSummaryDTO> summaries, long weekTime, long classId) {
        this.context = context;
        this.summaries = summaries;
        this.weekTime = weekTime;
        this.classId = classId;
    }

    public int getCount() {
        return summaries == null ? 0 : summaries.size();
    }

    public Object getItem(int position) {
        return summaries == null ? null : summaries.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    private static final class ChildSummaryViewHolder {
        TextView nameView;
        ImageView pictureView;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ChildSummaryViewHolder vh;
        // convertView is null only when a new cell is built. The holder stored in its tag lets a
        // reused cell skip findViewById.
        if (convertView == null) {
            vh = new ChildSummaryViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_home_journal_child, null);
            vh.pictureView = (ImageView) convertView.findViewById(R.id.child_picture_home_journal);
            vh.nameView = (TextView) convertView.findViewById(R.id.child_name_home_journal);
            convertView.setTag(vh);
        } else {
            vh = (ChildSummaryViewHolder) convertView.getTag();
        }

        final WeekSummaryDTO summary = summaries.get(position);
        ImageLoadHelper.displayImage(summary.childIcon, vh.pictureView);
        vh.nameView.setText(summary.childName);
        // A new listener is set on every bind, so a reused cell opens the child it now shows
        // rather than the one it showed before.
        convertView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Copies the child's id, icon, name and status into the bean that travels as a
                // Serializable extra.
                ChildWeekSummaryBean mChildWeekSummary = new ChildWeekSummaryBean();
                mChildWeekSummary.childId = summary.childId;
                mChildWeekSummary.childPicture = summary.childIcon;
                mChildWeekSummary.childName = summary.childName;
                mChildWeekSummary.status = summary.status;

                Intent intent = new Intent(context, ClassWeekSummaryActivity.class);
                intent.putExtra("mChildWeekSummary", (Serializable) mChildWeekSummary);
                intent.putExtra("weekTime", weekTime);
                intent.putExtra("mClassId", classId);

                // startActivityForResult exists only on Activity, so with any other Context the
                // tap does nothing. The result returns to that Activity under request code 129.
                if (context instanceof Activity) {
                    ((Activity) context).startActivityForResult(intent, 129);
                }
            }
        });
        return convertView;
    }
}
