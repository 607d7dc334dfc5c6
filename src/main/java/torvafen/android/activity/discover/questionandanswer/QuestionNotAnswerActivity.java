/*
 * Shows a question the user asked that has no answer yet, with a status banner chosen from an
 * intent extra and details fetched from the server. onCreate binds the views, shows the loading
 * layout and sets the banner from the "questionstatus" extra. It then requests the question by the
 * id in the "data" extra; a successful reply swaps the loading layout for the content and fills in
 * the asker, price, text and time. Both banner buttons close the screen, but the hot-question
 * button first sends a message through the service so that another screen can switch to the hot
 * list.
 */
package torvafen.android.activity.discover.questionandanswer;


import torvafen.android.activity.R;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvafen.hedone.api.QuestionApi;
import com.torvafen.hedone.model.QuestionDetailResponse;

import torvafen.android.activity.base.BaseActivity;
import torvafen.android.helper.ImageLoadHelper;
import torvafen.android.libary.types.HttpUIExecuter;
import torvafen.android.libary.types.Msg;
import torvafen.android.libary.utils.DateUtils;

public class QuestionNotAnswerActivity extends BaseActivity implements View.OnClickListener {
    private Button hotQuestionButton;
    private ImageView stateIcon;
    private TextView stateText;
    private Button notAnsweredButton;
    ImageView userIcon;
    TextView userName;
    TextView price;
    TextView content;
    TextView createTime;
    /**
     * This is the question id from the "data" extra; it is 0 when the extra is missing.
     */
    private long questionId;
    View loadingLayout;
    View contentLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_not_answer);
        setTitle("我问");
        hotQuestionButton = (Button)findViewById(R.id.check_hot_question);
        stateIcon = (ImageView)findViewById(R.id.question_state_img);
        stateText = (TextView)findViewById(R.id.question_state_content);
        notAnsweredButton = (Button)findViewById(R.id.check_question_not_answered);
        userIcon = (ImageView) findViewById(R.id.user_icon);
        userName = (TextView) findViewById(R.id.user_name);
        price = (TextView) findViewById(R.id.question_price);
        content = (TextView) findViewById(R.id.question_content);
        createTime = (TextView) findViewById(R.id.question_create_time);
        loadingLayout = findViewById(R.id.mLoadingLayout);
        // The loading layout stays visible until the detail request succeeds; a failed or null
        // reply leaves it showing and the content hidden.
        loadingLayout.setVisibility(View.VISIBLE);
        contentLayout = findViewById(R.id.mQuestionContentView);

        questionId = getIntent().getLongExtra("data", 0);
        int questionStatus = getIntent().getIntExtra("questionstatus", 0);
        // A status of 3 means the payment was refunded and shows the not-answered button, and 1
        // means the question is waiting. Any other value, including the default 0, shows the
        // expired banner. In each case exactly one of the two buttons is visible.
        if (questionStatus == 3) {
            stateIcon.setImageResource(R.drawable.refund_icon);
            stateText.setText("此问题没有回答，款已退还，换个问题问问吧");
            notAnsweredButton.setVisibility(View.VISIBLE);
            hotQuestionButton.setVisibility(View.GONE);
        }
        else if (questionStatus == 1) {
            stateIcon.setImageResource(R.drawable.wait_icon);
            stateText.setText("你的问题已发给专家，请等待回答");
            notAnsweredButton.setVisibility(View.GONE);
            hotQuestionButton.setVisibility(View.VISIBLE);
        }
        else {
            stateIcon.setImageResource(R.drawable.outdate_icon);
            stateText.setText("由于长时间未回答，该问题已过期");
            notAnsweredButton.setVisibility(View.GONE);
            hotQuestionButton.setVisibility(View.VISIBLE);
        }

        QuestionApi.getInstance().getQuestionDetail(questionId, new HttpUIExecuter.ExecuteResultListener() {
            @Override
            public void onHttpResult(boolean isSuccess, Object reObj) {
                // The cast runs before isSuccess is checked; a null reObj passes the cast and is
                // then rejected by the null test.
                QuestionDetailResponse response = (QuestionDetailResponse) reObj;
                if (isSuccess && response != null) {
                    loadingLayout.setVisibility(View.GONE);;
                    contentLayout.setVisibility(View.VISIBLE);
                    // Without an asker, the icon and name keep whatever the layout gave them.
                    if (response.asker != null) {
                        ImageLoadHelper.displayImageAlt(response.asker.userPicture, userIcon);
                        userName.setText(response.asker.userName);
                    }

                    price.setText(response.price);
                    content.setText(response.content);
                    createTime.setText(DateUtils.formatTime(response.createTime));
                }
            }
        });

        // Both buttons route through onClick below, which tells them apart by view id.
        hotQuestionButton.setOnClickListener(this);
        notAnsweredButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v != null){
            int id = v.getId();
            // The message is sent through the service before closing. If the remote call throws,
            // the activity stays open.
            if (id == R.id.check_hot_question) {
                try {
                    serviceAidl.sendMsgToOtherActivity(Msg.UI.QUESTION_UPDATE_MENU_HOT);
                    finish();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
            else if (id == R.id.check_question_not_answered) {
                finish();
            }
        }
    }
}
