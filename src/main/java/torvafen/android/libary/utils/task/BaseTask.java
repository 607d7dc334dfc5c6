package torvafen.android.libary.utils.task;

import android.os.AsyncTask;

/**
 * 后台任务, doInBackground返回是否成功
 */
public abstract class BaseTask<Params> extends AsyncTask<Params, Void, Boolean> {
}
