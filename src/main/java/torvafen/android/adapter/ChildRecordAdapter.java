/*
 * Binds a list of child records to rows. Each row shows date, age, send time, tagged text, a
 * public or private flag, sender, a like count and a picture grid. Callers set or clear the list
 * through updateData and clearData, and change single records in place through updatePublic and
 * removeRecordById; each change calls notifyDataSetChanged so the list redraws. getView recycles
 * rows through a holder kept as the view tag. It also wires click handlers that like a record
 * through WaWaShowApi, open the detail screen with the ids of all records, or start playback from
 * the tapped record to the end.
 */
package torvafen.android.adapter;


import torvafen.android.activity.R;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvafen.http.api.WaWaShowApi;
import com.torvafen.http.model.ChildRecordPicture;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

import torvafen.android.activity.babyshow.BabyShowDetailActivity;
import torvafen.android.activity.babyshow.BabyShowTagActivity;
import torvafen.android.activity.babyshow.adapter.AlbumGridAdapter;
import torvafen.android.activity.childrecord.RecordPlayActivity;
import torvafen.android.db.po.ChildRecordWrap;
import torvafen.android.db.po.ShowIDModel;
import torvafen.android.libary.types.HttpUIExecuter;
import torvafen.android.libary.utils.AnalyticsTracker;
import torvafen.android.libary.utils.StringUtils;
import torvafen.android.libary.utils.ViewUtils;
import torvafen.android.libary.utils.device.DeviceUtils;
import torvafen.android.libary.view.text.LinkEnableTextView;
import torvafen.android.libary.view.text.TagEnableTextView;

/**
 * Adapter for a list of child records, handed in by updateData. The list stays null until then;
 * getCount reports a null list as empty.
 */
public final class ChildRecordAdapter extends BaseAdapter {
    private Context context;
    /**
     * Width unit for the picture grid: a quarter of the x value from DeviceUtils.getScreenPoint,
     * set once in the constructor; getView multiplies it by the column count.
     */
    private int itemWidth;
    /**
     * Passed to RecordPlayActivity along with the records to play; starts as the constructor's
     * source and is replaced by setChildName.
     */
    private String recordSource;
    /**
     * Public, and the click handlers read it at click time, so they see the list shown then rather
     * than the one present when the row was bound.
     */
    public ArrayList<ChildRecordWrap> records = null;

    public ChildRecordAdapter(Context context, String source) {
        this.context = context;
        recordSource = source;
        // An x of 1080 gives 270; integer division drops any remainder, so 1082 also gives 270.
        itemWidth = DeviceUtils.getScreenPoint(context).x / 4;
    }

    /**
     * Sets the flag on the first record whose id matches and redraws so its label and lock icon
     * change; it returns at once, so later records with the same id are untouched. A null list or
     * an unknown id does nothing and does not redraw.
     */
    public final void updatePublic(long id, boolean isPublic) {
        if (records != null) {
            Iterator iterator = records.iterator();
            while (iterator.hasNext()) {
                ChildRecordWrap record = (ChildRecordWrap) iterator.next();
                if (record.id == id) {
                    record.isPublic = isPublic;
                    notifyDataSetChanged();
                    return;
                }
            }
        }
    }

    /**
     * Shows the given list, kept by reference; null shows nothing.
     */
    public final void updateData(ArrayList<ChildRecordWrap> records) {
        this.records = records;
        notifyDataSetChanged();
    }

    /**
     * getCount then drops to 0 and the list shows no rows.
     */
    public final void clearData() {
        updateData(null);
    }

    /**
     * The name handed to the record player as the title of the records.
     */
    public final void setChildName(String childName) {
        recordSource = childName;
    }

    /**
     * Drops the first record with this id and redraws. An unknown id or a null list changes
     * nothing.
     */
    public final void removeRecordById(long id) {
        if (records != null) {
            Iterator iterator = records.iterator();
            while (iterator.hasNext()) {
                ChildRecordWrap record = (ChildRecordWrap) iterator.next();
                if (record.id == id) {
                    iterator.remove();
                    notifyDataSetChanged();
                    return;
                }
            }
        }
    }

    @Override
    public final int getCount() {
        return this.records == null ? 0 : this.records.size();
    }

    @Override
    public final Object getItem(int position) {
        // With no list this returns the position boxed as an Integer instead of a record, so a
        // caller that casts the result to ChildRecordWrap may do so only while a list is set.
        return this.records == null ? Integer.valueOf(position) : (Serializable) this.records.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // The row id is the position, so ids shift when a record before it is removed.
        return position;
    }

    @Override
    @SuppressLint({"ClickableViewAccessibility"})
    public final View getView(final int position, View convertView, ViewGroup parent) {
        ChildRecordViewHolder holder;
        // Reads records without a null check; it relies on getCount returning 0 for a null list,
        // so the list view asks for rows only while a list is set.
        final ChildRecordWrap wrap = this.records.get(position);
        // A new row inflates the layout, looks up each child view once and keeps them in a holder
        // stored as the view's tag; a recycled row takes its holder back from the tag. Each holder
        // owns one AlbumGridAdapter for as long as the row lives.
        if (convertView == null) {
            holder = new ChildRecordViewHolder();
            convertView = LayoutInflater.from(this.context).inflate(R.layout.adapter_child_record, parent, false);
            holder.layout = convertView.findViewById(R.id.rd_layout_clickable);
            holder.gapFirst = convertView.findViewById(R.id.rd_gap_first);
            holder.gapNotFirst = convertView.findViewById(R.id.rd_gap_not_first);
            holder.dateText = (TextView) convertView.findViewById(R.id.rd_text_date);
            holder.ageText = (TextView) convertView.findViewById(R.id.rd_text_age);
            holder.heightText = (TextView) convertView.findViewById(R.id.rd_text_height);
            holder.weightText = (TextView) convertView.findViewById(R.id.rd_text_weight);
            holder.sendTimeText = (TextView) convertView.findViewById(R.id.rd_text_sendtime);
            holder.contentText = (TagEnableTextView) convertView.findViewById(R.id.rd_text_content);
            holder.lockIcon = (ImageView) convertView.findViewById(R.id.rd_image_isopen);
            holder.fromText = (TextView) convertView.findViewById(R.id.rd_text_from);
            holder.pictureGrid = (GridView) convertView.findViewById(R.id.rd_picture_grid);
            holder.pictureAdapter = new AlbumGridAdapter(this.context);
            holder.pictureGrid.setAdapter(holder.pictureAdapter);
            holder.likeButton = (TextView) convertView.findViewById(R.id.rd_button_like);
            holder.isOpenLayout = (LinearLayout) convertView.findViewById(R.id.rd_image_isopenLay);
            holder.playFromThis = convertView.findViewById(R.id.play_from_this);
            holder.isOpenText = (TextView) convertView.findViewById(R.id.rd_text_isopen);
            convertView.setTag(holder);
        } else {
            holder = (ChildRecordViewHolder) convertView.getTag();
        }
        // The leading gap is shown only on the first record of each date.
        String date = this.records.get(position).date;
        // Scans from the start for the first index whose date equals this row's date: dates [A, A,
        // B] give first indexes 0, 0 and 2, so rows 0 and 2 get the first gap. A null date never
        // matches, firstIndex stays -1 and the row gets the not-first gap.
        int firstIndex = -1;
        int i = 0;
        while (i < getCount()) {
            String curDate = this.records.get(i).date;
            if (curDate != null && curDate.equals(date)) {
                firstIndex = i;
                break;
            }
            i++;
        }
        if (position == firstIndex) {
            holder.gapFirst.setVisibility(View.VISIBLE);
            holder.gapNotFirst.setVisibility(View.GONE);
        } else {
            holder.gapFirst.setVisibility(View.GONE);
            holder.gapNotFirst.setVisibility(View.VISIBLE);
        }
        holder.dateText.setText(wrap.date);
        holder.ageText.setText(wrap.age);
        holder.sendTimeText.setText(wrap.time);
        final String label = wrap.lable;
        // The text is hidden only when both content and label are empty. Both branches set
        // visibility because a recycled row may carry the other state. A link click opens the tag
        // screen for this record's label.
        if (StringUtils.isEmptyText(wrap.content) && StringUtils.isEmptyText(label)) {
            holder.contentText.setVisibility(View.GONE);
        } else {
            holder.contentText.setVisibility(View.VISIBLE);
            holder.contentText.setTagText(wrap.content, label);
            holder.contentText.setOnTextLinkClickListener(new LinkEnableTextView.OnTextLinkClickListener() {
                @Override
                public final void onLinkClick() {
                    BabyShowTagActivity.startByTag(ChildRecordAdapter.this.context, label);
                }
            });
        }
        // Both the text and the lock icon follow isPublic, so the redraw after updatePublic
        // changes both.
        if (wrap.isPublic) {
            holder.isOpenText.setText("公开");
        } else {
            holder.isOpenText.setText("私密");
        }
        holder.lockIcon.setImageResource(wrap.isPublic ? R.drawable.lock_open : R.drawable.lock);
        ViewUtils.setTextOrHide(holder.fromText, wrap.senderName);
        final long flowers = wrap.flowers;
        // A count of 0 shows the plain like text; any other count is formatted into
        // bs_home_like_count, so 3 flowers fill its placeholder with 3.
        holder.likeButton.setText(flowers == 0 ? this.context.getString(R.string.text_like) : this.context.getString(R.string.bs_home_like_count, new Object[]{Long.valueOf(flowers)}));
        holder.likeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // The like is sent for this record's id. On success the count is raised on the
                // same wrap object held in the list and the adapter redraws, which rebinds the
                // button with the new count; a failed call changes nothing.
                WaWaShowApi.getInstance().likeShow(wrap.id, new HttpUIExecuter.ExecuteResultListener() {
                    @Override
                    public final void onHttpResult(boolean success, Object data) {
                        if (success) {
                            AnalyticsTracker.trackKeyValueEvent(ChildRecordAdapter.this.context, "wawarecord_main_addLike", "OK");
                            wrap.flowers += 1;
                            ChildRecordAdapter.this.notifyDataSetChanged();
                        }
                    }
                });
            }
        });
        // The touch listener reaches the content view through this final reference to the holder
        // bound here.
        final ChildRecordViewHolder holderRef = holder;
        holder.contentText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public final boolean onTouch(View v, MotionEvent event) {
                // Only touch-down goes to the tag handler; other events
                // return false so normal text handling continues.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    return holderRef.contentText.handleTagTouch(event);
                }
                return false;
            }
        });
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // Built at click time from the current list: the ids of all records, in list
                // order, go into ShowIDModel objects. The clicked record's index is found with
                // indexOf and sent along, so the detail screen can open on it and page through the
                // rest.
                ArrayList<ChildRecordWrap> mRecordListData = ChildRecordAdapter.this.records;
                int mPosition = mRecordListData.indexOf(wrap);
                ArrayList<ShowIDModel> shows = new ArrayList();
                Iterator iterator = mRecordListData.iterator();
                while (iterator.hasNext()) {
                    ChildRecordWrap ms = (ChildRecordWrap) iterator.next();
                    ShowIDModel model = new ShowIDModel();
                    model.id = ms.id;
                    shows.add(model);
                }
                Intent intent = new Intent(ChildRecordAdapter.this.context, BabyShowDetailActivity.class);
                intent.putParcelableArrayListExtra("mRecordListData", shows);
                intent.putExtra("mPosition", mPosition);
                ChildRecordAdapter.this.context.startActivity(intent);
            }
        });
        holder.playFromThis.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                AnalyticsTracker.trackKeyValueEvent(v.getContext(), "wawarecord_main_play", "OK");
                // subList is a view of the records from the tapped position to the end, so
                // position 2 of 5 passes records 2, 3 and 4. The position is the one captured when
                // the row was bound.
                RecordPlayActivity.startBabyShow(ChildRecordAdapter.this.context, ChildRecordAdapter.this.records.subList(position, ChildRecordAdapter.this.records.size()), ChildRecordAdapter.this.recordSource);
            }
        });
        int column;
        // Picks the column count from the number of pictures: none or one gives 1, exactly four
        // gives 2, and any other count such as 2, 3 or 5 gives 3.
        if (StringUtils.isEmptyList(wrap.pictures)) {
            column = 1;
        } else if (wrap.pictures.size() == 1) {
            column = 1;
        } else if (wrap.pictures.size() != 4) {
            column = 3;
        } else {
            column = 2;
        }
        // The width is columns times itemWidth, except that one column gets two units. With
        // itemWidth 270, one picture gives 540, four give 540 and three give 810.
        int imgWidth = column * this.itemWidth;
        if (column == 1) {
            imgWidth = (column + 1) * this.itemWidth;
        }
        // The height follows the grid's rows.
        ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(imgWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        holder.pictureGrid.setNumColumns(column);
        holder.pictureGrid.setLayoutParams(params);
        holder.pictureAdapter.setItems(getPictureUrls(position));
        return convertView;
    }

    /**
     * Copies the picture field of each of the record's pictures, in order, into a new list for the
     * grid adapter. It is called on each bind, so a recycled grid gets this row's pictures.
     */
    private ArrayList<String> getPictureUrls(int position) {
        ArrayList<String> list = new ArrayList();
        Iterator iterator = this.records.get(position).pictures.iterator();
        while (iterator.hasNext()) {
            list.add(((ChildRecordPicture) iterator.next()).picture);
        }
        return list;
    }

    /**
     * Caches a row's child views so a recycled row skips findViewById; only getView fills and
     * reads it.
     */
    private static final class ChildRecordViewHolder {
        View layout;
        View gapFirst;
        View gapNotFirst;
        View playFromThis;
        TextView dateText;
        TextView ageText;
        TextView isOpenText;
        TextView heightText;
        TextView weightText;
        TextView sendTimeText;
        TagEnableTextView contentText;
        ImageView lockIcon;
        TextView fromText;
        LinearLayout isOpenLayout;
        GridView pictureGrid;
        AlbumGridAdapter pictureAdapter;
        TextView likeButton;

        private ChildRecordViewHolder() {
        }
    }
}
