/*
 * Bottom-sheet dialog that inflates a panel of share and page-action buttons and routes each tap
 * to one of two callbacks. Share-channel buttons go to the OnChannelSelectedListener with a
 * ShareSelectDialog.ShareChannel constant. Copy-url, refresh and open-in-browser go to
 * ShareListener with a ShareAction int. The constructor shows the dialog at once, and initContent
 * makes this dialog the click listener of every button so onClick can dispatch them.
 */
package torvafen.android.libary.view.dialog;


import torvafen.android.libary.R;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

public final class ShareDialog extends BaseBottomDialog {
    private TopicActionsDialog.OnChannelSelectedListener shareListener;
    private ShareListener actionListener;

    /**
     * Both listeners are stored before showWithAnimation runs, so they are in place before any
     * button can be tapped. Neither is checked for null in onClick.
     */
    public ShareDialog(Context context, TopicActionsDialog.OnChannelSelectedListener shareListener, ShareListener actionListener) {
        super(context);
        this.shareListener = shareListener;
        this.actionListener = actionListener;
        super.showWithAnimation();
    }

    @Override
    protected final void onPreDismiss() {
    }

    @Override
    protected final void initContent() {
        // The layout is attached to the base class's panel. Every id looked up below must exist in
        // this layout, or findViewById returns null and the setOnClickListener call throws.
        final View contentView = LayoutInflater.from(context).inflate(R.layout.webview_action_layout, panel, true);
        contentView.findViewById(R.id.button_share_webchat_friend).setOnClickListener(this);
        contentView.findViewById(R.id.button_share_webchat_circle).setOnClickListener(this);
        contentView.findViewById(R.id.button_share_weibo).setOnClickListener(this);
        contentView.findViewById(R.id.button_share_qq_friend).setOnClickListener(this);
        contentView.findViewById(R.id.button_share_qzone).setOnClickListener(this);
        contentView.findViewById(R.id.button_copy_url).setOnClickListener(this);
        contentView.findViewById(R.id.button_refresh).setOnClickListener(this);
        contentView.findViewById(R.id.button_open_in_browser).setOnClickListener(this);
        contentView.findViewById(R.id.share_to_zone_inside).setOnClickListener(this);
    }

    @Override
    public final void onClick(final View v) {
        if (v.getId() == R.id.button_share_webchat_friend) {
            shareListener.onChannelSelected(ShareSelectDialog.ShareChannel.WEIXIN_FRIEND);
        } else if (v.getId() == R.id.button_share_webchat_circle) {
            shareListener.onChannelSelected(ShareSelectDialog.ShareChannel.WEIXIN_CIRCLE);
        } else if (v.getId() == R.id.button_share_weibo) {
            shareListener.onChannelSelected(ShareSelectDialog.ShareChannel.SINA_WEIBO);
        } else if (v.getId() == R.id.button_copy_url) {
            actionListener.onShare(ShareAction.COPY_URL);
        } else if (v.getId() == R.id.button_refresh) {
            actionListener.onShare(ShareAction.REFRESH);
        } else if (v.getId() == R.id.button_open_in_browser) {
            actionListener.onShare(ShareAction.OPEN_IN_BROWSER);
        } else if (v.getId() == R.id.button_share_qq_friend) {
            shareListener.onChannelSelected(ShareSelectDialog.ShareChannel.QQ_FRIEND);
        } else if (v.getId() == R.id.button_share_qzone) {
            shareListener.onChannelSelected(ShareSelectDialog.ShareChannel.QQ_ZONE);
        } else if (v.getId() == R.id.share_to_zone_inside) {
            shareListener.onChannelSelected(ShareSelectDialog.ShareChannel.ZONE_INSIDE);
        }
        super.onClick(v);
    }

    public interface ShareListener {
        void onShare(int action);
    }

    /**
     * Int constants passed to ShareListener.onShare: 1 is copy url, 2 is refresh, 3 is open in
     * browser.
     */
    public static final class ShareAction {
        public static final int COPY_URL = 1;
        public static final int OPEN_IN_BROWSER = 3;
        public static final int REFRESH = 2;
        private static final int[] VALUES = {COPY_URL, REFRESH, OPEN_IN_BROWSER};

        /**
         * Returns a copy, in the order 1, 2, 3, so callers cannot change the shared array.
         */
        public static int[] values() {
            return VALUES.clone();
        }

        protected ShareAction() {
        }
    }
}
