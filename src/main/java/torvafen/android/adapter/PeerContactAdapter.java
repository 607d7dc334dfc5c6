/*
 * Feeds grouped contacts to a pinned-header list, where each GroupedPeerContact is a section
 * titled by its groupName and holding its datas as rows. Section and row counts come from groups.
 * Row views show a portrait, a name and a description, and tapping a row opens UserCardActivity
 * for that user.
 */
package torvafen.android.adapter;


import torvafen.android.activity.R;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import torvafen.android.activity.common.UserCardActivity;
import torvafen.android.db.po.relation.ChatContactsUserModel;
import torvafen.android.db.po.relation.GroupedPeerContact;
import torvafen.android.helper.ImageLoadHelper;
import torvafen.android.libary.utils.device.DeviceUtils;
import torvafen.android.libary.view.pinnedheader.PinnedHeaderAdapter;

/**
 * 按分组显示的联系人列表适配器
 */
public final class PeerContactAdapter extends PinnedHeaderAdapter {
    /**
     * Starts null, which getSectionCount reports as zero sections; the other methods index it
     * without a null check.
     */
    public List<GroupedPeerContact> groups = null;
    private Context context;

    private static final class ViewHolder {
        ImageView portrait;
        TextView displayName;
        TextView childName;

        private ViewHolder() {
        }
    }

    public PeerContactAdapter(Context context) {
        this.context = context;
    }

    @Override // torvafen.android.libary.view.pinnedheader.PinnedHeaderAdapter
    public final int getSectionCount() {
        if (this.groups == null) {
            return 0;
        }
        return this.groups.size();
    }

    @Override // torvafen.android.libary.view.pinnedheader.PinnedHeaderAdapter
    public final int computeSectionItemCount(int i) {
        List<ChatContactsUserModel> list = this.groups.get(i).datas;
        if (list == null) {
            return 0;
        }
        return list.size();
    }

    @Override // torvafen.android.libary.view.pinnedheader.PinnedHeaderAdapter
    public final View getItemView(int section, int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // Both section and position must be in range and the group's datas must be non-null, since
        // they are indexed directly.
        final ChatContactsUserModel chatContactsUserModel = this.groups.get(section).datas.get(position);

        // 分组标题是 TextView，不能复用为联系人条目
        if (view == null || (view instanceof TextView)) {
            ViewHolder newHolder = new ViewHolder();
            // Inflated without a parent, so the layout's root parameters are not applied from the
            // list.
            view = LayoutInflater.from(this.context).inflate(R.layout.adapter_class_member_for_peerchat_item, null);
            newHolder.portrait = (ImageView) view.findViewById(R.id.peer_chat_portrait);
            newHolder.displayName = (TextView) view.findViewById(R.id.peer_chat_displayname);
            newHolder.childName = (TextView) view.findViewById(R.id.peer_chat_childname);
            view.setTag(newHolder);
            holder = newHolder;
        } else {
            holder = (ViewHolder) view.getTag();
        }

        if (chatContactsUserModel != null) {
            ImageLoadHelper.displayImageAlt(chatContactsUserModel.getUserPicture(), holder.portrait);
            // An exception from either getter or setText is caught and ignored, so binding still
            // returns the row.
            try {
                holder.displayName.setText(chatContactsUserModel.getUserName());
                holder.childName.setText(chatContactsUserModel.getDesp());
            } catch (Exception e) {
            }
        }
        // Captures this row's contact, so a recycled view opens the card of the contact it now
        // shows.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UserCardActivity.start(context, chatContactsUserModel.getUserId());
            }
        });
        return view;
    }

    @Override // torvafen.android.libary.view.pinnedheader.PinnedHeaderAdapter
    public final View getSectionView(int i) {
        // A new TextView is built on every call with 5 dp horizontal and 2 dp vertical padding, so
        // section headers are never recycled here; getItemView relies on recognising them as
        // TextView instances.
        TextView textView = new TextView(this.context);
        textView.setBackgroundColor(this.context.getResources().getColor(R.color.main_bg_color));
        textView.setTextColor(this.context.getResources().getColor(R.color.black_80));
        textView.setText(this.groups.get(i).groupName);
        textView.setPadding(DeviceUtils.dpToPx(this.context, 5.0f), DeviceUtils.dpToPx(this.context, 2.0f), DeviceUtils.dpToPx(this.context, 5.0f), DeviceUtils.dpToPx(this.context, 2.0f));
        textView.setGravity(Gravity.CENTER);
        return textView;
    }
}
