/*
 * Shows a topic group's posts as list rows and supports paging. setPosts fills or extends the
 * list, getLastPostId gives the timestamp the next page starts from, and updatePost swaps one
 * edited post in place. The order last passed to setPosts decides whether getView shows each row's
 * create time or update time, so it should match the order given to getLastPostId. Each row's
 * picture grid gets its own PictureGridAdapter once, when the row is inflated, and is refilled on
 * every bind.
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

import java.util.ArrayList;
import java.util.List;

import torvafen.android.adapter.PictureGridAdapter;
import torvafen.android.db.po.topic.TopicPost;
import torvafen.android.db.po.topic.TopicPostPictureModel;
import torvafen.android.db.po.topic.TopicPostSenderRole;
import torvafen.android.helper.ImageLoadHelper;
import torvafen.android.libary.types.po.TopicPostOrder;
import torvafen.android.libary.utils.DateUtils;
import torvafen.android.libary.utils.ListUtils;
import torvafen.android.libary.utils.ViewUtils;
import torvafen.android.ui.adapter.BaseListAdapter;

/**
 * Ordinary posts of a topic group (TopicGroupIndexActivity), in rows of adapter_general_post.
 * Taps go to the listener.
 */
public class GeneralPostAdapter extends BaseListAdapter<TopicPost> {

    /**
     * May be null; taps on a row are then ignored.
     */
    private final TopicGroupIndexActivity.TopicPostListener listener;
    /**
     * The last non-null order given to setPosts. Until one arrives it is null, which fails the
     * POST_CREATE test in getView, so rows show updateTime.
     */
    private TopicPostOrder order;

    public GeneralPostAdapter(Context context, TopicGroupIndexActivity.TopicPostListener listener) {
        super(context);
        this.listener = listener;
    }

    /**
     * Appends or replaces the posts. A null order keeps the previous one.
     */
    public void setPosts(List<TopicPost> posts, boolean append, TopicPostOrder order) {
        if (order != null) {
            this.order = order;
        }
        if (!append) {
            // The list is replaced before adding. A call with append false and null posts
            // therefore leaves the adapter empty rather than unchanged.
            list = new ArrayList<TopicPost>();
        }
        if (posts != null) {
            list.addAll(posts);
        }
        notifyDataSetChanged();
    }

    /**
     * The time the next page starts from: the last post's create time in POST_CREATE order, its
     * update time otherwise; 0 with no posts.
     */
    public long getLastPostId(TopicPostOrder order) {
        if (ListUtils.isEmpty(list)) {
            return 0;
        }
        TopicPost last = list.get(list.size() - 1);
        // Uses the order argument, not the stored field. If a caller asks with another order than
        // the rows were loaded with, it gets the other timestamp of the same last post.
        return order == TopicPostOrder.POST_CREATE ? last.createTime : last.updateTime;
    }

    /**
     * Replaces the post with the same id, if there is one.
     */
    public void updatePost(TopicPost post) {
        if (post == null) {
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            // Only the first post with a matching id is replaced. The adapter is refreshed only on
            // a match, so an unknown post changes nothing and triggers no redraw.
            if (list.get(i).getId() == post.getId()) {
                list.set(i, post);
                notifyDataSetChanged();
                return;
            }
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final TopicPost post = list.get(position);
        // The grid adapter is attached only when a row is first inflated. Recycled rows keep it,
        // which is what the PictureGridAdapter cast further down relies on.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_general_post, parent, false);
            GridView pictures = (GridView) convertView.findViewById(R.id.topic_general_pictures);
            pictures.setAdapter(new PictureGridAdapter<TopicPostPictureModel>(context));
        }
        ImageLoadHelper.displayImageAlt(post.senderPicture,
                (ImageView) convertView.findViewById(R.id.topic_general_sender_image));
        // senderRole holds one value, so at most one of the admin and manager tags shows; both
        // stay hidden for any other role.
        ViewUtils.setVisible(convertView.findViewById(R.id.topic_general_tag_admin),
                post.senderRole == TopicPostSenderRole.SYSTEM_ADMIN);
        ViewUtils.setVisible(convertView.findViewById(R.id.topic_general_tag_manager),
                post.senderRole == TopicPostSenderRole.GROUP_MANAGER);
        ViewUtils.setVisible(convertView.findViewById(R.id.topic_general_tag_best), post.best);
        ViewUtils.setTextOrHide((TextView) convertView.findViewById(R.id.topic_general_tag_tag), post.tags);
        ViewUtils.setTextOrHide((TextView) convertView.findViewById(R.id.topic_general_title), post.title);
        ViewUtils.setTextOrHide((TextView) convertView.findViewById(R.id.topic_general_content), post.content);
        ((TextView) convertView.findViewById(R.id.topic_general_sender_name)).setText(post.senderName);
        ((TextView) convertView.findViewById(R.id.topic_general_send_time)).setText(DateUtils.formatTime(
                order == TopicPostOrder.POST_CREATE ? post.createTime : post.updateTime));
        ((TextView) convertView.findViewById(R.id.topic_post_reply_count)).setText(post.commentCount + "");
        // Refilled on every bind, so a recycled row never keeps the previous post's pictures.
        GridView pictures = (GridView) convertView.findViewById(R.id.topic_general_pictures);
        ((PictureGridAdapter<TopicPostPictureModel>) pictures.getAdapter()).setItems(post.imageTextList);
        // A new listener is set on each bind so it captures this row's post. Otherwise a recycled
        // view would report the post it was last bound to.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPostSelected(post);
                }
            }
        });
        return convertView;
    }
}
