/*
 * Binds training summaries to rows showing channel name, city, date, original and discounted
 * price, and a cover image at a 16:9 width. Rows of certified courses show a certificated marker.
 * The last row also shows a bottom spacer. Tapping a row opens the training detail screen using a
 * URL built from the course ID.
 */
package torvafen.android.activity.childteacher.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lantemex.ImageLoader;

import torvafen.android.activity.R;
import torvafen.android.activity.childteacher.ChildTeacherTrainInfoActivity_;
import torvafen.android.adapter.base.ExtendBaseAdapter;
import torvafen.android.db.po.childteacher.TeacherTrainSimpleDTO;
import torvafen.android.libary.types.Uris;
import torvafen.android.libary.utils.ImageUtil;

public class TrainAdapter extends ExtendBaseAdapter<TeacherTrainSimpleDTO> {
    public TrainAdapter(Context mContext_) {
        super(mContext_);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_train, null);
        }
        TextView mTime = getHolderView(convertView, R.id.mTrain_item_time);
        TextView mNewPrice = getHolderView(convertView, R.id.mTrain_item_newPrice);
        TextView mOldPrice = getHolderView(convertView, R.id.mTrain_item_OldPrice);
        TextView mCompanyName = getHolderView(convertView, R.id.mTrain_item_companyName);
        TextView mCityName = getHolderView(convertView, R.id.mTrain_item_cityName);
        ImageView mBackImg = getHolderView(convertView, R.id.mTrain_item_backImg);
        RelativeLayout mCertificated = getHolderView(convertView, R.id.mTrain_item_certificated);
        View mButtomView = getHolderView(convertView, R.id.mButtomView);
        final TeacherTrainSimpleDTO beanData = models.get(position);
        // Visibility is set in both branches because a recycled row may carry the marker from a
        // certified course.
        if (beanData.certificated) {
            mCertificated.setVisibility(View.VISIBLE);
        } else {
            mCertificated.setVisibility(View.GONE);
        }
        mCompanyName.setText(beanData.channelName);
        // setScale(2, 4) rounds half-up to two places, and doubleValue then drops trailing zeros.
        // For example, 12.345 shows as "￥12.35" and 12.30 shows as "￥12.3".
        mOldPrice.setText("￥" + String.valueOf(beanData.fee.setScale(2, 4).doubleValue()));
        mNewPrice.setText("￥" + String.valueOf(beanData.discountPrice.setScale(2, 4).doubleValue()));
        mCityName.setText(beanData.city);

        ImageLoader.getInstance().displayImage(ImageUtil.getImageUrlWidthMatchHeight16x9(beanData.cover), mBackImg);
        // Strike-through is added to the paint's other flags. It is reapplied on each bind.
        mOldPrice.getPaint().setFlags(mOldPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        mTime.setText(beanData.trainDate);
        // Uses getCount() rather than the models list size, so the spacer follows whatever count
        // the base adapter reports.
        if (position == getCount() - 1) {
            mButtomView.setVisibility(View.VISIBLE);
        } else {
            mButtomView.setVisibility(View.GONE);
        }
        // The listener captures this bind's bean, so each tap opens the course currently shown in
        // the row.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChildTeacherTrainInfoActivity_.intent(mContext).extra("EXTRA_KEY_URL", Uris.buildTrainUrl(beanData.id).toString()).extra("mDataId", beanData.id).start();
            }
        });
        return convertView;
    }


}
