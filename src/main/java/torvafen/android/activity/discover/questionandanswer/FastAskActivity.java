/*
 * Collects a question's text, asks for a payment type, and creates the question for that platform.
 * The submit button opens PayDialog only when the trimmed text is not empty. The chosen type comes
 * back through onPayTypeSelected, which reads the text again and sends it with the platform. Only
 * a successful response whose result flag is true ends the screen.
 */
package torvafen.android.activity.discover.questionandanswer;


import torvafen.android.activity.R;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.torvafen.hedone.api.QuestionApi;
import com.torvafen.hedone.model.PayResponse;
import com.torvafen.hedone.model.QuestionRequest;

import torvafen.android.activity.base.BaseActivity;
import torvafen.android.libary.types.HttpUIExecuter;
import torvafen.android.libary.utils.StringUtils;
import torvafen.android.libary.utils.ToastHelper;

/**
 * 快速提问: the question's text, then the pay type (PayDialog); the question is created with
 * that platform. A paid order (PayResponse.result) ends the screen with RESULT_OK, and the caller
 * opens the user's questions; an unpaid one stays here.
 */
public class FastAskActivity extends BaseActivity implements PayDialog.PayTypeListener {
    EditText contentEdit;
    Button submitButton;
    PayDialog payDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fast_ask);
        setTitle(R.string.fast_ask_title);
        contentEdit = (EditText) findViewById(R.id.question_content);
        submitButton = (Button) findViewById(R.id.question_submit);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is trimmed first, so input made only of spaces counts as empty.
                if (StringUtils.isEmptyText(contentEdit.getText().toString().trim())) {
                    ToastHelper.showToast(R.string.fast_ask_empty);
                    return;
                }
                // A new dialog is made on each press; the field keeps it so onPayTypeSelected can
                // dismiss it.
                payDialog = new PayDialog(FastAskActivity.this, 1, getString(R.string.fast_ask_title), FastAskActivity.this);
                payDialog.present();
            }
        });
    }

    @Override
    public void onPayTypeSelected(int type) {
        if (payDialog != null) {
            payDialog.dismiss();
        }
        QuestionRequest request = new QuestionRequest();
        // The text is read again when the type is chosen, so edits made while the dialog was open
        // are sent.
        request.content = contentEdit.getText().toString().trim();
        // Any type other than WECHAT is sent as ALIPAY.
        request.paymentPlatform = type == PayDialog.PayType.WECHAT ? "WECHAT" : "ALIPAY";
        QuestionApi.getInstance().createQuestion(request, new HttpUIExecuter.ExecuteResultListener<PayResponse>() {
            @Override
            public void onHttpResult(boolean succeed, PayResponse response) {
                // A failed request, a null response and an unpaid result all show the same toast
                // and leave the screen open.
                if (succeed && response != null && response.result) {
                    setResult(RESULT_OK);
                    finish();
                } else {
                    ToastHelper.showToast(R.string.pay_not_finished);
                }
            }
        }, loadingDialog);
    }
}
