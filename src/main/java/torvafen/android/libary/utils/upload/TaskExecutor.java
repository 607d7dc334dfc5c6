/*
 * Starts an AsyncTask on the shared thread pool when the platform is HONEYCOMB or newer, so
 * several tasks can run at once. On older platforms it falls back to the plain execute.
 */
package torvafen.android.libary.utils.upload;

import android.annotation.SuppressLint;
import android.os.AsyncTask;

public final class TaskExecutor {
    @SuppressLint("NewApi")
    public static <Params, Progress, Result> void executeTask(AsyncTask<Params, Progress, Result> task, Params ... params){
        if(android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.HONEYCOMB){
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,params);
        } else {
            task.execute(params);
        }
    }
}
