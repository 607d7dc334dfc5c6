/*
 * Adapter for a list of replies that puts new replies at the top and removes them by id. getView
 * binds a reused ViewHolder, colours the sender name by sender type, prefixes the replied-to
 * user's name, and makes the avatar open that sender's user card. Unless readOnly, a row tap on
 * the user's own reply asks to confirm deletion; on someone else's reply the teacher version
 * offers reply or delete, and other versions start a reply at once. listener, readOnly,
 * currentUserId and fragmentManager are public fields the host must set before rows are tapped.
 */
package torvafen.android.activity.classgroup;

import android.app.FragmentManager;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvafen.hedone.model.ReplyDTO;

import java.util.ArrayList;
import java.util.List;

import torvafen.android.activity.R;
import torvafen.android.activity.common.UserCardActivity;
import torvafen.android.adapter.base.BaseListAdapter;
import torvafen.android.helper.ImageLoadHelper;
import torvafen.android.libary.types.VersionDefine;
import torvafen.android.libary.utils.DateUtils;
import torvafen.android.libary.view.ActionListDialog;
import torvafen.android.libary.view.PromptDialog;

public final class ReplyListAdapter extends BaseListAdapter<ReplyDTO> {
    
    /**
     * The adapter only reports these actions; it does not remove a row itself when deleteReply is
     * called.
     */
    public interface ReplyListener {
        public void deleteReply(long replyId);
        public void replyToUser(long replyToUserId,String replyToName);
    }
    
    public ReplyListener listener;
    /**
     * Checked both when a row is bound and again when it is tapped.
     */
    public boolean readOnly;
    public long currentUserId;
    public FragmentManager fragmentManager;
    
    public ReplyListAdapter(Context context) {
        super(context);
    }
    
    /**
     * Inserting at index 0 puts the newest reply first; the list is created on first use.
     */
    public final void addReply(ReplyDTO replyDTO){
        if (items == null) {
            items = new ArrayList<ReplyDTO>();
        }
        items.add(0, replyDTO);
        notifyDataSetChanged();
    }
    
    /**
     * Ids of zero or below are ignored, and only the first reply with a matching id is removed.
     */
    public final void removeReply(long replyId){
        if (items != null && replyId > 0) {
            int index = -1;
            for(ReplyDTO i : items){
                if(i.id == replyId){
                    index = items.indexOf(i);
                    break;
                }
            }
            if (index != -1) {
                items.remove(index);
                notifyDataSetChanged();
            }
        }
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_class_moment_reply, parent, false);
            holder = new ViewHolder();
            holder.container = convertView.findViewById(R.id.mContainerView);
            holder.userName = (TextView)convertView.findViewById(R.id.mUserName);
            holder.sendTime = (TextView)convertView.findViewById(R.id.mSendTime);
            holder.userPicture = (ImageView)convertView.findViewById(R.id.mUserPicture);
            holder.content = (TextView)convertView.findViewById(R.id.mContent);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }
        // Relies on items being non-null for any position the list asks for.
        final ReplyDTO reply = items.get(position);
        holder.userName.setText(reply.senderName);
        // sender type 2 is shown highlighted
        boolean isTeacher = (reply.senderType == 2) ? true : false;
        holder.userName.setTextColor((isTeacher) ? context.getResources().getColor(R.color.orange_color)
                : context.getResources().getColor(R.color.black_50));
        holder.sendTime.setText(DateUtils.formatTime(reply.updateTime));
        ImageLoadHelper.displayImageAlt(reply.senderIcon, holder.userPicture);
        // When a reply targets a user, the formatted notice_reply_format text with that user's
        // name is placed directly before the content with no separator.
        if(reply.repliedUserId > 0){
            final String content = context.getString(R.string.notice_reply_format,reply.repliedUserName);
            final String sp = content + reply.content;
            holder.content.setText(sp);
        }else{
            holder.content.setText(reply.content);
        }
        // Listeners are set on every bind because views are reused for different replies.
        holder.userPicture.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                UserCardActivity.start(context, reply.senderId);

            }
        });
        if(!readOnly){
            holder.container.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    // The user's own reply can only be deleted, after confirmation.
                    if(reply.senderId == currentUserId && !readOnly){
                        PromptDialog.showWithListeners(fragmentManager, new PromptDialog.PromptListener() {

                            @Override
                            public void onConfirm() {
                                listener.deleteReply(reply.id);
                            }
                        }, null, context.getString(R.string.dialog_alert_title), context.getString(R.string.delete_reply_tip), R.string.ok, R.string.cancel);
                        
                    }else{
                        // Items 1 and 2 built here are the values matched in onSelected: 1 replies
                        // to the sender, 2 asks to confirm deleting the reply.
                        if(VersionDefine.isTeacherVersion()){
                            final List<String> titles = new ArrayList<String>();
                            titles.add(ActionListDialog.buildItem("回复TA", 1));
                            titles.add(ActionListDialog.buildItem("删除此回复", 2));
                            new ActionListDialog(context, titles, new ActionListDialog.ChildSelectListener() {
                                
                                @Override
                                public void onSelected(int nSelected) {
                                    if(nSelected == 1){
                                        listener.replyToUser(reply.senderId,reply.senderName);
                                    }else if(nSelected == 2){
                                        PromptDialog.showWithListeners(fragmentManager, new PromptDialog.PromptListener() {
                                            @Override
                                            public void onConfirm() {
                                                listener.deleteReply(reply.id);
                                            }
                                        }, null, context.getString(R.string.dialog_alert_title), context.getString(R.string.delete_reply_tip), R.string.ok, R.string.cancel);
                                    }
                                }
                            }, "操作");
                        }else{
                            // Outside the teacher version, tapping someone else's reply starts a
                            // reply directly.
                            listener.replyToUser(reply.senderId,reply.senderName);
                        }
                        
                    }
                }
            });
        }
        
        return convertView;
    }

    /**
     * Caches the row's child views in the row tag so recycled rows skip findViewById.
     */
    final static class ViewHolder {
        View container;
        TextView userName;
        TextView sendTime;
        ImageView userPicture;
        TextView content;
    }
}
