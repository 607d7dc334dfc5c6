/*
 * Uploads a list of album images to a given URI with one ImageUploadTask and reports the outcome
 * to the user. sendToServer starts the task unless one is already running, and the task's callback
 * passes the URIs that failed to uploadResult. With no failures it toasts success and calls the
 * completion listener. Otherwise a prompt offers to retry only the failed images, which loops back
 * into sendToServer, or to drop them, which also completes.
 */
package torvafen.android.activity.classgroup.album.helper;

import android.app.FragmentManager;
import android.content.Context;
import android.os.AsyncTask;

import java.net.URI;
import java.util.ArrayList;

import torvafen.android.activity.R;
import torvafen.android.libary.utils.AlertUtil;
import torvafen.android.libary.utils.task.ImageUploadTask;
import torvafen.android.libary.utils.task.OnTaskResultListener;
import torvafen.android.libary.utils.task.TaskUtil;
import torvafen.android.libary.view.PromptDialog;

public class PublishClassAlbumHelper {
    public interface UploadCompleteListener {
        public void onComplete();
    }

    private ImageUploadTask mUploadTask;
    private FragmentManager mFragmentManager;
    /**
     * Holds the images of the most recent sendToServer call. After a retry it holds only the
     * previously failed URIs, so the total shown in the failure prompt shrinks with each retry.
     */
    private ArrayList<String> mImageUris = new ArrayList<String>();
    private URI mImageUploadURI;
    private Context mContext;
    private UploadCompleteListener mCompleteListener;
    public PublishClassAlbumHelper(Context context, FragmentManager fragmentManager, UploadCompleteListener completeListener) {
        this.mFragmentManager = fragmentManager;
        this.mContext = context;
        this.mCompleteListener = completeListener;
    }

    public void sendToServer(URI imageUploadURI, ArrayList<String> picturesList) {
        this.mImageUploadURI = imageUploadURI;
        this.mImageUris = picturesList;
        // An upload already in progress is left to finish
        if (mUploadTask != null && mUploadTask.getStatus() == AsyncTask.Status.RUNNING) {
        } else {
            mUploadTask = new ImageUploadTask(mContext, imageUploadURI,
                    picturesList, new OnTaskResultListener() {

                        @Override
                        public void onResult(boolean succeed, String resultMesg,
                                Object container) {
                            // A successful task supplies the URIs that failed to upload. Any other
                            // outcome, including a null or non-list container, counts every image
                            // of the latest request as failed.
                            if (succeed && container != null && container instanceof ArrayList) {
                                final ArrayList<String> mUploadFailedUris = (ArrayList<String>) container;
                                uploadResult(mUploadFailedUris);
                            } else {
                                uploadResult(mImageUris);
                            }
                        }

                    });
            TaskUtil.execute(mUploadTask);
        }

    }

    private void uploadResult(final ArrayList<String> mUploadFailedUris) {
        if (mUploadFailedUris.size() == 0) {
            AlertUtil.toastText(R.string.album_publish_succeed);
            mCompleteListener.onComplete();
        } else {
            // The prompt text is formatted with the request size and the failure count, so 5
            // images sent with 2 failed gives the arguments 5 and 2.
            PromptDialog.newInstance(mFragmentManager,
                    new PromptDialog.DialogCallback() {

                        @Override
                        public void onButtonClicked() {
                            sendToServer(mImageUploadURI, mUploadFailedUris);
                        }
                    }, new PromptDialog.DialogCallback() {

                        @Override
                        public void onButtonClicked() {
                            // Dropping the failed images is still reported as a published album,
                            // and the flow ends through the completion listener.
                            AlertUtil.toastText(R.string.album_publish_succeed);
                            mCompleteListener.onComplete();
                        }
                    }, mContext.getString(R.string.dialog_alert_title),
                    mContext.getString(R.string.album_publish_failed,
                            mImageUris.size(), mUploadFailedUris.size()),
                    R.string.btn_text_retry, R.string.btn_text_drop);
        }
    }
}
