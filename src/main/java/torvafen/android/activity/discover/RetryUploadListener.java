/*
 * Restarts the picture upload for a TopicSenderActivity when the user confirms the retry prompt.
 * It reuses the activity's stored upload address and task field. It also builds a new
 * UploadResultCallback over the same list, so a failed retry shows the prompt again.
 */
package torvafen.android.activity.discover;

import android.os.AsyncTask;

import java.util.List;

import torvafen.android.libary.utils.upload.ImageTextUploadTask2;
import torvafen.android.libary.utils.upload.TaskExecutor;
import torvafen.android.libary.view.PromptDialog;

final class RetryUploadListener implements PromptDialog.PromptListener {

    final TopicSenderActivity activity;
    final List toUploadGroups;

    RetryUploadListener(TopicSenderActivity activity, List toUploadGroups) {
        this.activity = activity;
        this.toUploadGroups = toUploadGroups;
    }

    @Override
    public final void onConfirm() {
        // 点击重试后，将toUploadGroups中的照片上传到地址
        activity.uploadUri = activity.uploadUri;
        // A task still in RUNNING state is left alone, so a second tap does not start a second
        // upload through the same field.
        if (activity.uploadTask == null
                || activity.uploadTask.getStatus() != AsyncTask.Status.RUNNING) {
            activity.uploadTask = new ImageTextUploadTask2(activity, activity.uploadUri, toUploadGroups,
                    new UploadResultCallback(activity, toUploadGroups));
            TaskExecutor.executeTask(activity.uploadTask);
        }
    }
}
