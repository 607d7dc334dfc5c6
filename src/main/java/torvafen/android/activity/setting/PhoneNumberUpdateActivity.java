/*
 * Moves the account to a new phone number in two steps. First, the send-code button validates the
 * number and asks the service for an SMS code. It calls sendCpaVerificationCode when
 * VersionDefine.isParentVersion() is true and sendCtaVerificationCode otherwise. The reply in
 * onServiceMessage either starts a countdown on that button or re-enables it, while an
 * SmsCodeObserver registered on the SMS content URI is handed the code field. Second, the complete
 * button builds a ChangeAccountRequest and posts it as JSON to /v1/user/account with the session
 * key, outside the service, and finishes on an "ok" result. The observer is unregistered in
 * onDestroy.
 */
package torvafen.android.activity.setting;


import torvafen.android.activity.R;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.torvafen.http.api.GeneralRequests;
import com.torvafen.http.api.GeneralRequests.AccountUpdateCallback;
import com.torvafen.http.model.ChangeAccountRequest;

import java.util.Locale;

import torvafen.android.activity.base.BaseActivity;
import torvafen.android.aidl.IServiceAIDL;
import torvafen.android.db.dao.LoginDao;
import torvafen.android.db.table.UserProfile;
import torvafen.android.helper.SmsCodeObserver;
import torvafen.android.libary.types.HttpUIExecuter;
import torvafen.android.libary.types.Msg;
import torvafen.android.libary.types.Uris;
import torvafen.android.libary.types.VersionDefine;
import torvafen.android.libary.utils.AnalyticsTracker;
import torvafen.android.libary.utils.JsonUtils;
import torvafen.android.libary.utils.StringUtils;
import torvafen.android.libary.utils.ToastHelper;
import torvafen.android.libary.utils.request.PostRequest;
import torvafen.android.libary.view.dialog.LoadingHelper;

/**
 * Screen for moving the account to a new phone number. The verification code is requested through
 * the service (reply BL_SEND_VEFY_CODE_RESPONSE). The change itself is posted directly as JSON
 * over HTTP.
 */
public class PhoneNumberUpdateActivity extends BaseActivity {

    TextView currentPhoneText;
    EditText phoneInput;
    EditText codeInput;
    EditText passwordInput;
    Button sendCodeButton;

    private Button completeButton;
    private SmsCodeObserver sCodeObserver;
    /**
     * Seconds left before the send-code button comes back. onServiceMessage resets it to 90 on
     * each accepted send, and startCountdown decrements it once per second.
     */
    private volatile int countdownSeconds = 90;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phonenumber_update);
        currentPhoneText = (TextView) findViewById(R.id.mCurrentPhone);
        phoneInput = (EditText) findViewById(R.id.reset_text_phone_number);
        codeInput = (EditText) findViewById(R.id.reset_text_activation_code);
        passwordInput = (EditText) findViewById(R.id.reset_text_pwd);
        sendCodeButton = (Button) findViewById(R.id.reset_button_activation_code);

        this.completeButton = (Button) this.findViewById(R.id.reset_complete_step_button);
        // 完成
        this.completeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 手机号不正确
                if (!StringUtils.isPhoneNumber(phoneInput.getText().toString().trim())) {
                    ToastHelper.showToast(R.string.reg_error_phone);
                    return;
                }
                ChangeAccountRequest account = new ChangeAccountRequest();
                account.newCellphone = phoneInput.getText().toString().trim();
                account.password = passwordInput.getText().toString().trim();
                account.verificationCode = codeInput.getText().toString().trim();
                // userType comes from VersionDefine, so the request differs between app variants
                // without any input from the user.
                int userType = VersionDefine.getUserType();
                account.userType = userType;
                GeneralRequests requests = GeneralRequests.getInstance();
                HttpUIExecuter.ExecuteResultListener listener = new HttpUIExecuter.ExecuteResultListener() {
                    @Override
                    public void onHttpResult(boolean success, Object result) {
                        String message = (String) result;
                        if (success) {
                            loadingDialog.dismissLoading();
                            if ("ok".equals(message)) {
                                AnalyticsTracker.trackEventSimple(PhoneNumberUpdateActivity.this,
                                        "mine_grouplist_userinfo_update_phone");
                                ToastHelper.showToast(R.string.reset_success);
                                PhoneNumberUpdateActivity.this.finish();
                            }
                        }
                    }
                };
                // loadingDialog is copied into a local so the same instance both shows the spinner
                // here and is handed to AccountUpdateCallback. The null check guards only
                // showLoading.
                LoadingHelper loading = loadingDialog;
                // The session key travels in the query string passed to buildRestURL, while the
                // body carries the JSON form of the request object built above.
                String query = String.format(Locale.CHINA, "sessionKey=%s", Uris.getSessionKey());
                PostRequest postRequest = new PostRequest(Uris.buildRestURL("/v1/user/account", query));
                postRequest.setBody(JsonUtils.toJson(account));
                if (loading != null) {
                    loading.showLoading();
                }
                // AccountUpdateCallback is built from the GeneralRequests instance, the loading
                // helper and the listener. The listener's onHttpResult is where this screen reacts
                // to the outcome.
                HttpUIExecuter.execute(postRequest, new AccountUpdateCallback(requests, loading, listener));

            }
        });

        this.sendCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = phoneInput.getText().toString();
                // 手机号码格式错误
                if (!StringUtils.isPhoneNumber(phone)) {
                    ToastHelper.showToast(R.string.reg_error_phone);
                    return;
                }

                try {
                    if (VersionDefine.isParentVersion()) {
                        serviceAidl.sendCpaVerificationCode(phoneInput.getText().toString());
                    } else {
                        serviceAidl.sendCtaVerificationCode(phoneInput.getText().toString());
                    }
                } catch (RemoteException e) {
                }
                // 未收到服务器回复前,不能再次点击该按钮
                sendCodeButton.setEnabled(false);
            }
        });
        // The Handler is created in onCreate, so it is bound to the main thread's looper.
        // Registering with notifyForDescendants true makes the observer hear changes under SMS_URI
        // as well as on the URI itself.
        sCodeObserver = new SmsCodeObserver(this, new Handler(), codeInput);
        getContentResolver().registerContentObserver(SmsCodeObserver.SMS_URI, true, sCodeObserver);
    }

    @Override
    protected final void onServiceReady(IServiceAIDL aidl) {
        super.onServiceReady(aidl);
        // The current number shown here comes from LoginDao's stored profile, not from the
        // service, even though this runs once the service is ready.
        UserProfile currentUser = LoginDao.getInstance().getUserProfile();
        if (currentUser != null) {
            currentPhoneText.setText("当前手机号码: " + currentUser.getCellphone());
        }
    }

    @Override
    protected void onDestroy() {
        if (sCodeObserver != null) {
            getContentResolver().unregisterContentObserver(sCodeObserver);
        }
        super.onDestroy();
    }

    /**
     * Shows the remaining seconds on the button, then reschedules itself 1000 ms later. Starting
     * from 90, the label reads 90, 89 and so on down to 0. One second after 0 it reverts to
     * get_vefy_code and re-enables the button, about 91 seconds in all.
     */
    private void startCountdown() {
        this.sendCodeButton.setText(getResources().getString(R.string.resend_with_timer,
                countdownSeconds));
        this.sendCodeButton.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (countdownSeconds > 0) {
                    countdownSeconds--;
                    startCountdown();
                } else {
                    sendCodeButton.setText(getResources().getString(R.string.get_vefy_code));
                    sendCodeButton.setEnabled(true);
                }
            }
        }, 1000);
    }

    @Override
    public final void onServiceMessage(Message msg) {
        if (Msg.BL.BL_SEND_VEFY_CODE_RESPONSE == msg.what) {
            loadingDialog.dismissLoading();
            if (msg.arg1 == 200) {
                // Resetting to 90 before starting makes every accepted send restart the full
                // count.
                countdownSeconds = 90;
                startCountdown();
                ToastHelper.showToast(R.string.vefy_code_send_succeed);
            } else {
                // On a failed send the button comes back at once with its original label, since no
                // countdown ran.
                sendCodeButton.setEnabled(true);
            }
        }
    }
}
