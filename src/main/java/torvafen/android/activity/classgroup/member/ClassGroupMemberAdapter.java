package torvafen.android.activity.classgroup.member;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvafen.http.model.ChatGroupUserModel;

import torvafen.android.activity.R;
import torvafen.android.adapter.base.BaseListAdapter;
import torvafen.android.helper.ImageLoadHelper;

/** The members of a group chat in ChatInfoActivity's grid: picture and name; a tap reports the member. */
public final class ClassGroupMemberAdapter extends BaseListAdapter<ChatGroupUserModel> {

    public interface OnMemberClickListener {
        void onMemberClick(ChatGroupUserModel member);
    }

    final OnMemberClickListener listener;

    public ClassGroupMemberAdapter(Context context, OnMemberClickListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_chat_member_item, parent, false);
        }
        final ChatGroupUserModel member = items.get(position);
        ((TextView) convertView.findViewById(R.id.chat_member_name)).setText(member.userName);
        ImageLoadHelper.displayImageAlt(member.userPicture, (ImageView) convertView.findViewById(R.id.chat_member_picture));
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onMemberClick(member);
            }
        });
        return convertView;
    }
}
