/*
 * Binds one weekly health item per row: the item name, progress as done/max with its unit, the
 * points earned, and a rule line giving points per unit and the weekly cap.
 */
package torvafen.android.activity.healthscore.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import torvafen.android.activity.R;
import torvafen.android.adapter.base.ExtendBaseAdapter;
import torvafen.android.db.po.healthvalue.ClassHealthyDetailPO;

/**
 * 班级健康分数的列表项
 *
 */
public class ClassHealthScoreDetailsAdapter extends ExtendBaseAdapter<ClassHealthyDetailPO> {

    /**
     * Context used to inflate new rows.
     */
    private Context context;

    public ClassHealthScoreDetailsAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is. Only a fresh row is inflated, with no parent.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_class_health_details, null);
        }
        TextView mHealthItem = getHolderView(convertView, R.id.mHealthItem);
        TextView mDoneCount = getHolderView(convertView, R.id.mDoneCount);
        TextView mScore = getHolderView(convertView, R.id.mScore);
        TextView mHealthDesp = getHolderView(convertView, R.id.mHealthDesp);

        mHealthItem.setText(models.get(position).healthyItem);
        mDoneCount.setText("完成:" + models.get(position).doneCount + "/" + models.get(position).maxCount + models.get(position).unit);
        mScore.setText("得:" + models.get(position).score + "分");
        // Points per unit are maxScore divided by maxCount. For example, a maxScore of 10 and a
        // maxCount of 5 give "每次2分" when unit is "次".
        mHealthDesp.setText("每" + models.get(position).unit + models.get(position).maxScore / models.get(position).maxCount + "分," + "每周最高" + models.get(position).maxScore + "分");
        return convertView;
    }
}
