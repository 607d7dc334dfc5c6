/*
 * Lists school archive entries, each with a title, an optional cover, a month header, a time and a
 * class name. The mode chosen at construction decides the row controls: NORMAL shows an optional
 * delete button, EXPAND shows a checkbox whose state is kept in checkedPositions by position. A
 * month header appears on the first row and wherever a row's year-month differs from the row
 * before it. Tapping a row opens the album or notice detail screen, depending on the archive type.
 */
package torvafen.android.adapter;


import torvafen.android.activity.R;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvafen.hedone.model.SchoolArchiveDTO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import torvafen.android.activity.classgroup.album.ClassAlbumDetailActivity;
import torvafen.android.activity.classgroup.notice.ClassNoticeDetailActivity;
import torvafen.android.activity.school.SchoolArchiveActivity;
import torvafen.android.adapter.base.BaseListAdapter;
import torvafen.android.db.po.classmoment.ClassGroupMenu;
import torvafen.android.libary.utils.DateUtils;
import torvafen.android.libary.utils.ImageUtils;
import torvafen.android.libary.utils.StringUtils;
import torvafen.android.libary.utils.ViewUtils;

public final class SchoolArchiveAdapter extends BaseListAdapter<SchoolArchiveDTO> {
   
    /**
     * Must equal SchoolArchiveActivity.Mode.NORMAL or EXPAND; getView throws for any other value.
     */
    private int mode;//对应SchoolArchiveActivity.Mode
    /**
     * In NORMAL mode, decides whether the delete button is shown.
     */
    private boolean showDelete;
    /**
     * Called with the row's item when its delete button is tapped; may be left null.
     */
    public OnArchiveDeleteListener listener;
    /**expland mode上的选择项标记，1表示选中*/
    public Map<Integer, Boolean> checkedPositions = new HashMap<Integer, Boolean>();

    public interface OnArchiveDeleteListener {
        void onDeleteClicked(SchoolArchiveDTO dto);
    }

    public SchoolArchiveAdapter(Context context, int mode, boolean showDelete) {
        super(context);
        this.mode = mode;
        this.showDelete = showDelete;
    }

    @Override
    public final void setItems(List<SchoolArchiveDTO> values) {
        super.setItems(values);
    }

    /**
     * With orignoSrcNext true, new items are appended to the current list; otherwise they replace
     * it. A null batch counts as empty, so replacing with null empties the list.
     */
    public final void addData(List<SchoolArchiveDTO> newItems, boolean orignoSrcNext) {
        if(items == null) {
            items = new ArrayList<SchoolArchiveDTO>();
        }
        if(newItems == null) {
            newItems = new ArrayList<SchoolArchiveDTO>();
        }
        if(orignoSrcNext) {
            items.addAll(newItems);
        } else {
            items = newItems;
        }
        this.notifyDataSetChanged();
    }

    @Override
    public final View getView(final int position, View convertView, ViewGroup parent) {
        View initView = convertView;
        final SchoolArchiveDTO archive = getItemAt(position);
        ArchiveViewHolder holder = null;
        if (initView == null) {
            initView = inflater.inflate(R.layout.adapter_school_card_album, parent, false);
            holder = new ArchiveViewHolder(initView);
            initView.setTag(holder);
        } else {
            holder = (ArchiveViewHolder) initView.getTag();
        }
        holder.titleText.setText(archive.title);
        //执行正常模式，或者选择模式
        if(mode == SchoolArchiveActivity.Mode.NORMAL) {
            if(showDelete) {
                holder.deleteContainer.setVisibility(View.VISIBLE);
            } else {
                holder.deleteContainer.setVisibility(View.GONE);
            }
            holder.joinContainer.setVisibility(View.GONE);
        } else if(mode == SchoolArchiveActivity.Mode.EXPAND) {
            holder.deleteContainer.setVisibility(View.GONE);
            holder.joinContainer.setVisibility(View.VISIBLE);
            // Only the presence of a key matters: a position counts as checked whenever it has an
            // entry.
            if(checkedPositions.get(position) == null) {
                holder.joinCheck.setChecked(false);
            } else {
                holder.joinCheck.setChecked(true);
            }
        } else {
            throw new IllegalArgumentException("parameters error,checked it");
        }
        //加载图片
        if (!StringUtils.isEmpty((CharSequence) archive.cover) && archive.mediaType == 0) {
            ViewUtils.setVisible(holder.videoContainer, true);
            ViewUtils.setVisible(holder.image, true);
            ViewUtils.setVisible(holder.videoIcon, false);
            com.lantemex.ImageLoader.getInstance().display(ImageUtils.url16x9(archive.cover), holder.image);
        } else if (!StringUtils.isEmpty((CharSequence) archive.cover) && archive.mediaType == 1) {
            ViewUtils.setVisible(holder.videoContainer, true);
            ViewUtils.setVisible(holder.image, true);
            ViewUtils.setVisible(holder.videoIcon, true);
            com.lantemex.ImageLoader.getInstance().display(ImageUtils.url16x9(archive.cover), holder.image);
        } else if (StringUtils.isEmpty((CharSequence) archive.cover)) {
            ViewUtils.setVisible(holder.videoContainer, false);
            ViewUtils.setVisible(holder.image, false);
            ViewUtils.setVisible(holder.videoIcon, false);
        }
        boolean needMonth = false;
        // Rows are compared with their predecessor. With two rows in one month and a third in an
        // earlier month, headers show at positions 0 and 2. This assumes the list is ordered by
        // updateTime.
        if (position == 0) {
            needMonth = true;
        } else {
            SchoolArchiveDTO item = items.get(position);
            SchoolArchiveDTO lastItem = items.get(position - 1);
            String mStringToNew = DateUtils.formatYearMonth(item.updateTime);
            String mStringToOld = DateUtils.formatYearMonth(lastItem.updateTime);
            needMonth = !mStringToNew.equals(mStringToOld);
        }
        if (needMonth) {
            ViewUtils.setVisible(holder.monthText, true);
            SchoolArchiveDTO item = items.get(position);
            // The year is added to the header only when the item's year differs from the current
            // year; otherwise the month alone is shown.
            String nowYear = DateUtils.formatYear(System.currentTimeMillis());
            String itemYear = DateUtils.formatYear(item.updateTime);
            boolean otherYear = !nowYear.equals(itemYear);
            if (otherYear) {
                holder.monthText.setText(DateUtils.formatYearMonth(archive.updateTime));
            } else {
                holder.monthText.setText(DateUtils.formatMonth(archive.updateTime));
            }

        } else {
            ViewUtils.setVisible(holder.monthText, false);
        }
        //时间 班级
        holder.timeText.setText(DateUtils.formatTime(archive.updateTime));
        holder.classText.setText(archive.className);

        //item的点击动作
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The archive type is compared with ClassGroupMenu ordinals; types other than
                // album and notice do nothing on tap.
                if (ClassGroupMenu.CLASS_ALBUM.ordinal() == archive.type) {// 班级相册
                    Intent i = new Intent(context, ClassAlbumDetailActivity.class);
                    i.putExtra("mClassMomentId", archive.id);
                    // The album is opened in read-only form: reply input is disabled.
                    i.putExtra("mDisableReply", true);//不显示评论框
                    context.startActivity(i);
                } else if (ClassGroupMenu.CLASS_NOTICE.ordinal() == archive.type) {
                    // The final true argument is passed along with the notice id; its meaning is
                    // set by ClassNoticeDetailActivity.
                    ClassNoticeDetailActivity.start(context, archive.id, true);
                }
            }
        });
        holder.deleteContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Looks the item up again at tap time rather than using the archive captured at
                // bind time.
                SchoolArchiveDTO dto = getItemAt(position);
                if(listener != null) {
                    listener.onDeleteClicked(dto);
                }
            }
        });
        //expland模式下的多选框
        holder.joinContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles by adding or removing the key, then redraws so the checkbox reflects
                // checkedPositions.
                if(checkedPositions.get(position) == null) {
                    checkedPositions.put(position, true);
                } else {
                    checkedPositions.remove(position);
                }
                notifyDataSetChanged();
            }
        });
        return initView;
    }

    /**
     * Caches the row's views once per inflated row; the ids must exist in the album card layout.
     */
    public static final class ArchiveViewHolder {
        View container;
        ImageView image;
        TextView timeText;
        TextView titleText;
        TextView classText;
        TextView monthText;
        CheckBox joinCheck;
        View joinContainer;
        View deleteContainer;
        ImageView videoIcon;
        View videoContainer;

        public ArchiveViewHolder(View view) {
            container = view.findViewById(R.id.mContainerLayout);
            image = (ImageView) view.findViewById(R.id.mImageView);
            timeText = (TextView) view.findViewById(R.id.mTimeField);
            titleText = (TextView) view.findViewById(R.id.mTitleText);
            classText = (TextView) view.findViewById(R.id.mClassField);
            monthText = (TextView) view.findViewById(R.id.mSortMonth);
            joinCheck = (CheckBox) view.findViewById(R.id.cb_joinArchive);
            joinContainer = view.findViewById(R.id.notice_join_container);
            deleteContainer = view.findViewById(R.id.notice_delete_container);
            videoIcon = (ImageView) view.findViewById(R.id.mVideoImg);
            videoContainer = view.findViewById(R.id.mVideoPicContainer);
        }

    }

}
