/*
 * Binds a list of TeacherNewsDTO items to rows of the item_information layout. Each row holds
 * three sub-layouts, and dto.type chooses which one shows: 0 has no picture, 1 has one picture and
 * a description, and 3 has up to three pictures. A row's views are looked up once when it is
 * inflated and kept in a NewsViewHolder through setTag/getTag, so recycled rows are rebound
 * without new lookups. A tap on a title or on the data container opens
 * ChildTeacherNewsInfoActivity for that item. The list passed in is kept by reference, so getCount
 * and getView see the caller's list as it is at each call.
 */
package torvafen.android.activity.childteacher.adapter;


import torvafen.android.activity.R;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rockerhieu.emojicon.EmojiconTextViewNoClick;
import com.torvafen.http.model.TeacherNewsDTO;

import java.util.List;

import torvafen.android.activity.childteacher.ChildTeacherNewsInfoActivity;
import torvafen.android.libary.types.Uris;
import torvafen.android.libary.utils.DateUtils;
import torvafen.android.libary.utils.ImageUtils;
import torvafen.android.libary.view.imagepreview.Resiza4x3ImageView;

public final class ChildTeacherNewsAdapter extends BaseAdapter {
    /**
     * The caller's list itself; getCount returns its size and getView indexes it by position.
     */
    private List<TeacherNewsDTO> items;
    private Context context;

    public ChildTeacherNewsAdapter(Context context, List<TeacherNewsDTO> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Holds the views of all three sub-layouts of one row at once, so a recycled row can switch
     * between layouts by changing visibility alone.
     */
    public static final class NewsViewHolder {
        public TextView replyCountOnePic;
        public TextView readCountOnePic;
        public TextView dateOnePic;

        public TextView replyCountThreePic;
        public TextView replyCountNoPic;

        public TextView readCountNoPic;
        public TextView dateNoPic;

        public TextView dateThreePic;
        public TextView readCountThreePic;

        public EmojiconTextViewNoClick titleOnePic;
        public EmojiconTextViewNoClick titleThreePic;
        public EmojiconTextViewNoClick titleNoPic;

        public EmojiconTextViewNoClick contentOnePic;

        public Resiza4x3ImageView picOnePic;
        public Resiza4x3ImageView picThreePic1;
        public Resiza4x3ImageView picThreePic2;
        public Resiza4x3ImageView picThreePic3;

        public View noPicView, onePicView, threePicView;
        public View lineBottom;

        public RelativeLayout dataContainer;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        NewsViewHolder holder = null;
        // A new row is inflated and every view is found once, then the holder is stored as the
        // row's tag; a recycled row gets its holder back from that tag.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_information, null);
            holder = new NewsViewHolder();
            holder.noPicView = convertView.findViewById(R.id.mNoPicView);
            holder.onePicView = convertView.findViewById(R.id.mOnePicView);
            holder.threePicView = convertView.findViewById(R.id.mThreePicView);

            holder.picOnePic = (Resiza4x3ImageView) convertView.findViewById(R.id.mPicOnePic);
            holder.picThreePic1 = (Resiza4x3ImageView) convertView.findViewById(R.id.mPicThreePic1);
            holder.picThreePic2 = (Resiza4x3ImageView) convertView.findViewById(R.id.mPicThreePic2);
            holder.picThreePic3 = (Resiza4x3ImageView) convertView.findViewById(R.id.mPicThreePic3);

            holder.titleOnePic = (EmojiconTextViewNoClick) convertView.findViewById(R.id.mTitleOnePic);
            holder.contentOnePic = (EmojiconTextViewNoClick) convertView.findViewById(R.id.mContentOnePic);

            holder.replyCountOnePic = (TextView) convertView.findViewById(R.id.mReplyCountOnePic);
            holder.readCountOnePic = (TextView) convertView.findViewById(R.id.mReadCountOnePic);
            holder.dateOnePic = (TextView) convertView.findViewById(R.id.mDateOnePic);

            holder.dateThreePic = (TextView) convertView.findViewById(R.id.mDateThreePic);
            holder.titleThreePic = (EmojiconTextViewNoClick) convertView.findViewById(R.id.mTitleThreePic);
            holder.replyCountThreePic = (TextView) convertView.findViewById(R.id.mReplyCountThreePic);
            holder.readCountThreePic = (TextView) convertView.findViewById(R.id.mReadCountThreePic);

            holder.titleNoPic = (EmojiconTextViewNoClick) convertView.findViewById(R.id.mTitleNoPic);
            holder.replyCountNoPic = (TextView) convertView.findViewById(R.id.mReplyCountNoPic);
            holder.readCountNoPic = (TextView) convertView.findViewById(R.id.mReadCountNoPic);
            holder.dateNoPic = (TextView) convertView.findViewById(R.id.mDateNoPic);
            holder.lineBottom = convertView.findViewById(R.id.mLineButtom);
            holder.dataContainer = (RelativeLayout) convertView.findViewById(R.id.mDataContiner);
            convertView.setTag(holder);
        } else {
            holder = (NewsViewHolder) convertView.getTag();
        }

        final TeacherNewsDTO dto = items.get(position);
        List<String> picLists = dto.pictureList;

        // Each type branch sets all three sub-layout visibilities, because a recycled row may last
        // have shown a different type.
        if (dto.type == 1) {
            holder.noPicView.setVisibility(View.GONE);
            holder.threePicView.setVisibility(View.GONE);
            holder.onePicView.setVisibility(View.VISIBLE);

            holder.titleOnePic.setText(dto.title);
            // desp is trimmed and two line breaks are added after it; desp must be non-null or
            // trim throws.
            holder.contentOnePic.setText(dto.desp.trim() + "\n\n");

            // Each count is shown as the number followed by a fixed label, and the same pattern is
            // used in all three branches.
            holder.readCountOnePic.setText(dto.readCount + "阅读");
            holder.replyCountOnePic.setText(dto.replyCount + "评论");
            holder.dateOnePic.setText(DateUtils.formatDateTime(dto.senderTime));

            // Only the first picture is used. With a null or empty list the image view is cleared.
            if (picLists != null && picLists.size() > 0) {
                com.lantemex.ImageLoader.getInstance().display(ImageUtils.urlSquareThree(picLists.get(0)),
                        holder.picOnePic);
            } else {
                holder.picOnePic.setImageDrawable(null);
            }
        } else if (dto.type == 3) {
            holder.noPicView.setVisibility(View.GONE);
            holder.threePicView.setVisibility(View.VISIBLE);
            holder.onePicView.setVisibility(View.GONE);

            holder.titleThreePic.setText(dto.title);
            holder.replyCountThreePic.setText(dto.replyCount + "评论");
            holder.readCountThreePic.setText(dto.readCount + "阅读");
            holder.dateThreePic.setText(DateUtils.formatDateTime(dto.senderTime));

            // picLists must be non-null for type 3 rows. Pictures beyond the third are ignored.
            // With fewer than three, the remaining image views are left empty.
            holder.picThreePic1.setImageDrawable(null);
            holder.picThreePic2.setImageDrawable(null);
            holder.picThreePic3.setImageDrawable(null);
            // Example: with two URLs, case 0 and case 1 load into picThreePic1 and picThreePic2,
            // and picThreePic3 keeps the empty drawable set just above. A fourth or later URL
            // reaches default and is skipped.
            for (int i = 0; i < picLists.size(); i++) {
                switch (i) {
                    case 0:
                        com.lantemex.ImageLoader.getInstance().display(ImageUtils.urlSquareThree(picLists.get(i)),
                                holder.picThreePic1);
                        break;
                    case 1:
                        com.lantemex.ImageLoader.getInstance().display(ImageUtils.urlSquareThree(picLists.get(i)),
                                holder.picThreePic2);
                        break;
                    case 2:
                        com.lantemex.ImageLoader.getInstance().display(ImageUtils.urlSquareThree(picLists.get(i)),
                                holder.picThreePic3);
                        break;
                    default:
                        break;
                }
            }
        } else if (dto.type == 0) {
            holder.noPicView.setVisibility(View.VISIBLE);
            holder.threePicView.setVisibility(View.GONE);
            holder.onePicView.setVisibility(View.GONE);
            holder.titleNoPic.setText(dto.title);
            holder.replyCountNoPic.setText(dto.replyCount + "评论");
            holder.readCountNoPic.setText(dto.readCount + "阅读");
            holder.dateNoPic.setText(DateUtils.formatDateTime(dto.senderTime));
        }
        // Only the last row shows the bottom line; with 5 items, only position 4 does.
        if (position == getCount() - 1) {
            holder.lineBottom.setVisibility(View.VISIBLE);
        } else {
            holder.lineBottom.setVisibility(View.GONE);
        }

        // Each title view passes its tap on to dataContainer, so tapping a title does the same
        // thing as tapping the row body. The listeners are set again on every bind so that a
        // recycled row acts on its current item.
        final NewsViewHolder finalHolder1 = holder;
        holder.titleOnePic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finalHolder1.dataContainer.performClick();
            }
        });
        final NewsViewHolder finalHolder2 = holder;
        holder.titleNoPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finalHolder2.dataContainer.performClick();
            }
        });
        final NewsViewHolder finalHolder3 = holder;
        holder.titleThreePic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finalHolder3.dataContainer.performClick();
            }
        });
        // The listener captures this bind's dto. The intent carries the info URL built from dto.id
        // and also dto.id itself under "mDataId".
        holder.dataContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent toTeacherInfo = new Intent(context,
                        ChildTeacherNewsInfoActivity.class);
                toTeacherInfo.putExtra("EXTRA_KEY_URL", Uris
                        .buildChildTeacherInfoUrl(dto.id).toString());
                toTeacherInfo.putExtra("mDataId",
                        dto.id);
                context.startActivity(toTeacherInfo);
            }
        });

        return convertView;
    }

}
