/*
 * Binds a list of ChildRecord objects to rows of the adapter_child_record layout. Each row caches
 * its child views in a ViewHolder stored as the row's tag, and each bind wires listeners for
 * liking, tag links, opening the detail screen and starting playback. The public records list is
 * assigned from outside, and until it is set the count is zero. Every row has its own
 * AlbumGridAdapter, fed by getPictureUrls, and the grid's width and column count are recomputed on
 * each bind from the record's picture count. A successful like changes the record in place and
 * refreshes the whole list.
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
import com.torvafen.http.model.ChildRecord;
import com.torvafen.http.model.ChildRecordPicture;

import java.util.ArrayList;
import java.util.List;

import torvafen.android.activity.babyshow.BabyShowDetailActivity;
import torvafen.android.activity.babyshow.BabyShowTagActivity;
import torvafen.android.activity.babyshow.adapter.AlbumGridAdapter;
import torvafen.android.activity.childrecord.RecordPlayActivity;
import torvafen.android.db.po.ShowIDModel;
import torvafen.android.libary.types.HttpUIExecuter;
import torvafen.android.libary.utils.DateUtils;
import torvafen.android.libary.utils.StringUtils;
import torvafen.android.libary.utils.device.DeviceUtils;
import torvafen.android.libary.view.text.LinkEnableTextView;
import torvafen.android.libary.view.text.TagEnableTextView;

/**
 * 宝宝动态列表适配器
 *
 */
public final class ChildRecordAdapter2 extends BaseAdapter {

    /** 上下文 */
    Context context;

    /** 宝宝动态列表数据 */
    public List<ChildRecord> records = null;

    /** 数据来源 */
    private String source;

    /** 列宽 */
    private int columnWidth;

    /**
     * 构造方法
     *
     * @param context 上下文
     * @param source  数据来源
     */
    public ChildRecordAdapter2(Context context, String source) {
        this.context = context;
        this.source = source;
        // Width unit for the picture grid is one quarter of the screen width in pixels; for
        // example, a 1080-wide screen gives 270.
        columnWidth = DeviceUtils.getScreenPoint(context).x / 4;
    }

    // ///////////////////////////////////////////
    // Methods override
    // ///////////////////////////////////////////

    @Override

    public int getCount() {
        // A null records list counts as empty, so the list asks for no rows until records is
        // assigned.
        return records == null ? 0 : records.size();
    }

    @Override

    public Object getItem(int position) {
        // With records null this returns the position boxed as an Integer rather than null.
        return records == null ? position : records.get(position);
    }

    @Override

    public long getItemId(int position) {
        // The id is just the position, so ids shift whenever records are inserted or removed.
        return position;
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public View getView(final int position, View convertView, ViewGroup parent) {
        // getCount is zero while records is null, so this branch is reached only by a direct call;
        // it returns an unbound row that has no ViewHolder tag.
        if (records == null) {
            return LayoutInflater.from(context).inflate(R.layout.adapter_child_record, parent, false);
        }
        final ChildRecord record = records.get(position);
        ViewHolder viewHolder;
        // A new row inflates the layout and looks up its children once, while a recycled
        // convertView gets its ViewHolder back from the tag. All listeners below are reassigned on
        // every bind because they capture this bind's record and position.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context)
                    .inflate(R.layout.adapter_child_record, parent, false);
            // 可点击视图
            viewHolder.layoutClickable = convertView.findViewById(R.id.rd_layout_clickable);
            // 间隔
            viewHolder.gapFirst = convertView.findViewById(R.id.rd_gap_first);
            viewHolder.gapNotFirst = convertView.findViewById(R.id.rd_gap_not_first);
            // 日期
            viewHolder.dateText = ((TextView) convertView.findViewById(R.id.rd_text_date));
            // 身高
            viewHolder.heightText = ((TextView) convertView.findViewById(R.id.rd_text_height));
            // 体重
            viewHolder.weightText = ((TextView) convertView.findViewById(R.id.rd_text_weight));
            // 发表时间
            viewHolder.sendTimeText = ((TextView) convertView.findViewById(R.id.rd_text_sendtime));
            // 内容
            viewHolder.contentText = ((TagEnableTextView) convertView
                    .findViewById(R.id.rd_text_content));
            // 是否公开
            viewHolder.lockIcon = ((ImageView) convertView.findViewById(R.id.rd_image_isopen));
            // 来自
            viewHolder.fromText = (TextView) convertView
                    .findViewById(R.id.rd_text_from);
            // 照片网格及其适配器
            viewHolder.pictureGrid = (GridView) convertView.findViewById(R.id.rd_picture_grid);
            // The grid adapter is created once per row and reused when the row is recycled; only
            // its items change per bind.
            viewHolder.pictureAdapter = new AlbumGridAdapter(context);
            viewHolder.pictureGrid.setAdapter(viewHolder.pictureAdapter);
            // 点赞数
            viewHolder.likeText = (TextView) convertView.findViewById(R.id.rd_button_like);
            // 公开/不公开布局
            viewHolder.isOpenLayout = (LinearLayout) convertView
                    .findViewById(R.id.rd_image_isopenLay);
            // 从此处开始播放
            viewHolder.playFromThis = convertView.findViewById(R.id.play_from_this);
            //公开不公开文字
            viewHolder.isOpenText = (TextView) convertView.findViewById(R.id.rd_text_isopen);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // 动态标签
        final String label = record.label;
        // The content view is hidden only when content and label are both empty. Otherwise both go
        // to setTagText, and a link click opens the tag page for this record's label.
        if (StringUtils.isEmpty(record.content) && StringUtils.isEmpty(label)) {
            // 标签与动态内容都为空，内容视图隐藏
            viewHolder.contentText.setVisibility(View.GONE);
        } else {
            viewHolder.contentText.setVisibility(View.VISIBLE);
            viewHolder.contentText.setTagText(record.content, label);
            viewHolder.contentText
                    .setOnTextLinkClickListener(new LinkEnableTextView.OnTextLinkClickListener() {

                        @Override
                        public void onLinkClick() {
                            BabyShowTagActivity.startByTag(context, label);
                        }
                    });
        }
        // 日期
        viewHolder.dateText.setText(DateUtils.formatDate(record.recordTime));
        // 记录时间
        viewHolder.sendTimeText.setText(DateUtils.formatTime(record.recordTime));
        // 是否公开
        viewHolder.lockIcon
                .setImageResource(record.purview == 1 ? R.drawable.lock_open : R.drawable.lock);
        // A purview of 1 means public; any other value shows the closed lock and the private text.
        viewHolder.isOpenText.setText(record.purview == 1 ? "公开" : "私密");
        // 点赞数
        long flowers = record.flowers;
        // Zero flowers shows the plain like text; any other count is formatted into
        // bs_home_like_count, for example 3 gives that string with 3.
        viewHolder.likeText.setText(flowers == 0 ? context.getString(R.string.text_like)
                : context.getString(R.string.bs_home_like_count, flowers));
        // 点赞功能
        viewHolder.likeText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // On success the flower count is incremented on the record object itself rather
                // than reloaded, and notifyDataSetChanged rebinds the visible rows so the new
                // number appears. A failed result changes nothing.
                WaWaShowApi.getInstance().likeShow(record.id,
                        new HttpUIExecuter.ExecuteResultListener() {

                            @Override
                            public void onHttpResult(boolean result, Object data) {
                                if (result) {
                                    record.flowers++;
                                    ChildRecordAdapter2.this.notifyDataSetChanged();
                                }

                            }
                        });
            }
        });
        // 文字触摸事件监听
        final ViewHolder holderCopy = viewHolder;
        // Only ACTION_DOWN reaches handleTagTouch. Every other action returns false, so it is
        // not consumed here.
        viewHolder.contentText.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return event.getAction() == MotionEvent.ACTION_DOWN ? holderCopy.contentText
                        .handleTagTouch(event) : false;
            }
        });
        // 可点击区域点击事件响应：打开详情页
        viewHolder.layoutClickable.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                List<ChildRecord> list = ChildRecordAdapter2.this.records;
                ArrayList<ShowIDModel> ids = new ArrayList<ShowIDModel>();
                // The detail screen receives the ids of all records in list order, plus this
                // record's index as found by indexOf. This lets it page across the whole list
                // starting from the tapped record. If the list no longer contains the record,
                // indexOf gives -1.
                int index = list.indexOf(record);
                for (int i = 0; i < list.size(); i++) {
                    ShowIDModel model = new ShowIDModel();
                    model.id = list.get(i).id;
                    ids.add(model);
                }
                Intent intent = new Intent(context, BabyShowDetailActivity.class);
                intent.putParcelableArrayListExtra("mRecordListData", ids);
                intent.putExtra("mPosition", index);
                context.startActivity(intent);
            }
        });
        // 从此处开始播放
        viewHolder.playFromThis.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // subList from position to the end starts playback at this record and runs through
                // the rest of the list. It is a view backed by records, not a copy. The name
                // passed is that of the record at position.
                RecordPlayActivity.startTeacherShow(context,
                        ChildRecordAdapter2.this.records.subList(position, ChildRecordAdapter2.this.records.size()),
                        (ChildRecordAdapter2.this.records.get(position)).recorderName);
            }
        });

        // 照片列数
        int picCount = StringUtils.isNullOrEmpty(record.childRecordPictures) ? 1
                : record.childRecordPictures.size() == 1 ? 1
                : (record.childRecordPictures.size() == 4 ? 2 : 3);
        // 设置照片布局相关属性
        int columnWidth = this.columnWidth * (picCount == 1 ? picCount + 1 : picCount);
        // Columns: no pictures or one picture gives 1, exactly four gives 2 (a 2×2 grid), and any
        // other count gives 3. Width is the unit times the columns, except that one column uses
        // two units. With a 270 unit, 1 picture gives 540, 4 give 540, and 5 give 810. The local
        // columnWidth shadows the field.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(columnWidth,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        viewHolder.pictureGrid.setNumColumns(picCount);
        viewHolder.pictureGrid.setLayoutParams(layoutParams);

        // 配置照片数据
        viewHolder.pictureAdapter.setItems(getPictureUrls(position));
        return convertView;
    }

    /**
     * 根据序号获取url数组
     *
     * @param index 序号
     * @return url数组
     */
    private ArrayList<String> getPictureUrls(int index) {
        // A new list is built on each bind from the picture entries of the record at index.
        ArrayList<String> urls = new ArrayList<String>();
        // A record with no picture list yields an empty list. URLs keep the list's order.
        if (records.get(index).childRecordPictures == null) {
            return urls;
        }
        for (ChildRecordPicture record : records.get(index).childRecordPictures) {
            urls.add(record.picture);
        }
        return urls;
    }

    // ///////////////////////////////////////////
    // Inner classes
    // ///////////////////////////////////////////

    /**
     * 视图容器
     *
     */
    private static final class ViewHolder {

        // 可点击视图
        View layoutClickable;
        // 间隔视图
        View gapFirst;
        View gapNotFirst;
        /** 日期 */
        TextView dateText;
        /** 身高 */
        TextView heightText;
        /** 体重 */
        TextView weightText;
        /** 发表时间 */
        TextView sendTimeText;
        /** 内容 */
        TagEnableTextView contentText;
        /** 锁图标 */
        ImageView lockIcon;
        /** 来自 */
        TextView fromText;
        /** 照片（适配器） */
        AlbumGridAdapter pictureAdapter;
        /** 照片（视图） */
        GridView pictureGrid;
        /**
         * Like button: its text shows the flower count, and a click sends a like for the row's
         * record.
         */
        TextView likeText;
        /** 公开图标所在线性布局 */
        LinearLayout isOpenLayout;
        /** 从此处开始播放 */
        View playFromThis;
        /** 是否公开 */
        TextView isOpenText;
    }
}
