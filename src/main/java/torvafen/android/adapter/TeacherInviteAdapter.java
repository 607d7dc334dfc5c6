/*
 * Lists teacher invitations with the invitee's name and phone. A long press on a row offers resend
 * or delete and passes the choice to InviteActionListener, and tapping the phone opens the dialer
 * with its digits.
 */
package torvafen.android.adapter;


import torvafen.android.activity.R;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torvafen.http.model.TeacherInviteModel;

import java.util.regex.Pattern;

import torvafen.android.adapter.base.BaseListAdapter;
import torvafen.android.libary.view.ActionListDialog;

/**
 * 邀请老师的邀请列表
 */
public final class TeacherInviteAdapter extends BaseListAdapter<TeacherInviteModel> {
    private InviteActionListener listener;

    public TeacherInviteAdapter(Context context, InviteActionListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
    }

    @Override
    public final View getView(final int position, View view, ViewGroup viewGroup) {
        InviteViewHolder viewHolder = null;
        // The row is rebound on every call, so both listeners capture the invitation at this
        // position.
        final TeacherInviteModel invite = this.items.get(position);

        if (view == null) {
            viewHolder = new InviteViewHolder();
            // Inflated without a parent, so the root layout parameters from the XML are not
            // applied.
            view = this.inflater.inflate(R.layout.adapter_class_member_invite, null);
            viewHolder.name = (TextView) view.findViewById(R.id.user_name);
            viewHolder.phone = (TextView) view.findViewById(R.id.user_phone);
            viewHolder.container =  view.findViewById(R.id.container_view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (InviteViewHolder) view.getTag();
        }

        viewHolder.name.setText(invite.inviteeUserName);
        viewHolder.phone.setText(invite.inviteePhone);

        viewHolder.container.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                String[] actionItems = new String[]{"重发邀请::1", "删除邀请::2"};
                new ActionListDialog(context, actionItems, new ActionListDialog.ChildSelectListener() {
                    @Override
                    public void onMenuItemSelected(int which) {
                        // A which of 1 reaches the listener as "resend" and 2 as "cancel"; any
                        // other value does nothing.
                        if (which == 1) {
                            listener.onInviteAction(invite, "resend");
                        } else if (which == 2) {
                            listener.onInviteAction(invite, "cancel");
                        }
                    }
                }, "操作");
                // Returning false reports the long press as not handled.
                return false;
            }
        });

        viewHolder.phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String number = invite.inviteePhone;
                // Every non-digit, including spaces, dashes and a leading plus, is removed before
                // the tel: URI is built, so "(010) 555-01" dials 01055501; the dialer opens with
                // the number but does not place the call.
                Intent intent = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + Pattern.compile("[^0-9]").matcher(number).replaceAll("").trim()));
                context.startActivity(intent);
            }
        });
        return view;
    }

    private static final class InviteViewHolder {
        TextView name;
        TextView phone;
        View container;

        private InviteViewHolder() {
        }
    }

    /**
     * Receives the invitation and an action string, "resend" or "cancel", from the long-press
     * menu.
     */
    public interface InviteActionListener {
        void onInviteAction(TeacherInviteModel teacherInviteModel, String action);
    }
}
