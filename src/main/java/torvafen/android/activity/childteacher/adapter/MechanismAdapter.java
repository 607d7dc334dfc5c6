/*
 * Binds a list of review replies to rows. Each row shows the sender's name, the formatted creation
 * time, the text, the score as a rating bar and the sender's picture. Row views are reused, and
 * each call sets every field from the item at that position.
 */
package torvafen.android.activity.childteacher.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;

import torvafen.android.activity.R;
import torvafen.android.adapter.base.ExtendBaseAdapter;
import torvafen.android.db.po.childteacher.TeacherTrainReplyResponse;
import torvafen.android.libary.utils.DateUtil;
import torvafen.android.util.CaptureImageLoader;

/**
 * 机构点评
 *
 */
public class MechanismAdapter extends ExtendBaseAdapter<TeacherTrainReplyResponse> {

    public MechanismAdapter(Activity mContext_) {
        super(mContext_);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        if (convertView == null) {
            // Inflating against the parent with attachToRoot false lets the row take its layout
            // params from the list without being added to it twice.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_mechanism, viewGroup, false);
        }
        TextView mName = getHolderView(convertView, R.id.mMechanReplyItemName);
        RoundedImageView mHeadImg = getHolderView(convertView, R.id.mMechanReplyItemHead);
        TextView mTime = getHolderView(convertView, R.id.mMechanReplyItemSendTime);
        TextView mContent = getHolderView(convertView, R.id.mMechanReplyItemContent);
        RatingBar mScore = getHolderView(convertView,  R.id.mMechanReplyItemRatting);
        // Each widget is set from the bean for this position, so a recycled row shows none of its
        // old item's content.
        TeacherTrainReplyResponse beanData = models.get(position);
        mName.setText(beanData.senderName);
        mTime.setText(DateUtil.getFormatDateDayAndTimeShort(beanData.createTime));
        mContent.setText(beanData.content);
        // The score goes straight to the RatingBar, so its scale must match the bar's star count.
        mScore.setRating(beanData.score);
        CaptureImageLoader.displayUserCapture(beanData.senderPicture, mHeadImg);
        return convertView;
    }

}
