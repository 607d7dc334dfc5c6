/*
 * Checks in the background whether this app's package owns the top activity of the most recent
 * running task. The answer is stored in the inherited result field, while doInBackground itself
 * always returns true.
 */
package torvafen.android.libary.utils;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.Context;

import java.util.List;

import torvafen.android.libary.utils.upload.CallbackTask;
import torvafen.android.libary.utils.upload.UploadCallback;

public final class ForegroundCheckTask extends CallbackTask {

    private Context context;

    public ForegroundCheckTask(Context context, UploadCallback callback) {
        this.context = context;
        setCallback(callback);
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        Context context = this.context;
        ActivityManager am = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        // Only the single most recent task is requested. An empty list sets result to false.
        List<RunningTaskInfo> taskInfos = am.getRunningTasks(1);
        if ((!taskInfos.isEmpty())
                && taskInfos.get(0).topActivity.getPackageName()
                .equals(context.getPackageName())) {
            result = true;
        } else {
            result = false;
        }
        return true;
    }
}
