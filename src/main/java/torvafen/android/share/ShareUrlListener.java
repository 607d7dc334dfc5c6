/*
 * Handles a server response carrying a share key: on success it turns the key into a link and
 * opens a channel picker. The choice either starts ShareNativeActivity as a web-view share or goes
 * through the wrapped ShareManager's shareByChannel, using the manager's title, text and image.
 * The chosen channel is written back into the manager, and its image and text are cleared after
 * either path.
 */
package torvafen.android.share;

import android.content.Context;
import android.content.Intent;

import java.net.URI;

import torvafen.android.activity.classgroup.course.ShareNativeActivity;
import torvafen.android.libary.types.HttpUIExecuter;
import torvafen.android.libary.types.Uris;
import torvafen.android.libary.view.dialog.ShareSelectDialog;
import torvafen.android.libary.view.dialog.ShareSelectDialog.ShareChannel;
import torvafen.android.libary.view.dialog.TopicActionsDialog.OnChannelSelectedListener;
import torvafen.android.share.ShareManager.ShareType;

public final class ShareUrlListener implements HttpUIExecuter.ExecuteResultListener {
    final ShareManager manager;

    public ShareUrlListener(ShareManager manager) {
        this.manager = manager;
    }

    @Override
    public void onHttpResult(boolean isSucc, Object result) {
        // The cast happens before the success check; on failure no picker appears.
        String shareId = (String) result;
        if (isSucc) {
            URI uri = Uris.getShareplayUrl(shareId);
            final String shareUrl = uri.toString();
            new ShareSelectDialog(manager.hostActivity, "分享到", new OnChannelSelectedListener() {
                @Override
                public void onChannelSelected(ShareChannel channel) {
                    manager.shareChannel = channel;
                    if (manager.shareChannel == ShareChannel.ZONE_INSIDE) {
                        launchWebViewShareActivity(manager.shareDataId, manager.shareType, manager.shareTitle, manager.shareContent, shareUrl);
                    } else {
                        manager.shareByChannel(manager.shareChannel, shareUrl, manager.shareTitle, manager.shareContent, manager.bitmap, manager.bitmapUrl);
                    }

                    // 清空分享数据
                    manager.bitmapUrl = null;
                    // Clearing runs after the in-app path too, so the manager needs fresh values
                    // before another share.
                    manager.bitmap = null;
                    manager.shareContent = null;
                }
            }).present();
        }
    }

    /**
     * 启动分享
     *
     * @param dataId       分享数据ID
     * @param dataType     分享数据类型
     * @param shareTitle   分享标题
     * @param shareContent 分享内容
     * @param shareUrl     分享地址
     */
    private void launchWebViewShareActivity(long dataId, ShareType dataType, String shareTitle, String shareContent, String shareUrl) {
        // A zero id or null type skips the launch, though the caller still clears the manager's
        // data.
        if (dataId == 0 || dataType == null) {
            return;
        }
        Context context = this.manager.hostActivity;
        Intent intent = new Intent(context, ShareNativeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("isWebView", true);
        // The shared type is always WEB_VIEW; dataType only decides whether the launch happens.
        intent.putExtra("shareDataType", ShareType.WEB_VIEW);
        intent.putExtra("shareTitle", shareTitle);
        intent.putExtra("shareContent", shareContent);
        intent.putExtra("shareUrl", shareUrl);
        this.manager.hostActivity.startActivity(intent);
    }
}
