/*
 * Shows one card per topic post in a list or grid, and keeps the posts together with their picture
 * lists ready to draw. Callers pass each page of posts to updateData, which either appends or
 * replaces the list, rebuilds the picture cache and refreshes the view. getView then fills a
 * recycled row from its ViewHolder and the cache, choosing the create time or the update time
 * according to the order last supplied. Taps go to the listener given to the constructor. Long
 * presses go to the optional longClickListener field, when it has been set.
 */
package torvafen.android.activity.discover.topic;


import torvafen.android.activity.R;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvafen.http.model.TopicPostPictureDTO;
import com.torvafen.http.model.TopicPostSimpleDTO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import torvafen.android.adapter.PictureGridAdapter;
import torvafen.android.adapter.base.BaseListAdapter;
import torvafen.android.db.po.topic.TopicPostPictureModel;
import torvafen.android.helper.ImageLoadHelper;
import torvafen.android.libary.types.po.TopicPostOrder;
import torvafen.android.libary.utils.DateUtils;
import torvafen.android.libary.utils.StringUtils;
import torvafen.android.libary.utils.ViewUtils;

public final class TopicPostAdapter extends BaseListAdapter<TopicPostSimpleDTO> {

    /**
     * Holds the child views of one inflated row so findViewById runs once per row and not on every
     * bind. It lives in the row's tag, and each holder owns its own PictureGridAdapter, so a
     * recycled row reuses its picture grid adapter.
     */
    private static final class ViewHolder {
        View container;
        TextView replyCount;// 回复数量
        TextView title;
        TextView content;// 帖子的简要内容
        TextView tagText;
        TextView senderName;
        TextView sendTime;
        ImageView senderImage;
        TextView adminTag;
        TextView managerTag;
        TextView bestTag;
        GridView pictures;
        PictureGridAdapter<TopicPostPictureModel> pictureAdapter;
    }

    private int mainColor;
    private int black50Color;
    /**
     * Maps a post id to that post's converted picture models. updateData rebuilds it whole, so
     * getView only does a lookup and never converts pictures while scrolling.
     */
    private Map<Long, List<TopicPostPictureModel>> pictureCache = new HashMap<Long, List<TopicPostPictureModel>>();
    private OnPostClickListener clickListener;
    /**
     * Package-private so a host can assign it after construction; while it is null, getView
     * installs no long-click handler.
     */
    OnPostLongClickListener longClickListener;
    /**
     * Stays null until updateData receives a non-null order; passing null keeps the previous
     * order.
     */
    private TopicPostOrder order;

    public TopicPostAdapter(Context context, OnPostClickListener clickListener) {
        super(context);
        this.clickListener = clickListener;
        mainColor = context.getResources().getColor(R.color.main_color);
        black50Color = context.getResources().getColor(R.color.black_50);
    }

    /**
     * With append true the new posts go after the current ones; otherwise they replace them. A
     * null list counts as empty, so appending adds nothing and replacing leaves an empty list.
     */
    public final void updateData(List<TopicPostSimpleDTO> list, boolean append, TopicPostOrder order) {
        if (null != order) {
            this.order = order;
        }

        if (null == this.items) {
            this.items = new ArrayList<TopicPostSimpleDTO>();
        }
        if (null == list) {
            list = new ArrayList<TopicPostSimpleDTO>();
        }

        if (append) {
            this.items.addAll(list);
        } else {
            // The adapter keeps the caller's list object itself as its items, so later changes to
            // that list show up here.
            this.items = list;
        }

        // The cache is rebuilt before notifying, so every position getView can be asked for
        // already has its picture entry.
        buildPictureCache();
        this.notifyDataSetChanged();
    }

    /**
     * Clears the cache and converts each post's imageTextList into TopicPostPictureModel objects
     * keyed by post id; if two posts share an id, the later one's pictures win.
     */
    private void buildPictureCache() {
        pictureCache.clear();
        for (TopicPostSimpleDTO item : items) {
            List<TopicPostPictureModel> pictures = new ArrayList<TopicPostPictureModel>();
            for (TopicPostPictureDTO pictureDTO : item.imageTextList) {
                pictures.add(new TopicPostPictureModel(pictureDTO));
            }
            pictureCache.put(item.id, pictures);
        }
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        final TopicPostSimpleDTO item = items.get(position);
        ViewHolder holder;
        // A null convertView means no row can be recycled, so a new row is inflated and its holder
        // is stored in the tag; otherwise the holder is read back from the tag.
        if (null == convertView) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context)
                    .inflate(R.layout.adapter_general_post, parent, false);

            holder.container = (convertView.findViewById(R.id.container_layout));
            holder.replyCount = (TextView) convertView.findViewById(R.id.topic_post_reply_count);
            holder.senderName = (TextView) convertView.findViewById(R.id.topic_general_sender_name);
            holder.sendTime = (TextView) convertView.findViewById(R.id.topic_general_send_time);
            holder.title = (TextView) convertView.findViewById(R.id.topic_general_title);
            holder.content = (TextView) convertView.findViewById(R.id.topic_general_content);
            holder.adminTag = (TextView) convertView.findViewById(R.id.topic_general_tag_admin);
            holder.managerTag = (TextView) convertView.findViewById(R.id.topic_general_tag_manager);
            holder.tagText = (TextView) convertView.findViewById(R.id.topic_general_tag_tag);
            holder.senderImage = (ImageView) convertView.findViewById(R.id.topic_general_sender_image);
            holder.pictures = ((GridView) convertView.findViewById(R.id.topic_general_pictures));
            holder.bestTag = (TextView) convertView.findViewById(R.id.topic_general_tag_best);
            holder.pictureAdapter = new PictureGridAdapter<TopicPostPictureModel>(context);
            holder.pictures.setAdapter(holder.pictureAdapter);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // 设置显示数据
        ImageLoadHelper.displayImageAlt(item.senderPicture, holder.senderImage);
        // Both branches set the visibility and colour because a recycled row may still show the
        // previous post's admin state. The role checks and tag setters below reset their views the
        // same way.
        if ("SYSTEM_ADMIN".equals(item.senderRole)) {
            holder.adminTag.setVisibility(View.VISIBLE);
            holder.senderName.setTextColor(mainColor);
        } else {
            holder.adminTag.setVisibility(View.GONE);
            holder.senderName.setTextColor(black50Color);
        }
        if ("GROUP_MANAGER".equals(item.senderRole)) {
            holder.managerTag.setVisibility(View.VISIBLE);
        } else {
            holder.managerTag.setVisibility(View.GONE);
        }
        ViewUtils.setVisible(holder.bestTag, item.best);
        // The title gets eight leading spaces only while the best tag is visible, so ordinary
        // titles start at the left edge.
        if (item.best) {
            ViewUtils.setTextOrHide(holder.title, "        " + item.title); // 空格占位
        } else {
            ViewUtils.setTextOrHide(holder.title, item.title);
        }

        if (StringUtils.isEmptyText((CharSequence) item.tags)) {
            holder.tagText.setVisibility(View.GONE);
        } else {
            holder.tagText.setVisibility(View.VISIBLE);
            holder.tagText.setText(item.tags);
        }

        ViewUtils.setTextOrHide(holder.content, item.content);
        holder.senderName.setText(item.senderName);
        // Posts appended with POST_CREATE show createTime; any other order, including the null
        // left when no order was ever given, shows updateTime.
        long createTime = order == TopicPostOrder.POST_CREATE ? item.createTime : item.updateTime;
        holder.sendTime.setText(DateUtils.formatTime(createTime));
        holder.replyCount.setText(item.commentCount + "");
        // Every item has a cache entry after updateData, possibly an empty list, so the grid is
        // refilled even for posts without pictures.
        holder.pictureAdapter.setItems(pictureCache.get(item.id));

        // 注册事件
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.onPostClick(item);
            }

        });

        // Without a listener no handler is set here, so a recycled row keeps any handler it was
        // given earlier.
        if (null != longClickListener) {
            holder.container.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    longClickListener.onPostLongClick(item);
                    return true;
                }

            });
        }
        return convertView;
    }

    public interface OnPostClickListener {
        public void onPostClick(TopicPostSimpleDTO post);
    }

    public interface OnPostLongClickListener {
        public void onPostLongClick(TopicPostSimpleDTO post);
    }
}
