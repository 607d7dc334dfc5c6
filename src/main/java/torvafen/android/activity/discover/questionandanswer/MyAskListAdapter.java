/*
 * Binds each question in the user's own question list to a row, filling in text, the answerer's
 * picture and a pay label, and opens QuestionDetailActivity when the row is tapped. getView reuses
 * a recycled row when it is given one, looks up the row's child views, resets their visibility and
 * then fills them from the item at that position. The click listener captures that same item, so
 * the launched screen receives that item's id, pay status and answerer id.
 */
package torvafen.android.activity.discover.questionandanswer;


import torvafen.android.activity.R;
import android.content.Context;
import android.content.Intent;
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
 * 问答列表
 */
public final class MyAskListAdapter extends BaseListAdapter<QuestionListDTO>{
    public MyAskListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated only when convertView is null; otherwise the recycled row is
        // refilled, so every view set below must be set on every call or it keeps the previous
        // row's value.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.my_ask_list_item, parent, false);
        }
        View contentBackground = ViewHolders.findViewCached(convertView, R.id.charge_background);
        TextView tvListenerCount = ViewHolders.findViewCached(convertView, R.id.question_listenerCount);
        TextView mContent = ViewHolders.findViewCached(convertView, R.id.list_item_content);
        ImageView expertIcon = ViewHolders.findViewCached(convertView, R.id.list_item_expert_icon);
        TextView mPrice = ViewHolders.findViewCached(convertView, R.id.question_price);
        TextView mDuration = ViewHolders.findViewCached(convertView, R.id.list_item_duration);
        TextView mCreateTime = ViewHolders.findViewCached(convertView, R.id.question_create_time);
        TextView mChargeState = ViewHolders.findViewCached(convertView, R.id.question_state);
        TextView mCharge = ViewHolders.findViewCached(convertView, R.id.list_item_charge);
        // Visibility is reset on each bind: the state and price views are hidden and the listener
        // count is shown, whatever the recycled row had before.
        mChargeState.setVisibility(View.GONE);
        mPrice.setVisibility(View.GONE);
        tvListenerCount.setVisibility(View.VISIBLE);
        final QuestionListDTO item = items.get(position);
        // A null item leaves the row's text and images as the recycled view had them, and the
        // click handler then does nothing.
        if (item != null){
            mContent.setText(item.content);
            tvListenerCount.setText("听过 " + item.listenerCount);
            mCreateTime.setText(DateUtils.formatTime(item.createTime));
            mPrice.setText(item.price + "");
            // The duration gets a trailing double quote as a seconds mark; for example, 45 shows
            // as 45".
            mDuration.setText(item.audioDuration + "\"");
            if (item.answerMan != null) {
                ImageLoadHelper.displayImageAlt(item.answerMan.picture, expertIcon);
            } else {
                // Clearing the icon keeps a recycled row from showing a previous answerer's
                // picture.
                expertIcon.setImageDrawable(null);
            }

            // A payStatus of 3 shows the free-listen label and background, and 2 shows the play
            // label; any other value, including 1, falls through to the one-yuan label.
            if (item.payStatus == 3){
                mCharge.setText("限时免费听");
                contentBackground.setBackgroundResource(R.drawable.free_listen);
            }
            else if (item.payStatus == 2){
                mCharge.setText("点击播放");
                contentBackground.setBackgroundResource(R.drawable.charge_bg);
            }
            else {
                mCharge.setText("1元旁听");
                contentBackground.setBackgroundResource(R.drawable.charge_bg);
            }
        }

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item == null) {
                    return;
                }
                Intent intent = new Intent(context, QuestionDetailActivity.class);
                // The "data" extra carries the question id and "payStatus" carries the status.
                // "answerId" is added only when there is an answerer, so the receiving screen must
                // cope with its absence.
                intent.putExtra("data", item.id);
                intent.putExtra("payStatus", item.payStatus);
                if (item.answerMan != null) {
                    intent.putExtra("answerId", item.answerMan.id);
                }
                context.startActivity(intent);
            }
        });
        return convertView;
    }
}
