/*
 * Lets a user reset a password by phone number: one button asks the bound service to send a
 * verification code, and another sends phone, code and new password to the server in a PUT
 * request. The result of the code request arrives later through onServiceMessage, which either
 * starts a one-second countdown on the code button or re-enables the button. While the screen
 * exists, an SMS content observer that is given the code field stays registered, and onDestroy
 * removes it.
 */
package torvafen.android.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import java.net.URI;
import java.util.HashMap;
import java.util.Map;

import torvafen.android.activity.base.BaseActivity;
import torvafen.android.helper.SmsCodeObserver;
import torvafen.android.libary.types.HttpUIExecuter;
import torvafen.android.libary.types.Msg;
import torvafen.android.libary.types.RestMessage;
import torvafen.android.libary.types.Uris;
import torvafen.android.libary.types.VersionDefine;
import torvafen.android.libary.utils.JsonUtils;
import torvafen.android.libary.utils.StringUtils;
import torvafen.android.libary.utils.ToastHelper;
import torvafen.android.libary.utils.request.PutRequest;

/**
 * 密码重置界面
 */
public class ResetPwdActivity extends BaseActivity {

    private EditText phoneEdit;
    private EditText codeEdit;
    private EditText pwdEdit;
    private Button codeButton;
    private Button completeButton;
    /**
     * Registered in onCreate against SmsCodeObserver.SMS_URI and given codeEdit; onDestroy
     * unregisters it.
     */
    private SmsCodeObserver codeObserver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_pwd);
        phoneEdit = (EditText) findViewById(R.id.reset_text_phone_number);
        codeEdit = (EditText) findViewById(R.id.reset_text_activation_code);
        pwdEdit = (EditText) findViewById(R.id.reset_text_pwd);
        codeButton = (Button) findViewById(R.id.reset_button_activation_code);
        completeButton = (Button) findViewById(R.id.reset_complete_step_button);
        completeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 检查密码手机号
                if (!StringUtils.isPhoneNumber(phoneEdit.getText().toString().trim())) {
                    ToastHelper.showToast(R.string.reg_error_phone);
                } else if (!StringUtils.isValidPassword(pwdEdit.getText().toString().trim())) {
                    ToastHelper.showToast(R.string.reg_error_password);
                } else {
                    // The dialog is shown before the request, and the result callback dismisses it
                    // first, on success and on failure alike.
                    loadingDialog.showLoading();
                    String account = phoneEdit.getText().toString().trim();
                    String verificationCode = codeEdit.getText().toString().trim();
                    String newPassword = pwdEdit.getText().toString().trim();
                    // The JSON body carries four keys: account, newPassword, verificationCode and
                    // the userType from VersionDefine.
                    Map<String, Object> params = new HashMap<String, Object>();
                    params.put("account", account);
                    params.put("newPassword", newPassword);
                    params.put("verificationCode", verificationCode);
                    params.put("userType", VersionDefine.getUserType());
                    URI url = Uris.getResetPwd();
                    PutRequest request = new PutRequest(url);
                    request.setBody(JsonUtils.toJson(params));
                    HttpUIExecuter.execute(request, new HttpUIExecuter.HttpExecuteResult() {

                        @Override
                        public void onHttpResult(boolean isSuccess, String resultContent) {
                            loadingDialog.dismissLoading();
                            if (isSuccess) {
                                ToastHelper.showToast(R.string.reset_success);
                                // The screen closes only after a successful reset.
                                finish();
                            } else {
                                // On failure the response text is parsed as a RestMessage. When
                                // parsing yields null, the generic retry-later toast is shown
                                // instead of a message for a specific error code.
                                RestMessage restMessage = JsonUtils.fromJson(resultContent,
                                        RestMessage.class);
                                if (restMessage != null) {
                                    // 验证码错误
                                    if (restMessage.getErrorCode() == 2034) {
                                        ToastHelper.showToast(R.string.reset_error_vefycode);
                                    }
                                    // 账号错误
                                    else if (restMessage.getErrorCode() == 2012) {
                                        ToastHelper
                                                .showToast(R.string.reset_error_account_not_found);
                                    }
                                    // 其他错误
                                    else {
                                        ToastHelper.showToast(R.string.reset_error_later);
                                    }
                                } else {
                                    ToastHelper.showToast(R.string.reset_error_later);
                                }
                            }
                        }
                    });
                }
            }
        });

        codeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The code is requested through the bound service, not over HTTP. Its outcome
                // comes back as a message that onServiceMessage handles.
                if (!StringUtils.isPhoneNumber(phoneEdit.getText().toString())) {
                    ToastHelper.showToast(R.string.reg_error_phone);
                } else {
                    loadingDialog.showLoading();
                    loadingDialog.showLoading();
                    try {
                        serviceAidl
                                .sendPwdVerificationCode(phoneEdit.getText().toString());
                    } catch (RemoteException e) {
                    }
                    // The button stays disabled until the countdown reaches zero, or until the
                    // service reports another result. The countdown
                    // starts only when the service reports a result of 200.
                    codeButton.setEnabled(false);
                }
            }
        });
        // 验证码监听器
        codeObserver = new SmsCodeObserver(this, new Handler(), codeEdit);
        // Passing true also reports changes to URIs below SMS_URI.
        getContentResolver().registerContentObserver(SmsCodeObserver.SMS_URI, true, codeObserver);

    }

    @Override
    protected void onDestroy() {
        // The observer is unregistered only when it was created, so the content resolver is never
        // handed a null observer.
        if (codeObserver != null) {
            getContentResolver().unregisterContentObserver(codeObserver);
        }
        super.onDestroy();
    }

    /**
     * Seconds left before the code button is re-enabled. Each successful send resets it to 90, and
     * startCountdown decrements it once per second.
     */
    private volatile int countdownSeconds = 90;

    @Override
    @SuppressLint("ResourceAsColor")
    public final void onServiceMessage(Message message) {
        // result of sending the verification code
        if (Msg.BL.BL_SEND_VEFY_CODE_RESPONSE == message.what) {
            loadingDialog.dismissLoading();
            // Only a result of 200 restarts the countdown and shows the success toast. Any other
            // result dismisses the dialog and re-enables the button.
            if (message.arg1 == 200) {
                countdownSeconds = 90;
                startCountdown();
                ToastHelper.showToast(R.string.vefy_code_send_succeed);
            } else {
                codeButton.setEnabled(true);
            }
        }
    }

    /**
     * Shows the current value, then posts a check for one second later that either decrements and
     * repeats or restores the label and enables the button. Starting from 90, the label shows 90,
     * 89 and so on down to 0. The button becomes usable about one second after 0 appears, roughly
     * 91 seconds after the send.
     */
    private void startCountdown() {
        codeButton.setText(getResources().getString(R.string.resend_with_timer,
                countdownSeconds));
        // The button's postDelayed runs the runnable on the UI thread, so the label and enabled
        // state are changed on the main thread.
        codeButton.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (countdownSeconds > 0) {
                    --countdownSeconds;
                    startCountdown();
                } else {
                    codeButton.setText(getResources().getString(R.string.get_vefy_code));
                    codeButton.setEnabled(true);
                }
            }
        }, 1000);

    }
}
