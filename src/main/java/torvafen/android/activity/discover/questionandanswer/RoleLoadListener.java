/*
 * Receives the full title list for ExpertEditActivity and loads it into the checkbox grid, or
 * shows a toast if the request fails.
 */
package torvafen.android.activity.discover.questionandanswer;

import java.util.List;

import torvafen.android.libary.types.HttpUIExecuter;
import torvafen.android.libary.utils.ToastHelper;

final class RoleLoadListener implements HttpUIExecuter.ExecuteResultListener {
    final ExpertEditActivity activity;

    RoleLoadListener(ExpertEditActivity expertEditActivity) {
        this.activity = expertEditActivity;
    }

    @Override
    public final void onHttpResult(boolean success, Object data) {
        List list = (List) data;
        if (!success) {
            ToastHelper.showToast("获取头衔失败");
        } else if (list != null) {
            activity.typeAdapter.setItems(list);
        }
    }
}
