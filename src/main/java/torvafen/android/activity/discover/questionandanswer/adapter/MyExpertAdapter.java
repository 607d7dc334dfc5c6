/*
 * Binds each QuestionListDTO into a reusable row inflated from my_expert_list_item, showing both
 * the asker's and the answerer's pictures. Unlike the ask-list adapters, it sets no state label
 * and no status-based visibility. Its payStatus mapping differs too: 3 and 1 have their own
 * labels, and any other value gets the play label. Every tap opens QuestionDetailActivity whatever
 * the status.
 */
package torvafen.android.activity.discover.questionandanswer.adapter;


import torvafen.android.activity.R;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvafen.hedone.model.QuestionListDTO;

import torvafen.android.activity.discover.questionandanswer.QuestionDetailActivity;
import torvafen.android.adapter.ViewHolders;
import torvafen.android.adapter.base.BaseListAdapter;
import torvafen.android.helper.ImageLoadHelper;
import torvafen.android.libary.utils.DateUtils;

/**
 * List adapter over the expert's questions; items and context come from BaseListAdapter.
 */
public final class MyExpertAdapter extends BaseListAdapter<QuestionListDTO> {
	public MyExpertAdapter(Context context) {
		super(context);
	}

	@Override
	public final View getView(final int position, View convertView, ViewGroup parent) {

		// Inflation happens only for a new row; reused rows keep their existing view tree.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.my_expert_list_item, parent, false);
		}
		View chargeBackground = ViewHolders.findViewCached(convertView, R.id.charge_background);
		ViewHolders.findViewCached(convertView, R.id.question_charge_container);
		TextView questionListenerCount = (TextView) ViewHolders.findViewCached(convertView,
				R.id.question_listenerCount);
		TextView contentTV = (TextView) ViewHolders.findViewCached(convertView, R.id.list_item_content);
		ImageView expertIcon = (ImageView) ViewHolders.findViewCached(convertView,
				R.id.list_item_expert_icon);

		ImageView userIcon = (ImageView) ViewHolders.findViewCached(convertView, R.id.list_item_user_icon);
		TextView qPrice = (TextView) ViewHolders.findViewCached(convertView, R.id.question_price);
		TextView qAudioDuration = (TextView) ViewHolders.findViewCached(convertView,
				R.id.list_item_duration);
		TextView qCreateTime = (TextView) ViewHolders.findViewCached(convertView,
				R.id.question_create_time);
		TextView chargeTV = (TextView) ViewHolders.findViewCached(convertView, R.id.list_item_charge);

		// A null item skips all binding, so a reused row still shows the previous item's content.
		final QuestionListDTO item = items.get(position);
		if (item != null) {
			ImageLoadHelper.displayImageAlt(item.askerPicture, userIcon);
			contentTV.setText(item.content);
			questionListenerCount.setText("听过 " + item.listenerCount);
			qCreateTime.setText(DateUtils.formatTime(item.createTime));
			// Concatenating with an empty string turns price into text whatever its type, so
			// setText gets a string.
			qPrice.setText(item.price + "");
			qAudioDuration.setText(item.audioDuration + "\"");
			if (item.answerMan != null) {
				String picture = item.answerMan.picture;
				ImageLoadHelper.displayImageAlt(picture, expertIcon);
			} else {
				// Clearing the picture stops a reused row from showing an earlier item's expert
				// picture.
				expertIcon.setImageDrawable(null);
			}
			// Here payStatus 1 takes the paid-listen label and any other value other than 3, such
			// as 2, takes the play label. The charge_bg background is reset on both of those
			// paths.
			if (item.payStatus == 3) {
				chargeTV.setText("限时免费听");
				chargeBackground.setBackgroundResource(R.drawable.free_listen);
			} else if (item.payStatus == 1) {
				chargeTV.setText("1元旁听");
				chargeBackground.setBackgroundResource(R.drawable.charge_bg);
			} else {
				chargeTV.setText("点击播放");
				chargeBackground.setBackgroundResource(R.drawable.charge_bg);
			}
		}
		// A new listener is attached on each bind, replacing the old one and capturing the current
		// item.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(context, QuestionDetailActivity.class);
				i.putExtra("data", item.id);
				i.putExtra("payStatus", item.payStatus);
				// answerId is only passed when the item carries answerMan, which the bind step
				// above allows to be null.
				if (item.answerMan != null) {
					i.putExtra("answerId", item.answerMan.id);
				}
				context.startActivity(i);

			}
		});
		return convertView;
	}

}
