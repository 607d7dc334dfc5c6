/*
 * Fills the expert detail screen from a home-page response: it always ends the pull-to-refresh
 * animation, then fills the header with the expert's profile and either loads the question grid or
 * shows the empty view. ExpertDetailActivity.onHeaderRefresh creates it, and it writes straight
 * into that activity's package-visible views, adapter and expert field.
 */
package torvafen.android.activity.discover.questionandanswer;

import android.view.View;

import com.torvafen.hedone.model.AnswerHomeResponse;
import com.torvafen.hedone.model.AnswerManDTO;

import torvafen.android.helper.ImageLoadHelper;
import torvafen.android.libary.types.HttpUIExecuter;
import torvafen.android.libary.utils.StringUtils;

final class AnswerHomeListener implements HttpUIExecuter.ExecuteResultListener {
    final ExpertDetailActivity activity;

    AnswerHomeListener(ExpertDetailActivity expertDetailActivity) {
        this.activity = expertDetailActivity;
    }

    @Override
    public final void onHttpResult(boolean success, Object data) {
        AnswerHomeResponse answerHomeResponse = (AnswerHomeResponse) data;
        // This runs before the success check, so the refresh spinner stops even when the request
        // fails or returns nothing.
        activity.refreshView.stopRefresh();
        if (success && answerHomeResponse != null) {
            if (answerHomeResponse.answerMan != null) {
                // The fresh profile replaces the one passed in the launch intent; later reads of
                // activity.expert see the server copy.
                activity.expert = answerHomeResponse.answerMan;
                AnswerManDTO answerManDTO = activity.expert;
                activity.expertTitleView.setText(answerManDTO.roles);
                activity.expertNameView.setText(answerManDTO.name);
                activity.expertIntroView.setText(answerManDTO.desp);
                ImageLoadHelper.displayImageAlt(answerManDTO.picture, activity.expertIcon);
                activity.answerCountView.setText("回答了" + answerManDTO.answerCount + "个问题，获得了" + answerManDTO.likedCount + "个赞");
            }
            // A non-empty list replaces the grid contents and re-enables bottom load-more, which
            // an earlier empty result may have turned off.
            if (!StringUtils.isEmpty(answerHomeResponse.questionList)) {
                activity.noAnswerView.setVisibility(View.GONE);
                activity.adapter.setItems(answerHomeResponse.questionList);
                activity.questionListView.setEnableBottomLoadMore(true);
                return;
            }
            // An empty but non-null list is still handed to setItems, so the adapter takes the
            // empty result; a null list leaves the current items as they are.
            if (answerHomeResponse.questionList != null) {
                activity.adapter.setItems(answerHomeResponse.questionList);
            }
            activity.noAnswerView.setVisibility(View.VISIBLE);
            activity.questionListView.setEnableBottomLoadMore(false);
        }
    }
}
