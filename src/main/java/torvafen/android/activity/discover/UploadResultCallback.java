/*
 * Handles the end of a picture upload for TopicSenderActivity. When nothing is left to retry it
 * calls notifyTransferCompleted; otherwise it shows a retry-or-cancel prompt. Retry hands the
 * pending list to RetryUploadListener, which starts a new upload with a new instance of this
 * callback, and cancel finishes the activity.
 */
package torvafen.android.activity.discover;


import torvafen.android.activity.R;
import java.util.List;

import torvafen.android.libary.utils.upload.UploadCallback;
import torvafen.android.libary.view.PromptDialog;

final class UploadResultCallback implements UploadCallback {

    final TopicSenderActivity activity;
    /**
     * The list this upload was started with; it is retried in full when the upload fails outright.
     */
    final List images;

    UploadResultCallback(TopicSenderActivity activity, List images) {
        this.activity = activity;
        this.images = images;
    }

    @Override
    public final void onResult(boolean success, String url, Object others) {
        // A failure, or a success whose others is not a List, is treated as failure of the whole
        // batch.
        if (!success || others == null || !(others instanceof List)) {
            // An empty batch has nothing to retry, so the post is marked complete at once.
            if (images.size() == 0) {
                activity.notifyTransferCompleted();
            } else {
                PromptDialog.PromptListener listener = new RetryUploadListener(activity, images);
                PromptDialog.PromptListener cantelListener = new PromptDialog.PromptListener() {

                    @Override
                    public void onConfirm() {
                        activity.finish();
                    }
                };
                String title = activity.getString(R.string.dialog_alert_title);
                // The message gets the total picture count and the count to retry, e.g. 6 pictures
                // with 2 in the batch gives arguments 6 and 2.
                String content = activity.getString(R.string.publish_images_failed_tip,
                        activity.imagesAdapter.getCount(), images.size());
                int successButtonText = R.string.btn_text_retry;
                int cancelButtonText = R.string.cancel;
                PromptDialog.showWithListeners(activity.getFragmentManager(), listener, cantelListener, title, content, successButtonText, cancelButtonText);
            }
        } else {
            // 上传成功，但处理失败的图片组
            List failedPictureGroups = (List) others;
            // An empty failed list means every group went through, so the transfer is reported as
            // complete.
            if (failedPictureGroups.size() == 0) {
                activity.notifyTransferCompleted();
            } else {
                // Only the failed groups are retried, not the whole original list.
                PromptDialog.PromptListener listener = new RetryUploadListener(activity, failedPictureGroups);
                PromptDialog.PromptListener cantelListener = new PromptDialog.PromptListener() {

                    @Override
                    public void onConfirm() {
                        activity.finish();
                    }
                };
                String title = activity.getString(R.string.dialog_alert_title);
                String content = activity.getString(R.string.publish_images_failed_tip,
                        activity.imagesAdapter.getCount(), failedPictureGroups.size());
                int successButtonText = R.string.btn_text_retry;
                int cancelButtonText = R.string.cancel;
                PromptDialog.showWithListeners(activity.getFragmentManager(), listener, cantelListener, title, content, successButtonText, cancelButtonText);
            }
        }
    }
}
