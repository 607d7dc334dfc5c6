/*
 * Shows a title, a content text, a preview area and six share buttons in the base dialog's panel,
 * and routes their clicks to two callbacks set by the caller. The title and content are fixed in
 * the constructor, and views are built when super.initViews() runs. A share click reports a
 * ShareType to the share callback and then passes the click on to the base class. A preview click
 * calls only the preview callback.
 */
package torvafen.android.libary.view.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import torvafen.android.libary.R;

public class UserBonusActionsDialog extends BaseActionsDialog {

    public interface ActionPreviewCallback {

        /**
         * called when the preview area is clicked
         */
        void onPreview();

    }

    /**
     * It is called without a null check when the preview area is clicked, so it must be set before
     * the user can tap that area.
     */
    private ActionPreviewCallback previewCallback;

    private String mTitle;

    private String mContent;

    public UserBonusActionsDialog(Context context, String title, String content) {
        super(context);
        mTitle = title;
        mContent = content;
        // The text fields are assigned before this call, so any view setup it starts can read
        // them.
        super.initViews();
    }

    /**
     * call back for share listener, can not be null
     */
    private TopicPostActionsDialog.ActionShareCallback shareCallback;

    @Override
    protected void initDataView() {
        // The layout is attached straight to mPanel, so each later lookup searches the panel.
        LayoutInflater.from(mContext).inflate(R.layout.view_userbonus_actions, mPanel, true);
        TextView titleTextView = (TextView) mPanel.findViewById(R.id.bonus_title);
        TextView contentTextView = (TextView) mPanel.findViewById(R.id.bonus_content);

        titleTextView.setText(mTitle);
        contentTextView.setText(mContent);

        mPanel.findViewById(R.id.recm_preview_layout).setOnClickListener(this);

        mPanel.findViewById(R.id.button_share_webchat_friend).setOnClickListener(this);
        mPanel.findViewById(R.id.button_share_webchat_circle).setOnClickListener(this);
        mPanel.findViewById(R.id.button_share_weibo).setOnClickListener(this);
        mPanel.findViewById(R.id.button_share_sms).setOnClickListener(this);
        mPanel.findViewById(R.id.button_share_qq_friend).setOnClickListener(this);
        mPanel.findViewById(R.id.button_share_qzone).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The six share ids each map to one ShareType and then fall through to super.onClick. Ids
        // not listed here go straight to the base class.
        if (v.getId() == R.id.button_share_webchat_friend) {
            shareCallback.onShare(ShareSelectDialog.ShareType.WEIXIN_FRIEND);
        } else if (v.getId() == R.id.button_share_webchat_circle) {
            shareCallback.onShare(ShareSelectDialog.ShareType.WEIXIN_CIRCLE);
        } else if (v.getId() == R.id.button_share_weibo) {
            shareCallback.onShare(ShareSelectDialog.ShareType.SINA_WEIBO);
        } else if (v.getId() == R.id.button_share_sms) {
            shareCallback.onShare(ShareSelectDialog.ShareType.SYS_SMS);
        } else if (v.getId() == R.id.button_share_qq_friend) {
            shareCallback.onShare(ShareSelectDialog.ShareType.QQ_FRIEND);
        } else if (v.getId() == R.id.button_share_qzone) {
            shareCallback.onShare(ShareSelectDialog.ShareType.QQ_ZONE);
        } else if (v.getId() == R.id.recm_preview_layout) {
            this.previewCallback.onPreview();
            // Returning early keeps super.onClick from running for the preview area.
            return;
        }
        super.onClick(v);
    }

    @Override
    protected void dismissChild() {
        // nothing
    }

    public void setShareCallback(TopicPostActionsDialog.ActionShareCallback shareCallback) {
        this.shareCallback = shareCallback;
    }

    public void setPreviewCallback(ActionPreviewCallback previewCallback) {
        this.previewCallback = previewCallback;
    }

    /**
     * Any view id in the panel can be passed; GONE also frees the view's layout space, and an id
     * that is not found is ignored.
     */
    public void hideButtonToRes(int resId) {
        View v = mPanel.findViewById(resId);
        if (v != null) {
            v.setVisibility(View.GONE);
        }
    }
}
