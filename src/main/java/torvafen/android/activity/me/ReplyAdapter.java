/*
 * Feeds a ListView with UserReply rows. The count comes from dataList, and each row shows the
 * reply's content and the title of what it answered. A long press passes that row's reply to
 * listener when one is set. dataList, listener and user are public fields that the owner assigns
 * directly.
 */
package torvafen.android.activity.me;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import torvafen.android.activity.R;
import torvafen.android.db.po.UserReply;
import torvafen.android.db.table.UserProfile;

/**
 * A user's replies (UserReplyFragment): each row shows the reply and what it answered; a long
 * press hands the reply to listener (its actions, such as delete).
 */
public class ReplyAdapter extends BaseAdapter {

    public interface ReplyActionListener {
        void onReplyAction(UserReply reply);
    }

    private final Context context;
    public List<UserReply> dataList = new ArrayList<UserReply>();
    public ReplyActionListener listener;
    /**
     * Whose replies these are.
     */
    public UserProfile user;

    public ReplyAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null dataList counts as empty. getItem, getItemId and getView index dataList directly,
        // so they rely on being called only for positions below this count.
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return dataList.get(position).id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is. Both texts and the long-press listener are set again
        // on every call, so a reused view never keeps another reply's data.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_user_reply, parent, false);
        }
        final UserReply reply = dataList.get(position);
        ((TextView) convertView.findViewById(R.id.user_reply_content)).setText(reply.content);
        ((TextView) convertView.findViewById(R.id.user_reply_title)).setText(reply.dataTitle);
        // Returning false when no listener is set leaves the long press unconsumed, so default
        // long-press handling can still run.
        convertView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (listener != null) {
                    listener.onReplyAction(reply);
                }
                return listener != null;
            }
        });
        return convertView;
    }
}
