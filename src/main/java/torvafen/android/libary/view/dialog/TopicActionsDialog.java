/*
 * Shows a bottom panel of fixed share buttons, a delete button and three SlipButton switches, and
 * forwards the tapped share target to an OnChannelSelectedListener. initContent inflates
 * view_topic_actions into panel, sets the switches from fields and registers the dialog itself as
 * click listener for six share buttons and delete. onClick maps the view id to a ShareChannel,
 * then hands the click to BaseBottomDialog. The constructor stores the listener and does not
 * present the dialog itself.
 */
package torvafen.android.libary.view.dialog;


import torvafen.android.libary.R;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import torvafen.android.libary.utils.ViewUtils;
import torvafen.android.libary.view.SlipButton;
import torvafen.android.libary.view.dialog.ShareSelectDialog.ShareChannel;

public final class TopicActionsDialog extends BaseBottomDialog {

    private OnChannelSelectedListener channelListener;
    private View deleteButton;
    private View reverseButton;
    private SlipButton senderOnlySwitch, imageOnlySwitch, orderSwitch;
    /**
     * Private and not assigned anywhere in this class, so all four stay false: the switches start
     * unchecked and setInvisible receives false.
     */
    private boolean deleteVisible, senderOnlyChecked, imageOnlyChecked, orderChecked;

    /**
     * The protected constructor limits creation to this package and subclasses.
     */
    protected TopicActionsDialog(Context context, OnChannelSelectedListener channelListener) {
        super(context);
        this.channelListener = channelListener;
    }

    @Override
    protected void initContent() {
        LayoutInflater.from(context).inflate(R.layout.view_topic_actions, panel, true);
        deleteButton = panel.findViewById(R.id.topic_action_delete);
        reverseButton = panel.findViewById(R.id.topic_action_reverse);
        senderOnlySwitch = (SlipButton) panel.findViewById(R.id.topic_action_sender_only);
        imageOnlySwitch = (SlipButton) panel.findViewById(R.id.topic_action_image_only);
        orderSwitch = (SlipButton) panel.findViewById(R.id.topic_action_order);

        senderOnlySwitch.setChecked(this.senderOnlyChecked);
        imageOnlySwitch.setChecked(this.imageOnlyChecked);
        orderSwitch.setChecked(this.orderChecked);

        // Passing this works because the dialog handles clicks in onClick, where each id
        // registered here has a matching branch.
        panel.findViewById(R.id.button_share_webchat_friend).setOnClickListener(this);
        panel.findViewById(R.id.button_share_webchat_circle).setOnClickListener(this);
        panel.findViewById(R.id.button_share_weibo).setOnClickListener(this);
        panel.findViewById(R.id.button_share_qq_friend).setOnClickListener(this);
        panel.findViewById(R.id.button_share_qzone).setOnClickListener(this);
        panel.findViewById(R.id.share_zone_inside).setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        ViewUtils.setInvisible(deleteButton, this.deleteVisible);
    }

    @Override
    protected final void onPreDismiss() {
       // 读取开关状态，暂未使用
       boolean senderOnly = this.senderOnlySwitch.checked;
       boolean imageOnly = this.imageOnlySwitch.checked;
       boolean order = this.orderSwitch.checked;
    }
    
    @Override
    public  final void onClick(View v) {
        // Ids are compared one at a time; the delete branch sends nothing, and super.onClick runs
        // after every click, matched or not.
        if (v.getId() == R.id.button_share_webchat_friend) {// 微信好友
            channelListener.onChannelSelected(ShareChannel.WEIXIN_FRIEND);
        } else if (v.getId() == R.id.button_share_webchat_circle) {//微信朋友圈
            channelListener.onChannelSelected(ShareChannel.WEIXIN_CIRCLE);
        } else if (v.getId() == R.id.button_share_weibo) {//新浪微博
            channelListener.onChannelSelected(ShareChannel.SINA_WEIBO);
        } else if (v.getId() == R.id.topic_action_delete) {//删除
        }else if(v.getId() == R.id.button_share_qq_friend){//手机QQ好友
            channelListener.onChannelSelected(ShareChannel.QQ_FRIEND);
        }else if(v.getId() == R.id.button_share_qzone){//QQ空间
            channelListener.onChannelSelected(ShareChannel.QQ_ZONE);
        }else if(v.getId() == R.id.share_zone_inside){//圈内分享
             channelListener.onChannelSelected(ShareChannel.ZONE_INSIDE);
        }
        super.onClick(v);
    }
    
    /**
     * Also the callback type of ShareSelectDialog, whose grid cells report through it.
     */
    public interface OnChannelSelectedListener {
        public void onChannelSelected(ShareSelectDialog.ShareChannel shareChannel);
    }

}
