/*
 * Binds the user's own trainings to rows with name, status, consumption code, date, address and
 * score. The status string decides the status colour and whether the comment area appears. The
 * item's canReply flag decides whether the comment prompt shows and whether a tap opens the
 * comment screen. The last row also shows an extra bottom view.
 */
package torvafen.android.activity.childteacher.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import torvafen.android.activity.R;
import torvafen.android.activity.childteacher.MyCommentActivity_;
import torvafen.android.adapter.base.ExtendBaseAdapter;
import torvafen.android.db.po.childteacher.MyTrainResBackBean;

public class MyTrainAdapter extends ExtendBaseAdapter<MyTrainResBackBean> {
    public MyTrainAdapter(Context mContext_) {
        super(mContext_);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent){
        if(convertView==null){
            convertView =View.inflate(mContext,R.layout.item_my_train,null);
        }
        View bottomView = getHolderView(convertView,R.id.item_bottom_view);
        TextView mClassName = getHolderView(convertView,R.id.mTrainItemName);
        TextView mClassStatus = getHolderView(convertView,R.id.mTrainItemStatus);
        TextView mClassMeetCode = getHolderView(convertView,R.id.mTrainItemMeetCode);
        TextView mClassTime = getHolderView(convertView,R.id.mTrainItemStartTime);
        TextView mClassAddress = getHolderView(convertView,R.id.mTrainItemClassAddress);
        RelativeLayout mCommentRl = getHolderView(convertView,R.id.mTrainItemCommentRl);
        RatingBar mRattingCore = getHolderView(convertView,R.id.mTrainItemRatting);
        TextView mCommentTv = getHolderView(convertView,R.id.mTrainItemComment);

        // Only the last row shows the bottom view. Because rows are recycled, the view must be
        // hidden again explicitly on every other row.
        if(position == models.size()-1){
            bottomView.setVisibility(View.VISIBLE);
        }else{
            bottomView.setVisibility(View.GONE);
        }
        final MyTrainResBackBean beanData = models.get(position);

        //判定课程的状态
        if(beanData.status.equals("已完成")||beanData.status.equals("已退费")){
            mClassStatus.setTextColor(mContext.getResources().getColor(R.color.black_80));
        }else{
            mClassStatus.setTextColor(mContext.getResources().getColor(R.color.red_notify));
        }
        // The comment area shows only for "已完成". Within it, the comment text is visible only when
        // canReply is true, while the rating bar row stays visible either way.
        if(beanData.status.equals("已完成")){
            mCommentRl.setVisibility(View.VISIBLE);
            if(beanData.canReply){
              mCommentTv.setVisibility(View.VISIBLE);
            }else{
                mCommentTv.setVisibility(View.GONE);
            }
        }else{
            mCommentRl.setVisibility(View.GONE);
        }
        mClassName.setText(beanData.title);
        mClassStatus.setText(beanData.status);
        mClassTime.setText(beanData.trainDate);
        mClassAddress.setText(beanData.address);
        mRattingCore.setRating(beanData.score);
        mClassMeetCode.setText(beanData.consumptionCode);

        mCommentRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap is ignored when canReply is false. So a completed training that was
                // already reviewed shows its score but cannot be commented on again.
                if(beanData.canReply){
                    MyCommentActivity_.intent(mContext).extra("mTrainId",beanData.trainId).extra("mTrainName",beanData.title).start();
                }
            }
        });
        return convertView;
    }
    class  ViewHolder{

    }
}
