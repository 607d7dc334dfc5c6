/*
 * Handles the song category response: it ends the pull-to-refresh every time, then replaces the
 * adapter's items on success or shows a toast on failure.
 */
package torvafen.android.activity.picturebook;

import java.util.List;

import torvafen.android.libary.types.HttpUIExecuter;
import torvafen.android.libary.utils.ToastHelper;

/**
 * 分类
 */
final class ClassifyListListener implements HttpUIExecuter.ExecuteResultListener {
    final ChildSongClassifyActivity activity;

    ClassifyListListener(ChildSongClassifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onHttpResult(boolean success, Object data) {
        List categories = (List) data;
        // Ended first, so a failed request does not leave the refresh spinner running.
        activity.pullToRefreshView.onRefreshComplete();
        if (success) {
            activity.classifyAdapter.setItems(categories);
        } else {
            ToastHelper.showToast("");
        }
    }
}
