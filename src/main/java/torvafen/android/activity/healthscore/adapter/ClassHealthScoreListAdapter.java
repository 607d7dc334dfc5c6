/*
 * Lists classes with their health score. Tapping a row opens the class's detail screen, passing
 * that class's raw detail JSON, week, score and name as intent extras.
 */
package torvafen.android.activity.healthscore.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import torvafen.android.activity.R;
import torvafen.android.activity.healthscore.ClassHealthScoreDetailsActivity_;
import torvafen.android.adapter.base.ExtendBaseAdapter;
import torvafen.android.db.po.healthvalue.SchoolHealthyScoreResponse;

/**
 * 班级健康分数的列表项
 *
 */
public class ClassHealthScoreListAdapter extends ExtendBaseAdapter<SchoolHealthyScoreResponse.ClassHealthyScoreDTO> {

    public ClassHealthScoreListAdapter(Context baseContext) {
        super(baseContext);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A fresh row is inflated only when no recycled view is handed in. Otherwise the
            // recycled row is rebound.
            convertView = View.inflate(mContext, R.layout.item_class_health_score_list, null);
        }
        TextView mHealthItem = getHolderView(convertView, R.id.mHealthItem);
        TextView mScore = getHolderView(convertView, R.id.mScore);
        mHealthItem.setText(models.get(position).className);
        mScore.setText(models.get(position).score + "分");

        // A new listener is set on every bind. This replaces the one from the row's earlier
        // position, so a recycled row opens the class it now shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The detail screen gets jsonDetail unparsed. The class name becomes its title.
                ClassHealthScoreDetailsActivity_.intent(mContext).extra("jsonDetail", models.get(position).jsonDetail)
                        .extra("weekTime", models.get(position).weekTime).extra("score", models.get(position).score)
                        .extra("titleName", models.get(position).className).start();
            }
        });
        return convertView;
    }
}
