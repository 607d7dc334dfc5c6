/*
 * Binds training course entries to rows showing title, start date, status text and reply
 * description. Tapping a row opens the training detail screen for that course. The target is given
 * both as a URL built from the course ID and as the raw ID.
 */
package torvafen.android.activity.childteacher.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import torvafen.android.activity.R;
import torvafen.android.activity.childteacher.ChildTeacherTrainInfoActivity_;
import torvafen.android.adapter.base.ExtendBaseAdapter;
import torvafen.android.db.po.childteacher.TrainCompanyCourse;
import torvafen.android.libary.types.Uris;
import torvafen.android.libary.utils.DateUtil;

/**
 * 机构库数据适配器
 *
 */
public class MechanismDataAdapter extends ExtendBaseAdapter<TrainCompanyCourse> {

    public MechanismDataAdapter(Activity mContext_) {
        super(mContext_);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_mechanism_data, null);
        }
        final TextView mTitle = getHolderView(convertView, R.id.mMechanItemTitle);
        TextView mTime = getHolderView(convertView, R.id.mMechanItemTime);
        TextView mStatus = getHolderView(convertView, R.id.mMechanItemStatus);
        TextView mReply = getHolderView(convertView, R.id.mMechanItemReply);
        final TrainCompanyCourse beanData = models.get(position);
        mTitle.setText(beanData.title);
        mTime.setText(DateUtil.getFormatYearMonthDay(beanData.startTime));
        mStatus.setText(beanData.status);
        mReply.setText(beanData.replyDesp);
        // A new listener is set on every bind. A recycled row therefore opens the course it now
        // shows, not the one it was first made for.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same course ID is passed twice, once inside the URL under "EXTRA_KEY_URL"
                // and once as "mDataId".
                ChildTeacherTrainInfoActivity_.intent(mContext).extra("EXTRA_KEY_URL", Uris.buildTrainUrl(beanData.id).toString()).extra("mDataId", beanData.id).start();
            }
        });
        return convertView;
    }
}
