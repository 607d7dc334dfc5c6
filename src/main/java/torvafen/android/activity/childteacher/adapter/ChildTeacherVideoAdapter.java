/*
 * Binds VedioDTO items from the base list adapter to rows of item_child_teacher_video. Each row
 * shows the duration, title, subtitle and a 16:9 cover, and either a price or a status text that
 * depends on schooMaster and payStatus. Tapping a row opens ChildTeacherVideoDetailActivity with
 * the video id.
 */
package torvafen.android.activity.childteacher.adapter;


import torvafen.android.activity.R;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvafen.hedone.model.VedioDTO;

import torvafen.android.activity.childteacher.ChildTeacherVideoDetailActivity;
import torvafen.android.adapter.ViewHolders;
import torvafen.android.adapter.base.BaseListAdapter;
import torvafen.android.libary.utils.ImageUtils;

public final class ChildTeacherVideoAdapter extends BaseListAdapter<VedioDTO> {
    public ChildTeacherVideoAdapter(Context context) {
        super(context);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // Only a new row is inflated; a recycled view is bound again in full below.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_child_teacher_video, null);
        }

        // The views are looked up through ViewHolders.findViewCached on every bind, not kept in a
        // holder class.
        TextView timeView = (TextView) ViewHolders.findViewCached(convertView, R.id.mCTItemTime);
        TextView priceView = (TextView) ViewHolders.findViewCached(convertView, R.id.mCTItemPrice);
        TextView despView = (TextView) ViewHolders.findViewCached(convertView, R.id.mCTItemDesp);
        TextView nameView = (TextView) ViewHolders.findViewCached(convertView, R.id.mCTItemName);
        ImageView backImageView = (ImageView) ViewHolders.findViewCached(convertView, R.id.mCTItemBackImg);
        View bottomView = ViewHolders.findViewCached(convertView, R.id.mButtomView);
        TextView statusView = (TextView) ViewHolders.findViewCached(convertView, R.id.mCTItemStause);

        final VedioDTO video = items.get(position);
        timeView.setText(video.duration);
        // When schooMaster is true, price and status are both hidden whatever payStatus is.
        // Example: schooMaster false and payStatus 2 shows the status text and hides the price.
        if (video.schooMaster) {
            priceView.setVisibility(View.GONE);
            statusView.setVisibility(View.GONE);
        } else {
            // payStatus 1 shows the price, and 2 and 3 show a fixed status text instead. Any other
            // value hides both views.
            switch (video.payStatus) {
                case 1:
                    statusView.setVisibility(View.GONE);
                    priceView.setVisibility(View.VISIBLE);
                    // The price is shown as its plain String.valueOf form.
                    priceView.setText(String.valueOf(video.price));
                    break;
                case 2:
                    priceView.setVisibility(View.GONE);
                    statusView.setVisibility(View.VISIBLE);
                    statusView.setText("已兑换");
                    break;
                case 3:
                    priceView.setVisibility(View.GONE);
                    statusView.setVisibility(View.VISIBLE);
                    statusView.setText("免费");
                    break;
                default:
                    priceView.setVisibility(View.GONE);
                    statusView.setVisibility(View.GONE);
                    break;
            }
        }

        despView.setText(video.subtiTle);
        nameView.setText(video.title);
        // The cover address goes through ImageUtils.url16x9 before it is loaded into the
        // background image.
        com.lantemex.ImageLoader.getInstance().display(ImageUtils.url16x9(video.cover), backImageView);

        // Only the last row shows the bottom view; every other row hides it, so recycled rows
        // don't keep it.
        if (position == getCount() - 1) {
            bottomView.setVisibility(View.VISIBLE);
        } else {
            bottomView.setVisibility(View.GONE);
        }

        // The listener is set on every bind so that it captures this row's video and not an
        // earlier one.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent toDailyDetail = new Intent(context, ChildTeacherVideoDetailActivity.class);
                toDailyDetail.putExtra("mVideoID", video.id);
                context.startActivity(toDailyDetail);
            }
        });
        return convertView;
    }
}
