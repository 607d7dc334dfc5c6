/*
 * Binds each recommended question to a grid row, showing the answerer's name, role and picture,
 * the question text, the listener count and a pay label with its background. getView reuses
 * recycled rows and refills each field. Tapping a row runs a login check and then opens
 * QuestionDetailActivity with the question id, pay status and answerer id. RecommendFragmentent
 * fills this adapter with free and hot questions, and it changes payStatus in place before calling
 * notifyDataSetChanged.
 */
package torvafen.android.activity.discover.questionandanswer;


import torvafen.android.activity.R;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvafen.hedone.model.AnswerManDTO;
import com.torvafen.hedone.model.QuestionListSimpleDTO;

import torvafen.android.adapter.ViewHolders;
import torvafen.android.adapter.base.BaseListAdapter;
import torvafen.android.helper.ImageLoadHelper;
import torvafen.android.helper.LoginGuard;
import torvafen.android.libary.utils.ViewUtils;

public final class RecommendListAdapter extends BaseListAdapter<QuestionListSimpleDTO> {
    public RecommendListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A row is inflated only when no recycled view is given, so the fields below are set again
        // on every bind.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_ask_recommend_item, parent, false);
        }
        View chargeBackground = ViewHolders.findViewCached(convertView,R.id.charge_background);
        TextView chargeText = ViewHolders.findViewCached(convertView, R.id.list_item_charge);
        TextView questionTitle = ViewHolders.findViewCached(convertView, R.id.list_item_question_title);
        TextView expertName = ViewHolders.findViewCached(convertView, R.id.list_item_expert);
        TextView expertTitle = ViewHolders.findViewCached(convertView, R.id.list_item_expert_title);
        ImageView expertIcon = ViewHolders.findViewCached(convertView, R.id.list_item_expert_icon);
        TextView listenerCount = ViewHolders.findViewCached(convertView, R.id.list_item_listener_count);

        final QuestionListSimpleDTO item = items.get(position);
        if (item != null) {
            AnswerManDTO answerMan = item.answerMan;
            // Without an answerer, the name, title and icon are cleared.
            if (answerMan != null) {
                expertName.setText(answerMan.name);
                expertTitle.setText(answerMan.roles);
                ImageLoadHelper.displayImageAlt(answerMan.picture, expertIcon);
            } else {
                // Clearing the name, title and icon stops a recycled row from keeping the previous
                // answerer.
                expertName.setText("");
                expertTitle.setText("");
                expertIcon.setImageDrawable(null);
            }
            ViewUtils.setTextOrHide(questionTitle, item.content);
            listenerCount.setText("听过 " + item.listenerCount);
            // A payStatus of 3 shows free listening and 1 shows the one-yuan label. A status of 2
            // or any other value shows the play label, which is the opposite fallback from
            // MyAskListAdapter.
            if (item.payStatus == 3){
                chargeText.setText("限时免费听");
                chargeBackground.setBackgroundResource(R.drawable.free_listen);
            }
            else if (item.payStatus == 1){
                chargeText.setText("1元旁听");
                chargeBackground.setBackgroundResource(R.drawable.charge_bg);
            }
            else {
                chargeText.setText("点击播放");
                chargeBackground.setBackgroundResource(R.drawable.charge_bg);
            }
        }

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The detail screen opens only when the login check returns true.
                if (LoginGuard.checkLoginOrRedirect(context)) {
                    Intent intent = new Intent(context, QuestionDetailActivity.class);
                    // The extras match MyAskListAdapter: "answerId" is present only when there is
                    // an answerer.
                    intent.putExtra("data", item.id);
                    intent.putExtra("payStatus", item.payStatus);
                    if (item.answerMan != null) {
                        intent.putExtra("answerId", item.answerMan.id);
                    }
                    // FLAG_ACTIVITY_CLEAR_TOP closes any activities above an existing
                    // QuestionDetailActivity in the task, so detail screens do not pile up on one
                    // another.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(intent);
                }
            }
        });
        return convertView;
    }

}
