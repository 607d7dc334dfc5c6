/*
 * Validates the expert edit form and posts it as JSON to the save endpoint; SaveResultListener
 * handles the reply.
 */
package torvafen.android.activity.discover.questionandanswer;

import android.view.View;

import com.torvafen.hedone.api.QuestionApi;
import com.torvafen.hedone.api.SaveAnswerManCallback;
import com.torvafen.hedone.model.AnswerManRequest;

import java.util.Locale;

import torvafen.android.libary.types.HttpUIExecuter;
import torvafen.android.libary.types.Uris;
import torvafen.android.libary.utils.JsonUtils;
import torvafen.android.libary.utils.StringUtils;
import torvafen.android.libary.utils.ToastHelper;
import torvafen.android.libary.utils.request.PostRequest;

final class SaveClickListener implements View.OnClickListener {
    final ExpertEditActivity activity;

    SaveClickListener(ExpertEditActivity expertEditActivity) {
        this.activity = expertEditActivity;
    }

    @Override
    public final void onClick(View v) {
        AnswerManRequest answerManRequest = new AnswerManRequest();
        // Checks run in order: at least one title first, then a non-blank description, and each
        // failure only shows a toast.
        if (activity.selectedRoleIds.size() <= 0) {
            ToastHelper.showToast("您至少要有一个头衔呀");
        } else if (StringUtils.isEmptyText((CharSequence) this.activity.descInput.getText().toString().trim())) {
            ToastHelper.showToast("还没有添加专家描述");
        } else {
            // The request gets the activity's own list object, not a copy, so it carries whatever
            // the checkboxes hold at this moment.
            answerManRequest.answerTypeIds = activity.selectedRoleIds;
            answerManRequest.desp = activity.descInput.getText().toString();
            QuestionApi instance = QuestionApi.getInstance();
            SaveResultListener callback = new SaveResultListener(this.activity);
            String format = String.format(Locale.CHINA, "sessionKey=%s", Uris.getSessionKey());
            PostRequest postRequest = new PostRequest(Uris.buildRestURLForNewAPI("/question/answerman/save/v43", format));
            // The form goes as a JSON body in the POST; only the session key is in the query
            // string.
            postRequest.setData(JsonUtils.toJson(answerManRequest));
            HttpUIExecuter.execute(postRequest, new SaveAnswerManCallback(instance, callback));
        }
    }
}
