/*
 * Binds video play records to rows of item_ct_playhistory, showing the cover, title and duration.
 * A date header is shown above a record whose formatted createTime differs from the record before
 * it, so that a list ordered by date reads in day groups. Tapping a row opens
 * ChildTeacherVideoDetailActivity with the record id.
 */
package torvafen.android.activity.childteacher.adapter;


import torvafen.android.activity.R;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvafen.hedone.model.VedioPlayRecordDTO;

import torvafen.android.activity.childteacher.ChildTeacherVideoDetailActivity;
import torvafen.android.adapter.ViewHolders;
import torvafen.android.adapter.base.BaseListAdapter;
import torvafen.android.libary.utils.DateUtils;
import torvafen.android.libary.utils.ImageUtils;

public final class PlayHistoryAdapter extends BaseListAdapter<VedioPlayRecordDTO> {
    public PlayHistoryAdapter(Context context) {
        super(context);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_ct_playhistory, null);
        }

        final ImageView iconView = (ImageView) ViewHolders.findViewCached(convertView, R.id.mCTHistoryIcon);
        final TextView timeView = (TextView) ViewHolders.findViewCached(convertView, R.id.mCTHistoryTime);
        TextView titleView = (TextView) ViewHolders.findViewCached(convertView, R.id.mCTHistoryTitle);
        TextView topTimeView = (TextView) ViewHolders.findViewCached(convertView, R.id.mCTHistoryTopTime);

        final VedioPlayRecordDTO record = items.get(position);

        // The cover address goes through ImageUtils.urlSquareQuarter before loading.
        com.lantemex.ImageLoader.getInstance().display(ImageUtils.urlSquareQuarter(record.cover), iconView);
        titleView.setText(record.title);
        timeView.setText(record.duration);

        // Show the date header only when the date differs from the previous item
        boolean showTopTime;
        // Example: records dated A, A, B show headers at positions 0 and 2 only. Only neighbours
        // are compared, so two records of the same day that are not next to each other each get a
        // header.
        if (position != 0) {
            VedioPlayRecordDTO newRecord = getItemAt(position);
            VedioPlayRecordDTO oldRecord = getItemAt(position - 1);
            if (DateUtils.formatDate(newRecord.createTime).equals(DateUtils.formatDate(oldRecord.createTime))) {
                showTopTime = false;
            } else {
                showTopTime = true;
            }
        } else {
            showTopTime = true;
        }

        // The visibility is set in both branches, because a recycled row may have shown a header.
        if (showTopTime) {
            topTimeView.setVisibility(View.VISIBLE);
            topTimeView.setText(DateUtils.formatDate(record.createTime));
        } else {
            topTimeView.setVisibility(View.GONE);
        }

        // Each bind sets a new listener that captures this row's record, and passes record.id as
        // "mVideoID".
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent toDailyDetail = new Intent(context, ChildTeacherVideoDetailActivity.class);
                toDailyDetail.putExtra("mVideoID", record.id);
                context.startActivity(toDailyDetail);
            }
        });
        return convertView;
    }
}
