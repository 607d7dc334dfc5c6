/*
 * One row layout serves three model types. getView picks the binding by each item's runtime class
 * and fills a name, a description and a status column. A ClassHealthyScoreDTO shows its score, a
 * HealthyTaskDTO shows its progress until completed, and a HealthyTaskSimpleDTO shows only its
 * name. listType is stored for the owner to read; getView does not use it.
 */
package torvafen.android.activity.healthscore.adapter;


import torvafen.android.activity.R;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torvafen.hedone.model.ClassHealthyScoreDTO;
import com.torvafen.hedone.model.HealthyTaskDTO;
import com.torvafen.hedone.model.HealthyTaskSimpleDTO;

import java.util.List;

import torvafen.android.adapter.base.BaseListAdapter;

/**
 * The lists of HealthyPromotionActivity: suggestions (ClassHealthyScoreDTO for a school,
 * HealthyTaskSimpleDTO for a class), tasks (HealthyTaskDTO) and the class ranking
 * (ClassHealthyScoreDTO); listType is one of HealthyPromotionActivity.ListType's values.
 */
public final class HealthyItemAdapter extends BaseListAdapter<Object> {

    /**
     * Fixed at construction, so one adapter instance serves a single list kind.
     */
    public final int listType;

    public HealthyItemAdapter(Context context, int listType) {
        super(context);
        this.listType = listType;
    }

    /** The row's model, or null past the end. */
    public Object getDataItem(int position) {
        // An out-of-range position yields null, which matches none of the branches in getView.
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void setItems(List ls) {
        // Takes a raw List, so lists of any of the three DTO types can be passed without first
        // copying them into a List<Object>.
        super.setItems(ls);
    }

    /** The progress of an unfinished task as shown in its status column. */
    public static String formatProgress(String progress) {
        // Returns its input unchanged; this is the single place to change how task progress is
        // shown.
        return progress;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_item_healthy_history, parent, false);
        }
        TextView nameView = (TextView) convertView.findViewById(R.id.mHealthyHistoryTask);
        TextView descView = (TextView) convertView.findViewById(R.id.mHealthyHistoryDesc);
        TextView statusView = (TextView) convertView.findViewById(R.id.mHealthyHistoryStatus);
        Object item = getDataItem(position);
        if (item instanceof ClassHealthyScoreDTO) {
            ClassHealthyScoreDTO dto = (ClassHealthyScoreDTO) item;
            nameView.setText(dto.className);
            descView.setText(dto.scoreDesp);
            statusView.setText(String.valueOf(dto.score));
        } else if (item instanceof HealthyTaskDTO) {
            HealthyTaskDTO dto = (HealthyTaskDTO) item;
            nameView.setText(dto.name);
            descView.setText(dto.desp);
            // For example, completeDone 2 and haveDone 5 show "2/5". A completed task shows an
            // empty status.
            statusView.setText(dto.completed ? "" : formatProgress(dto.completeDone + "/" + dto.haveDone));
        } else if (item instanceof HealthyTaskSimpleDTO) {
            HealthyTaskSimpleDTO dto = (HealthyTaskSimpleDTO) item;
            nameView.setText(dto.name);
            descView.setText("");
            // Description and status are cleared explicitly so a recycled row does not keep a
            // previous item's text. An item of any other type, including null, leaves the row's
            // texts as they were.
            statusView.setText("");
        }
        return convertView;
    }
}
