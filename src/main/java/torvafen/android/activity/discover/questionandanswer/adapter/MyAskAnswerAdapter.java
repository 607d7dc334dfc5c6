/*
 * Binds each QuestionListDTO into a reusable row inflated from my_ask_list_item, using the same
 * payStatus and status mapping as the user's own ask list. The item is read with getItemAt instead
 * of indexing items directly. A tap on the row opens AnswerActivity with the question id for
 * status 1, and QuestionDetailActivity with payStatus and the answerer's id for status 2. Status 3
 * opens QuestionNotAnswerActivity with questionstatus 4, which the other ask-list adapter never
 * sends.
 */
package torvafen.android.activity.discover.questionandanswer.adapter;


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

import torvafen.android.activity.discover.AnswerActivity;
import torvafen.android.activity.discover.questionandanswer.QuestionDetailActivity;
import torvafen.android.activity.discover.questionandanswer.QuestionNotAnswerActivity;
import torvafen.android.adapter.ViewHolders;
import torvafen.android.adapter.base.BaseListAdapter;
import torvafen.android.helper.ImageLoadHelper;
import torvafen.android.libary.utils.DateUtils;

/**
 * List adapter over questions put to the user; the item list and context come from
 * BaseListAdapter.
 */
public final class MyAskAnswerAdapter extends BaseListAdapter<QuestionListDTO> {
	public MyAskAnswerAdapter(Context context) {
		super(context);
	}

	@Override
	public final View getView(final int position, View convertView, ViewGroup parent) {
		// A row is inflated only when no reused view is offered, and attachToRoot false leaves
		// adding it to parent to the list.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.my_ask_list_item, parent, false);
		}
		View chargeBackground = ViewHolders.findViewCached(convertView, R.id.charge_background);
		View answerChargeContainer = ViewHolders.findViewCached(convertView,
				R.id.question_charge_container);
		TextView questionListenerCount = (TextView) ViewHolders.findViewCached(convertView,
				R.id.question_listenerCount);
		TextView contentTV = (TextView) ViewHolders.findViewCached(convertView, R.id.list_item_content);
		ImageView expertIcon = (ImageView) ViewHolders.findViewCached(convertView,
				R.id.list_item_expert_icon);
		TextView qPrice = (TextView) ViewHolders.findViewCached(convertView, R.id.question_price);
		TextView qAudioDuration = (TextView) ViewHolders.findViewCached(convertView,
				R.id.list_item_duration);
		TextView qCreateTime = (TextView) ViewHolders.findViewCached(convertView,
				R.id.question_create_time);
		TextView questionState = (TextView) ViewHolders
				.findViewCached(convertView, R.id.question_state);
		TextView chargeTV = (TextView) ViewHolders.findViewCached(convertView, R.id.list_item_charge);
		// A null item leaves the reused row's views as they were; the click listener is still
		// attached below.
		final QuestionListDTO item = getItemAt(position);
		if (item != null) {
			// payStatus 2 and 3 have their own label; any other value, for example 1, gets the
			// paid-listen label. The charge_bg background is set on that path too, so a reused row
			// loses an earlier free_listen drawable.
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
			// All four toggled views get an explicit visibility in every branch, so a reused row
			// carries nothing over. Status 1 is red with the listener count shown. Status 2 is
			// green rgb(37,199,159) with the charge container shown. Any other status is grey
			// rgb(218,218,218) with both hidden.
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
			questionListenerCount.setText("听过 " + item.listenerCount);
			qCreateTime.setText(DateUtils.formatTime(item.createTime));
			qPrice.setText(item.price);
			// Appending the quote mark turns the number into text, for example 30 becomes 30".
			qAudioDuration.setText(item.audioDuration + "\"");

			if (item.answerMan != null) {
				String picture = item.answerMan.picture;
				ImageLoadHelper.displayImageAlt(picture, expertIcon);
			} else {
				// The picture is cleared when no answerer is set, so a reused row does not show a
				// stale picture.
				expertIcon.setImageDrawable(null);
			}
		}

		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener reads the status captured at bind time; a status outside 1 to 3
				// reaches default and does nothing.
				switch (item.status) {
				case 1:
					Intent j = new Intent(context, AnswerActivity.class);
					j.putExtra("data", item.id);
					context.startActivity(j);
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
					// This adapter sends 4 for an expired question, while the user's own ask list
					// sends 3 to the same screen.
					s.putExtra("questionstatus", 4);
					context.startActivity(s);
					break;
				default:
					break;
				}

			}
		});
		return convertView;
	}

}
