/*
 * Lets a user register with a phone number, verification code, password and display name, then
 * logs the new account in through the bound service. The code button checks the phone and asks the
 * service to send a code; the register button checks phone and password, posts a
 * RegistrationRequest as JSON, and on success calls the service's login. Both service calls answer
 * later through onServiceMessage, which dismisses the loading dialog shown before the call and
 * then disables the code button or opens the home screen. While serviceAidl is null, neither
 * service call is made.
 */
package torvafen.android.activity;

import android.os.Bundle;
import android.os.Message;
import android.os.RemoteException;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.torvafen.http.model.RegistrationRequest;

import torvafen.android.activity.base.BaseActivity;
import torvafen.android.db.po.login.LoginType;
import torvafen.android.libary.types.HttpUIExecuter;
import torvafen.android.libary.types.Msg;
import torvafen.android.libary.types.RestMessage;
import torvafen.android.libary.types.Uris;
import torvafen.android.libary.utils.JsonUtils;
import torvafen.android.libary.utils.LocationHelper;
import torvafen.android.libary.utils.StringUtils;
import torvafen.android.libary.utils.ToastHelper;
import torvafen.android.libary.utils.net.ErrorHandler;
import torvafen.android.libary.utils.request.PostRequest;

/**
 * 注册界面: 手机号、验证码、密码、姓名; 注册成功后直接登录
 */
public class RegisterActivity extends BaseActivity {

    private EditText phoneEdit;
    private EditText codeEdit;
    private EditText pwdEdit;
    private EditText nameEdit;
    private Button codeButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        setTitle("注册");
        phoneEdit = (EditText) findViewById(R.id.register_phone);
        codeEdit = (EditText) findViewById(R.id.register_code);
        pwdEdit = (EditText) findViewById(R.id.register_password);
        nameEdit = (EditText) findViewById(R.id.register_name);
        codeButton = (Button) findViewById(R.id.register_code_button);

        codeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = phoneEdit.getText().toString().trim();
                // The phone is checked before anything else; an invalid number only shows a toast,
                // and no dialog or request follows.
                if (!StringUtils.isPhoneNumber(phone)) {
                    ToastHelper.showToast(R.string.reg_error_phone);
                } else if (serviceAidl != null) {
                    // The dialog stays up until onServiceMessage gets BL_SEND_VEFY_CODE_RESPONSE,
                    // or until the RemoteException branch below dismisses it.
                    loadingDialog.showLoading();
                    try {
                        // The result comes back as BL_SEND_VEFY_CODE_RESPONSE.
                        serviceAidl.sendRegVerificationCode(phone);
                    } catch (RemoteException e) {
                        loadingDialog.dismissLoading();
                    }
                }
            }
        });
        findViewById(R.id.register_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                register();
            }
        });
    }

    private void register() {
        final RegistrationRequest request = new RegistrationRequest();
        // Every field is trimmed, but only the phone and the password are checked here; the code
        // and the name go to the server as typed.
        request.account = phoneEdit.getText().toString().trim();
        request.verificationCode = codeEdit.getText().toString().trim();
        request.password = pwdEdit.getText().toString().trim();
        request.displayName = nameEdit.getText().toString().trim();
        if (!StringUtils.isPhoneNumber(request.account)) {
            ToastHelper.showToast(R.string.reg_error_phone);
            return;
        }
        if (!StringUtils.isValidPassword(request.password)) {
            ToastHelper.showToast(R.string.reg_error_password);
            return;
        }
        // This dialog is dismissed at the end of the HTTP callback, except after a successful
        // login call, where the BL_LOGIN_RESULT branch of onServiceMessage dismisses it.
        loadingDialog.showLoading();
        PostRequest post = new PostRequest(Uris.getRegister());
        post.setData(JsonUtils.toJson(request));
        HttpUIExecuter.execute(post, new HttpUIExecuter.HttpExecuteResult() {
            @Override
            public void onHttpResult(boolean isSuccess, String result) {
                // A success while the service is unbound skips login and only dismisses the
                // dialog.
                if (isSuccess && serviceAidl != null) {
                    try {
                        // The new account logs in; BL_LOGIN_RESULT then opens the main screen.
                        serviceAidl.login(request.account, request.password, null, LoginType.USER_LOGIN,
                                LocationHelper.getAddress(), null);
                        // Returning skips the dismiss below, so the dialog stays up until
                        // BL_LOGIN_RESULT arrives.
                        return;
                    } catch (RemoteException e) {
                        // falls through to dismiss
                    }
                } else if (!isSuccess) {
                    // A failed response body is parsed as a RestMessage so ErrorHandler can show
                    // the server's message.
                    ErrorHandler.handle(JsonUtils.fromJson(result, RestMessage.class));
                }
                loadingDialog.dismissLoading();
            }
        });
    }

    @Override
    protected final void onServiceMessage(Message msg) {
        if (msg.what == Msg.BL.BL_SEND_VEFY_CODE_RESPONSE) {
            loadingDialog.dismissLoading();
            // Only arg1 200 disables the code button, and nothing in this class enables it again;
            // any other code just dismisses the dialog.
            if (msg.arg1 == 200) {
                codeButton.setEnabled(false);
                ToastHelper.showToast(R.string.vefy_code_send_succeed);
            }
        } else if (msg.what == Msg.BL.BL_LOGIN_RESULT) {
            loadingDialog.dismissLoading();
            // 200 opens the home screen, 400 carries the server's RestMessage in msg.obj, and any
            // other code is reported as a network failure.
            if (msg.arg1 == 200) {
                goHome();
            } else if (msg.arg1 == 400) {
                ErrorHandler.handle((RestMessage) msg.obj);
            } else {
                ToastHelper.showToast(R.string.no_network_toast);
            }
        }
    }
}
