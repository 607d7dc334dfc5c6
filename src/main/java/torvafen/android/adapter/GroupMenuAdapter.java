/*
 * Shows group menu entries with an icon chosen by menu type, a title, content, an optional time
 * and an unread badge, and reports row taps to a GroupMenuClickListener. It keeps its own public
 * menus list and overrides getCount, getItem and getItemId to use that list. Child views are found
 * through ViewHolders.findViewCached on each bind.
 */
package torvafen.android.adapter;


import torvafen.android.activity.R;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;
import java.util.Locale;

import torvafen.android.adapter.base.BaseListAdapter;
import torvafen.android.db.table.GroupMenu;

public final class GroupMenuAdapter extends BaseListAdapter<GroupMenu> {
    private GroupMenuClickListener listener;
    /**
     * May be null, which getCount reports as empty; getView and getItem read it without a check
     * and rely on that.
     */
    public List<GroupMenu> menus = null;

    public interface GroupMenuClickListener {
        void onMenuClick(GroupMenu groupMenu);
    }

    public GroupMenuAdapter(Context context, GroupMenuClickListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public final int getCount() {
        return this.menus == null ? 0 : this.menus.size();
    }

    @Override
    public final Object getItem(int position) {
        return this.menus.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.adapter_group_list, null);
        }
        ImageView groupImg = (ImageView) ViewHolders.findViewCached(convertView, R.id.group_item_img);
        TextView titleText = (TextView) ViewHolders.findViewCached(convertView, R.id.group_item_title);
        TextView contentText = (TextView) ViewHolders.findViewCached(convertView, R.id.group_item_content);
        TextView timeText = (TextView) ViewHolders.findViewCached(convertView, R.id.group_item_time);
        TextView notification = (TextView) ViewHolders.findViewCached(convertView, R.id.text_msg_tip);
        final GroupMenu menu = this.menus.get(position);
        String packageName = this.context.getApplicationInfo().packageName;
        // The drawable is looked up by name: a type whose string form is "ABC" gives
        // "group_menu_abc". Locale.US keeps the lower-casing the same whatever the device
        // language, and getIdentifier returns 0 when no such drawable exists.
        int id = this.context.getResources().getIdentifier("group_menu_" + menu.getMenuType().toString().toLowerCase(Locale.US), "drawable", packageName);
        groupImg.setImageResource(id);
        titleText.setText(menu.getTitle());
        contentText.setText(menu.getContent());
        if (menu.getTimeString() != null) {
            timeText.setVisibility(View.VISIBLE);
            timeText.setText(menu.getTimeString());
        } else {
            // INVISIBLE keeps the time slot's space even when there is no time to show.
            timeText.setVisibility(View.INVISIBLE);
            timeText.setText(menu.getTimeString());
        }
        int NotificationCount = menu.getNotificationCount();
        // The badge is capped at 99, e.g. 150 shows "99". Zero or below hides it.
        if (NotificationCount > 0) {
            notification.setVisibility(View.VISIBLE);
            if (NotificationCount > 99) {
                NotificationCount = 99;
            }
            notification.setText(String.valueOf(NotificationCount));
        } else {
            notification.setVisibility(View.GONE);
        }
        // The listener may be null; a tap then does nothing.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (GroupMenuAdapter.this.listener != null) {
                    GroupMenuAdapter.this.listener.onMenuClick(menu);
                }
            }
        });
        return convertView;
    }
}
