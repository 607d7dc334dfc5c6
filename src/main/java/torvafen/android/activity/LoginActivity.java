/*
 * Collects an account and password, asks the bound service to log in, and handles the service's
 * BL_LOGIN_RESULT reply. login() and onServiceMessage share loginSent. It is set when this screen
 * sends and cleared when that reply is handled, so a result from a login this screen did not send
 * only closes it on success. backToVisitorsMain, read once in onCreate, decides whether
 * finishActivity reopens the visitor main screen.
 */
package torvafen.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.os.RemoteException;
import android.view.View;
import android.widget.EditText;

import torvafen.android.activity.base.BaseActivity;
import torvafen.android.db.po.login.LoginType;
import torvafen.android.libary.types.Intents;
import torvafen.android.libary.types.Msg;
import torvafen.android.libary.types.RestMessage;
import torvafen.android.libary.utils.LocationHelper;
import torvafen.android.libary.utils.StringUtils;
import torvafen.android.libary.utils.ToastHelper;
import torvafen.android.libary.utils.net.ErrorHandler;

/**
 * 登录界面
 */
public class LoginActivity extends BaseActivity {

    private EditText accountEdit;
    private EditText passwordEdit;
    /** 由访客主界面或登出进入时, 返回键回到访客主界面 */
    private boolean backToVisitorsMain;
    /** This screen sent the login; the register screen's login opens the main screen itself. */
    private boolean loginSent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        setTitle("登录");
        // A missing extra reads as false, so a plain start just closes without opening anything.
        backToVisitorsMain = getIntent().getBooleanExtra("isBackToVisitorsMain", false);
        accountEdit = (EditText) findViewById(R.id.login_account);
        passwordEdit = (EditText) findViewById(R.id.login_password);

        findViewById(R.id.login_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
        findViewById(R.id.login_register).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Intents.Activity.getParentRegister()));
            }
        });
        findViewById(R.id.login_forget_pwd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginActivity.this, ResetPwdActivity.class));
            }
        });
    }

    private void login() {
        // Both fields are trimmed, so a value of only spaces counts as empty and gets its toast;
        // the account is checked before the password.
        String account = accountEdit.getText().toString().trim();
        String password = passwordEdit.getText().toString().trim();
        if (StringUtils.isEmpty(account)) {
            ToastHelper.showToast(R.string.reg_error_phone);
        } else if (StringUtils.isEmpty(password)) {
            ToastHelper.showToast(R.string.reg_error_password);
        } else if (serviceAidl != null) {
            loadingDialog.showLoading();
            // Set before the call, so the reply is handled below as this screen's own rather than
            // by the first branch.
            loginSent = true;
            try {
                // The result comes back as BL_LOGIN_RESULT.
                serviceAidl.login(account, password, null, LoginType.USER_LOGIN, LocationHelper.getAddress(), null);
            } catch (RemoteException e) {
                // When the call throws, only the dialog is closed and no message is shown.
                loadingDialog.dismissLoading();
            }
        }
    }

    @Override
    protected final void onServiceMessage(Message msg) {
        // Branch order matters: this one catches a result this screen did not send, where success
        // just closes the screen and any other code is ignored.
        if (msg.what == Msg.BL.BL_LOGIN_RESULT && !loginSent) {
            if (msg.arg1 == 200) {
                finish();
            }
        } else if (msg.what == Msg.BL.BL_LOGIN_RESULT) {
            // Cleared first, so a later result sent from another screen takes the branch above.
            loginSent = false;
            loadingDialog.dismissLoading();
            if (msg.arg1 == 200) {
                goHome();
            } else if (msg.arg1 == 400) {
                ErrorHandler.handle((RestMessage) msg.obj);
            } else {
                ToastHelper.showToast(R.string.no_network_toast);
            }
        }
    }

    @Override
    public void finishActivity() {
        if (backToVisitorsMain) {
            startActivity(Intents.getVisitorMain());
        }
        finish();
    }
}
