/*
 * Loads a question's detail and lets the user listen to its answer, paying first when payStatus is
 * 1. payStatus comes from the intent and changes only after a successful listen order. bind reads
 * it to pick the label, so the label is redrawn after payment once the detail has arrived. listen
 * shows a toast for any other status; for 1 it opens PayDialog after a login check.
 * onPayTypeSelected then places a one-item order and, on success, notifies the service.
 */
package torvafen.android.activity.discover.questionandanswer;


import torvafen.android.activity.R;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.torvafen.hedone.api.QuestionApi;
import com.torvafen.hedone.model.OrderRequest;
import com.torvafen.hedone.model.PayResponse;
import com.torvafen.hedone.model.QuestionDetailResponse;

import torvafen.android.activity.base.BaseActivity;
import torvafen.android.helper.LoginGuard;
import torvafen.android.libary.types.HttpUIExecuter;
import torvafen.android.libary.types.Msg;
import torvafen.android.libary.utils.ToastHelper;

/**
 * 问题详情: the question ("data"), its asker and answerer. "payStatus" 1 asks to pay before the
 * answer can be heard, 2 (paid) and 3 (free) may listen. A paid listen order turns it to 2 and
 * tells the lists (QUESTION_STATE_CHANGE with the question id).
 */
public class QuestionDetailActivity extends BaseActivity implements PayDialog.PayTypeListener {
    long questionId;
    int payStatus;
    QuestionDetailResponse detail;
    TextView contentView, askerView, answerManView, listenView;
    PayDialog payDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_detail);
        setTitle(R.string.question_detail_title);
        // Missing extras default to 0: the detail is still requested with id 0, and status 0 plays
        // without payment because only 1 requires it.
        questionId = getIntent().getLongExtra("data", 0);
        payStatus = getIntent().getIntExtra("payStatus", 0);
        contentView = (TextView) findViewById(R.id.question_content);
        askerView = (TextView) findViewById(R.id.question_asker);
        answerManView = (TextView) findViewById(R.id.question_answer_man);
        listenView = (TextView) findViewById(R.id.question_listen);
        listenView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listen();
            }
        });
        QuestionApi.getInstance().getQuestionDetail(questionId, new HttpUIExecuter.ExecuteResultListener<QuestionDetailResponse>() {
            @Override
            public void onHttpResult(boolean succeed, QuestionDetailResponse response) {
                // A failed load leaves detail null and skips bind, but listen still works from
                // payStatus.
                if (succeed && response != null) {
                    detail = response;
                    bind();
                } else {
                    ToastHelper.showToast(R.string.topic_load_failed);
                }
            }
        });
    }

    final void bind() {
        contentView.setText(detail.content);
        // A missing asker or answerer shows an empty text instead of a name.
        askerView.setText(detail.asker == null ? "" : detail.asker.userName);
        answerManView.setText(detail.answerMan == null ? "" : detail.answerMan.name);
        listenView.setText(payStatus == 1 ? R.string.question_pay_listen : R.string.question_listen);
    }

    final void listen() {
        // Any status but 1, including 0 from a missing extra, goes no further than the toast.
        if (payStatus != 1) {
            ToastHelper.showToast(R.string.question_listen);
            return;
        }
        // When the login check fails, no dialog is opened.
        if (LoginGuard.checkLoginOrRedirect(this)) {
            payDialog = new PayDialog(this, 1, getString(R.string.question_pay_listen), this);
            payDialog.present();
        }
    }

    @Override
    public void onPayTypeSelected(int type) {
        if (payDialog != null) {
            payDialog.dismiss();
        }
        OrderRequest order = new OrderRequest();
        // Any type other than WECHAT is sent as ALIPAY, and quantity 1 buys a single listen.
        order.paymentPlatform = type == PayDialog.PayType.WECHAT ? "WECHAT" : "ALIPAY";
        order.quantity = 1;
        QuestionApi.getInstance().payListen(questionId, order, new HttpUIExecuter.ExecuteResultListener<PayResponse>() {
            @Override
            public void onHttpResult(boolean succeed, PayResponse response) {
                if (succeed && response != null && response.result) {
                    // Set to 2 so that a later tap only shows the listen toast and asks for no
                    // second payment.
                    payStatus = 2;
                    // Payment can finish before the detail has loaded; bind reads detail, so it is
                    // skipped until the detail is there.
                    if (detail != null) {
                        bind();
                    }
                    // Any exception from the service call is ignored, so the screen keeps showing
                    // the paid state even if the lists are not told.
                    try {
                        serviceAidl.sendMessagOther(Msg.UI.QUESTION_STATE_CHANGE, questionId);
                    } catch (Exception e) {
                    }
                } else {
                    ToastHelper.showToast(R.string.pay_not_finished);
                }
            }
        }, loadingDialog);
    }
}
