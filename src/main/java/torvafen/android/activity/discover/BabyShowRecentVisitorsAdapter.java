/*
 * Binds visitor records to list rows showing the visitor's picture, name, time, and the referenced
 * record as a thumbnail or text. The constructor's dataType decides what else appears and what a
 * tap does: type 1 shows the like marker, type 3 shows the message, type 2 opens the visitor's
 * user card, and any other type opens the record detail. getMinDataId reports the smallest record
 * id currently held.
 */
package torvafen.android.activity.discover;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lantemex.ImageLoader;

import torvafen.android.activity.R;
import torvafen.android.activity.common.UserCardActivity;
import torvafen.android.adapter.base.ExtendBaseAdapter;
import torvafen.android.db.po.ChildRecordVisitorModel;
import torvafen.android.libary.utils.CheckUtil;
import torvafen.android.libary.utils.DateUtil;
import torvafen.android.libary.utils.ImageUtil;
import torvafen.android.libary.utils.ViewUtil;
import torvafen.android.util.CaptureImageLoader;

public class BabyShowRecentVisitorsAdapter extends ExtendBaseAdapter<ChildRecordVisitorModel> {

    /**
     * Fixed per adapter. The code tests for the values 1, 2 and 3, and any other value gets
     * neither the like marker nor the message.
     */
    private final int mDataType;

    public BabyShowRecentVisitorsAdapter(Context context, int dataType) {
        super(context);
        mDataType = dataType;
    }

    /**
     * A result of 0 also means "nothing taken yet", so the first id is taken as is and each later
     * one replaces it only when smaller. Example: ids 7, 4, 9 give 4; an empty or null model list
     * gives 0.
     */
    public long getMinDataId() {
        long result = 0;
        if (!CheckUtil.isEmpty(models)) {
            for (ChildRecordVisitorModel model : models) {
                if (result == 0) {
                    result = model.id;
                } else if (model.id < result) {
                    result = model.id;
                }
            }
        }
        return result;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.babyshow_recent_visitors_adapter, null);
        }
        ImageView visitorPicture = (ImageView) getHolderView(convertView, R.id.visitor_picture);
        TextView visitorName = (TextView) getHolderView(convertView, R.id.visitor_name);
        TextView visitorTime = (TextView) getHolderView(convertView, R.id.visitor_time);
        TextView visitorContent = (TextView) getHolderView(convertView, R.id.visitor_content);
        ImageView visitorRefPicture = (ImageView) getHolderView(convertView, R.id.visitor_ref_picture);
        TextView visitorRefContent = (TextView) getHolderView(convertView, R.id.visitor_ref_content);
        View visitorLike = getHolderView(convertView, R.id.visitor_like);

        final ChildRecordVisitorModel model = models.get(position);
        CaptureImageLoader.displayUserCapture(model.userPicture, visitorPicture);
        visitorName.setText(model.userName);
        visitorTime.setText(DateUtil.getFormatDateDayAndTime(model.updateTime));
        // The message text is set whether or not it is visible, so the view stays current if it is
        // shown again.
        ViewUtil.setVisibility(visitorLike, mDataType == 1);
        ViewUtil.setVisibility(visitorContent, mDataType == 3);
        visitorContent.setText(model.message);

        // A record picture takes priority over record text, and when both are empty both views are
        // hidden so a recycled row does not keep old content.
        if (!CheckUtil.isEmpty(model.childRecordPicture)) {
            visitorRefPicture.setVisibility(View.VISIBLE);
            visitorRefContent.setVisibility(View.GONE);
            ImageLoader.getInstance().displayImage(ImageUtil.getImageUrlSquareQuarter(model.childRecordPicture), visitorRefPicture);
        } else if (!CheckUtil.isEmpty(model.childRecordContent)) {
            visitorRefPicture.setVisibility(View.GONE);
            visitorRefContent.setVisibility(View.VISIBLE);
            visitorRefContent.setText(model.childRecordContent);
        } else {
            visitorRefPicture.setVisibility(View.GONE);
            visitorRefContent.setVisibility(View.GONE);
        }

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 2 opens the visitor's card. Every other type opens the record detail, and
                // only when childRecordId is positive; otherwise a tap does nothing.
                if (mDataType != 2) {
                    if (model.childRecordId > 0) {
                        BabyShowDetailActivity.startActivity(mContext, model.childRecordId);
                    }
                } else {
                    UserCardActivity.start(mContext, model.userId);
                }
            }
        });
        return convertView;
    }

}
