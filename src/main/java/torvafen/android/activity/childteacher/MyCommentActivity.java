/*
 * Lets the user rate and review the training given by mTrainId. The menu's publish item checks the
 * text and the star rating, shows the loading dialog and sends the review in the background. On an
 * "ok" reply it shows a success toast through a Handler, opens the training's detail page and
 * closes. A text watcher keeps a character-count hint up to date, and a rating listener stops the
 * rating from falling to zero.
 */
package torvafen.android.activity.childteacher;

import android.os.Handler;
import android.os.Message;
import android.support.annotation.UiThread;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.rest.RestService;

import torvafen.android.activity.R;
import torvafen.android.activity.base.BaseActivity;
import torvafen.android.db.po.childteacher.TopicPostReplyCreateRequest;
import torvafen.android.libary.types.Uris;
import torvafen.android.libary.utils.AlertUtil;
import torvafen.android.libary.utils.http.RestClientErrorHandler;
import torvafen.android.rest.client.ChildTeacherSummaryRestClient;

/**
 * 点评
 */
@EActivity(resName = "activity_my_comment")
public class MyCommentActivity extends BaseActivity implements TextWatcher  , RatingBar.OnRatingBarChangeListener{
	@ViewById TextView mTrainNameTextView;
	@ViewById EditText mContent;
	@ViewById RatingBar mRatingBar;
	@ViewById TextView mFontNumHint;  
	@RestService ChildTeacherSummaryRestClient mRestClient;
	@Bean RestClientErrorHandler mErrorHandling;
	@Extra String mTrainName;
	@Extra long mTrainId;
	@AfterViews
	void main(){
		mErrorHandling.setLoadingDialog(loadingDialog);
		mRestClient.setRestErrorHandler(mErrorHandling);
		mTrainNameTextView.setText(mTrainName);
		mContent.addTextChangedListener(this);
		mRatingBar.setOnRatingBarChangeListener(this); 
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		 // Menu.FIRST+1 is the id that onOptionsItemSelected matches to publish.
		 MenuItem item = menu.add(0, Menu.FIRST+1, 0,  R.string.publish);
	     item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
	     return super.onPrepareOptionsMenu(menu);
	}
	//  发布点评-评论课程
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if(item.getItemId() == Menu.FIRST+1){
			//发布点评
			float score = mRatingBar.getRating();
			String content = mContent.getText().toString().trim();
			// Length is counted after trimming, so "  abcd " (4 characters) is rejected; the
			// rating is checked only once the text passes.
			if(content.length() < 5){
				AlertUtil.toastText("最少输入五个字");
			}else if(score < 1){
				AlertUtil.toastText("最低1星");
			}else{
				popupDialog();
				TopicPostReplyCreateRequest mTopicPostReplyCreateRequest = new TopicPostReplyCreateRequest();
				// The cast drops any fraction, so 3.5 stars is sent as 3.
				mTopicPostReplyCreateRequest.score = (int)(score);
				mTopicPostReplyCreateRequest.content = content;
				sendCommentTrain(mTopicPostReplyCreateRequest);
				}
		}
		// Called for every item, publish included, so the base class still sees each selection.
		return super.onOptionsItemSelected(item);
	}
	// 发布点评
	@Background
	void sendCommentTrain(TopicPostReplyCreateRequest mTopicPostReplyCreateRequest){
		// The returned string is the only sign of success that resultCommentTrain checks.
		String result = mRestClient.sendCommentTrain(mTrainId,mTopicPostReplyCreateRequest);
		resultCommentTrain(result);
	}
	
	@UiThread
	void resultCommentTrain(String result){
		hideDialog();
		// Any reply other than "ok", null included, leaves the screen open with the typed text.
		if("ok".equals(result)){
			handler.sendEmptyMessage(0);
			ChildTeacherTrainInfoActivity_.intent(this).extra("EXTRA_KEY_URL", Uris.buildTrainUrl(mTrainId).toString()).extra("mDataId", mTrainId).start();
			finish();
		}
	}
	
	/**
	 * Built with the no-argument constructor while the activity is being constructed, so messages
	 * are handled on that thread's looper, the main one.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			//点评发送成功
			AlertUtil.toastText(R.string.send_comment_success);
		};
	};
	//内容字段修改时判断
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}
	
	@Override public void onTextChanged(CharSequence s, int start, int before,int count) {}
	
	@Override
	public void afterTextChanged(Editable s) {
		// Shows the trimmed length against 500, for example "12-500字"; nothing here enforces the
		// limit.
		mFontNumHint.setText(mContent.getText().toString().trim().toString().length()+"-500字");
	}
	//评分栏变化时判断
	@Override
	public void onRatingChanged(RatingBar ratingBar, float rating,
			boolean fromUser) {
		// When the user drags the bar to zero it snaps back to one star; the publish check still
		// covers a rating that never fired this event.
		if(rating == 0){
			mRatingBar.setRating(1);
		}
	}

}
