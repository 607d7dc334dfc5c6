package torvafen.android.activity.childrecord;

import android.app.FragmentManager;
import android.content.Context;

import java.net.URI;
import java.util.ArrayList;

import torvafen.android.libary.utils.upload.PictureMapUploadTask;
import torvafen.android.libary.view.dialog.LoadingHelper;

/**
 * Shared state for one send. The reply listeners store the upload URI and pending paths here, and
 * retries read them back.
 */
public final class ChildRecordSender {
    Context context;
    FragmentManager fragmentManager;
    /** 服务器返回的结果 */
    volatile String uploadResult;
    /** 待发送的本地文件路径 */
    ArrayList<String> pendingPaths = new ArrayList<String>();
    /** 上传任务 */
    PictureMapUploadTask sendTask;
    /** 发送的服务器地址 */
    URI sendUri;
    /** 进度控制器 */
    public LoadingHelper progressDialog;
    /** 发送结果回调 */
    SendCallback listener;

    public interface SendCallback {
        void onSendResult(boolean succeed, String uploadResult);
    }

    /**
     * The primary-address reply listeners dismiss progressDialog. The listener gets the final
     * outcome after upload or drop.
     */
    public ChildRecordSender(Context context, LoadingHelper progressDialog,
                             FragmentManager fragmentManager, SendCallback listener) {
        super();
        this.fragmentManager = fragmentManager;
        this.context = context;
        this.listener = listener;
        this.progressDialog = progressDialog;
    }

}
