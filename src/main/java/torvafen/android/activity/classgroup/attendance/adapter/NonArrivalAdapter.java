/*
 * Lists children's checks for a day, in one of two modes fixed at construction. With showReason
 * false each row shows a fixed attended label; with it true the row shows the absence reason, or
 * the unknown-reason text when none is saved. Tapping any row starts AttenceChildInfoActivity for
 * that child, passing the child's id and name as extras.
 */
package torvafen.android.activity.classgroup.attendance.adapter;


import torvafen.android.activity.R;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvafen.http.model.ChildCheck;

import torvafen.android.activity.classgroup.attendance.AttenceChildInfoActivity;
import torvafen.android.adapter.base.BaseListAdapter;
import torvafen.android.helper.ImageLoadHelper;
import torvafen.android.libary.utils.StringUtils;

public final class NonArrivalAdapter extends BaseListAdapter<ChildCheck> {

    /**
     * Chosen once in the constructor; the adapter has no way to switch mode afterwards.
     */
    private boolean showReason = false;
    private String unknownReason;

    public NonArrivalAdapter(Context context, boolean showReason) {
        super(context);
        this.showReason = showReason;
        unknownReason = context.getResources().getString(R.string.reason_unknown);
    }

    public final class NonArrivalHolder {
        public ImageView captureView;
        public TextView nameView;
        public TextView contentView;
        public TextView seasonView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final NonArrivalHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_non_arrival, parent, false);
            holder = new NonArrivalHolder();
            holder.captureView = (ImageView) convertView.findViewById(R.id.na_capture);
            holder.nameView = (TextView) convertView.findViewById(R.id.na_name);
            holder.contentView = (TextView) convertView.findViewById(R.id.na_content);
            holder.seasonView = (TextView) convertView.findViewById(R.id.na_season);
            convertView.setTag(holder);
        } else {
            holder = (NonArrivalHolder) convertView.getTag();
        }
        final ChildCheck check = items.get(position);
        ImageLoadHelper.displayImage(check.childPicture, holder.captureView);
        holder.nameView.setText(check.childName);

        // The two text views swap visibility by mode; INVISIBLE, not GONE, keeps their space so
        // rows line up in both modes.
        if (!showReason) {
            holder.contentView.setVisibility(View.VISIBLE);
            holder.contentView.setText("已考勤");
            holder.seasonView.setVisibility(View.INVISIBLE);
        } else {
            holder.contentView.setVisibility(View.INVISIBLE);
            holder.seasonView.setVisibility(View.VISIBLE);

            // The label is prefixed only when a reason exists: content null shows the unknown
            // text, while content set to a reason shows the label followed by it.
            holder.seasonView
                    .setText(StringUtils.isEmpty((CharSequence) check.content) ? unknownReason : "缺勤原因:"
                            + check.content);

        }
        holder.contentView.setText("已考勤");
        // Passes the child id and name under these string keys; renaming a key changes what the
        // started screen receives.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, AttenceChildInfoActivity.class);
                intent.putExtra("mMyChildId", check.childId);
                intent.putExtra("mMyChildName",check.childName);
                context.startActivity(intent);
            }
        });
        return convertView;
    }

}
