/*
 * Shows a list of followed users, each row with a picture, a name, a description and a pair of
 * follow/unfollow buttons, inside an Android ListView-style adapter. Rows are built in getView,
 * which reuses recycled row views through a tag-stored view holder. Button taps are reported
 * through OnAttentionActionListener and row taps open the user's card. updateItem swaps in a
 * changed entry at the same index and redraws the list. The package-private items list and userId
 * are shared with same-package code: getView reads userId to hide both buttons on the viewer's own
 * row.
 */
package torvafen.android.activity.discover;


import torvafen.android.activity.R;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import torvafen.android.activity.common.UserCardActivity;
import torvafen.android.db.po.UserAttentionPO;
import torvafen.android.helper.ImageLoadHelper;
import torvafen.android.libary.utils.StringUtils;
import torvafen.android.libary.utils.ViewUtils;

public final class UserAttentionAdapter extends BaseAdapter {

    /**
     * Called with the new state the user asked for: true to follow and false to unfollow.
     */
    public interface OnAttentionActionListener {
        void onFollowStateChange(UserAttentionPO item, boolean followState);
    }

    /**
     * Package-private and backing every position-based method, so anything assigned or added here
     * shows after a notifyDataSetChanged call.
     */
    List<UserAttentionPO> items = new ArrayList<>();
    private Context context;
    /**
     * Id of the viewing user; defaults to 0 and nothing in this class assigns it, so with no
     * assignment the hide-buttons branch in getView only matches an entry whose id is 0.
     */
    long userId;
    private OnAttentionActionListener listener;

    public UserAttentionAdapter(Context context, OnAttentionActionListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Matches entries only by attentionUserId, so the argument may be a new object carrying fresh
     * follow state for the same user; an empty list or an unknown id leaves the list unchanged and
     * triggers no redraw.
     */
    public final void updateItem(UserAttentionPO item) {
        if (!StringUtils.isEmpty(this.items)) {
            int position = -1;
            Iterator<UserAttentionPO> iterator = this.items.iterator();
            while (iterator.hasNext()) {
                UserAttentionPO po = iterator.next();
                if (po.attentionUserId == item.attentionUserId) {
                    position = this.items.indexOf(po);
                    break;
                }
            }
            if (position != -1) {
                // Remove then add at the same index keeps the row in place; for example a match at
                // index 3 ends up at index 3 again.
                this.items.remove(position);
                this.items.add(position, item);
                notifyDataSetChanged();
            }
        }
    }

    @Override
    public final int getCount() {
        return this.items.size();
    }

    @Override
    public final Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // Ids are just positions, so they change when items shift.
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        AttentionViewHolder holder;
        // A null convertView means no recycled row is available, so the holder is created and
        // stored as the view's tag; recycled rows fetch it back instead of calling findViewById
        // again.
        if (convertView == null) {
            holder = new AttentionViewHolder();
            convertView = LayoutInflater.from(this.context).inflate(R.layout.adapter_attention_recm_list, parent, false);
            holder.picture = (ImageView) convertView.findViewById(R.id.group_item_img);
            holder.title = (TextView) convertView.findViewById(R.id.group_item_title);
            holder.content = (TextView) convertView.findViewById(R.id.group_item_content);
            holder.followedState = (TextView) convertView.findViewById(R.id.mFollowedState);
            holder.unFollowedState = (TextView) convertView.findViewById(R.id.mUnFollowState);
            convertView.setTag(holder);
        } else {
            holder = (AttentionViewHolder) convertView.getTag();
        }
        final UserAttentionPO attentionItem = this.items.get(position);
        ImageLoadHelper.displayImageAlt(attentionItem.attentionUserPicture, holder.picture);
        holder.title.setText(attentionItem.attentionUserName);
        holder.content.setText(attentionItem.attentionDescription);
        // Exactly one follow button shows for other users: follow true shows followedState, false
        // shows unFollowedState. The viewer's own entry shows neither.
        if (this.userId != attentionItem.attentionUserId) {
            ViewUtils.setVisible(holder.followedState, attentionItem.follow);
            ViewUtils.setVisible(holder.unFollowedState, !attentionItem.follow);
        } else {
            ViewUtils.setVisible(holder.followedState, false);
            ViewUtils.setVisible(holder.unFollowedState, false);
        }
        // Listeners are set again on every bind because a recycled row would otherwise still point
        // at the entry it showed before.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                UserCardActivity.start(UserAttentionAdapter.this.context, attentionItem.attentionUserId);
            }
        });
        // Tapping the "followed" button asks to unfollow, so it passes false; the "unfollowed"
        // button below passes true.
        holder.followedState.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                UserAttentionAdapter.this.listener.onFollowStateChange(attentionItem, false);
            }
        });
        holder.unFollowedState.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                UserAttentionAdapter.this.listener.onFollowStateChange(attentionItem, true);
            }
        });
        return convertView;
    }

    private static final class AttentionViewHolder {
        ImageView picture;
        TextView title;
        TextView content;
        TextView followedState;
        TextView unFollowedState;

        private AttentionViewHolder() {
        }
    }
}
