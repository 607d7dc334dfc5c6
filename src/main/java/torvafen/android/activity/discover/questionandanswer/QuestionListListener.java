/*
 * Handles a load-more page for ExpertDetailActivity: it hides the loading footer and either
 * appends the returned questions or shows the no-more footer.
 */
package torvafen.android.activity.discover.questionandanswer;

import android.view.View;

import java.util.List;

import torvafen.android.libary.types.HttpUIExecuter;
import torvafen.android.libary.utils.StringUtils;

final class QuestionListListener implements HttpUIExecuter.ExecuteResultListener {
    final ExpertDetailActivity activity;

    QuestionListListener(ExpertDetailActivity expertDetailActivity) {
        this.activity = expertDetailActivity;
    }

    @Override
    public final void onHttpResult(boolean success, Object data) {
        List list = (List) data;
        // Hidden before the success check, so a failed request does not leave the loading
        // indicator visible.
        activity.loadingStateView.setVisibility(View.INVISIBLE);
        if (success) {
            // An empty page means the list is exhausted; on failure neither footer state is shown.
            if (StringUtils.isEmpty(list)) {
                activity.noMoreStateView.setVisibility(View.VISIBLE);
            } else {
                activity.adapter.addAll(list);
            }
        }
    }
}
