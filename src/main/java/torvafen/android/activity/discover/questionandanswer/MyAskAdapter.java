/*
 * Binds each QuestionListDTO into a reusable row inflated from my_ask_list_item, and routes a tap
 * on the row to a screen picked by the question's status. getView reuses convertView when given
 * one, looks up its child views by id, and sets the charge label and background from payStatus. It
 * then sets the state label, its colour and which views are visible from status, and fills the
 * text fields and the answerer's picture. Last, it attaches a click listener that captures the
 * bound item. Status 1 and 3 open QuestionNotAnswerActivity with that status number, and status 2
 * opens QuestionDetailActivity with payStatus and the answerer's id.
 */
package torvafen.android.activity.discover.questionandanswer;


import torvafen.android.activity.R;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvafen.hedone.model.QuestionListDTO;

import torvafen.android.adapter.ViewHolders;
import torvafen.android.adapter.base.BaseListAdapter;
import torvafen.android.helper.ImageLoadHelper;
import torvafen.android.libary.utils.DateUtils;

/**
 * List adapter for the user's own asked questions; the item list and context come from
 * BaseListAdapter.
 */
public final class MyAskAdapter extends BaseListAdapter<QuestionListDTO> {
    public MyAskAdapter(Context context) {
        super(context);
    }

    @Override
    public final View getView(final int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated only when the list offers no view to reuse; passing parent with
        // attachToRoot false lets the row take the parent's layout params without being added to
        // it here.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.my_ask_list_item, parent, false);
        }
        // Every child view is fetched by id through ViewHolders.findViewCached on each bind,
        // whether the row is new or reused.
        View chargeBackground = ViewHolders.findViewCached(convertView, R.id.charge_background);
        View answerChargeContainer = ViewHolders.findViewCached(convertView, R.id.question_charge_container);
        TextView questionListenerCount = (TextView) ViewHolders.findViewCached(
                convertView, R.id.question_listenerCount);
        TextView contentTV = (TextView) ViewHolders.findViewCached(convertView, R.id.list_item_content);
        ImageView expertIcon = (ImageView) ViewHolders.findViewCached(convertView, R.id.list_item_expert_icon);
        TextView qPrice = (TextView) ViewHolders.findViewCached(convertView, R.id.question_price);
        TextView qAudioDuration = (TextView) ViewHolders.findViewCached(convertView,
                R.id.list_item_duration);
        TextView qCreateTime = (TextView) ViewHolders.findViewCached(convertView,
                R.id.question_create_time);
        TextView questionState = (TextView) ViewHolders.findViewCached(convertView, R.id.question_state);
        TextView chargeTV = (TextView) ViewHolders.findViewCached(convertView, R.id.list_item_charge);
        // When the item at this position is null, none of the views below are touched, so a reused
        // row keeps what it showed before; the click listener is still attached.
        final QuestionListDTO item = items.get(position);
        if (item != null) {
            // payStatus 2 and 3 each get their own label; any other value, such as 0 or 1, falls
            // to the last branch. Every branch sets a background as well as a label, so a reused
            // row never keeps the previous item's drawable.
            if (item.payStatus == 2) {
                chargeTV.setText("点击播放");
                chargeBackground.setBackgroundResource(R.drawable.charge_bg);
            } else if (item.payStatus == 3) {
                chargeTV.setText("限时免费听");
                chargeBackground.setBackgroundResource(R.drawable.free_listen);
            } else {
                chargeTV.setText("1元旁听");
                chargeBackground.setBackgroundResource(R.drawable.charge_bg);
            }
            contentTV.setText(item.content);
            // Each branch sets the visibility of all four toggled views, so a reused row is fully
            // reset. Status 1 shows the listener count in red and hides the charge container.
            // Status 2 shows the charge container in rgb(37,199,159) and hides the count. Any
            // other status hides both in grey rgb(218,218,218).
            if (item.status == 1) {
                questionState.setText("未回答");
                questionState.setTextColor(Color.RED);
                answerChargeContainer.setVisibility(View.GONE);
                qPrice.setVisibility(View.VISIBLE);
                questionState.setVisibility(View.VISIBLE);
                questionListenerCount.setVisibility(View.VISIBLE);
            } else if (item.status == 2) {
                questionState.setText("已回答");
                questionState.setTextColor(Color.rgb(37, 199, 159));
                answerChargeContainer.setVisibility(View.VISIBLE);
                qPrice.setVisibility(View.VISIBLE);
                questionState.setVisibility(View.VISIBLE);
                questionListenerCount.setVisibility(View.GONE);
            } else {
                questionState.setText("已过期");
                questionState.setTextColor(Color.rgb(218, 218, 218));
                answerChargeContainer.setVisibility(View.GONE);
                answerChargeContainer.setVisibility(View.GONE);
                questionListenerCount.setVisibility(View.GONE);
                questionState.setVisibility(View.VISIBLE);
                qPrice.setVisibility(View.VISIBLE);
            }
            // The listener count text is filled for every status, though only status 1 leaves it
            // visible.
            questionListenerCount.setText("听过 " + item.listenerCount);
            qCreateTime.setText(DateUtils.formatTime(item.createTime));
            qPrice.setText(item.price);
            // The duration is joined to a double-quote mark, so 45 shows as 45".
            qAudioDuration.setText(item.audioDuration + "\"");

            // The picture is cleared when there is no answerer, so a reused row does not keep
            // another item's expert picture.
            if (item.answerMan != null) {
                String picture = item.answerMan.picture;
                ImageLoadHelper.displayImageAlt(picture, expertIcon);
            } else {
                expertIcon.setImageDrawable(null);
            }
        }
        // A new listener replaces the previous one on each bind, and it reads the item captured at
        // bind time.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v != null) {
                    // Only statuses 1, 2 and 3 start an activity; any other value leaves the tap
                    // without effect.
                    switch (item.status) {
                    case 1:
                        Intent i = new Intent(context, QuestionNotAnswerActivity.class);
                        i.putExtra("data", item.id);
                        // The same screen serves statuses 1 and 3, and this extra is what lets it
                        // tell them apart.
                        i.putExtra("questionstatus", 1);
                        context.startActivity(i);
                        break;
                    case 2:

                        Intent b = new Intent(context, QuestionDetailActivity.class);
                        b.putExtra("data", item.id);
                        b.putExtra("payStatus", item.payStatus);
                        b.putExtra("answerId", item.answerMan.id);
                        context.startActivity(b);
                        break;
                    case 3:
                        Intent s = new Intent(context, QuestionNotAnswerActivity.class);
                        s.putExtra("data", item.id);
                        s.putExtra("questionstatus", 3);
                        context.startActivity(s);
                        break;
                    }
                }
            }
        });
        return convertView;
    }

}
