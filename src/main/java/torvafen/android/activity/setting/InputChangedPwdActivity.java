/*
 * Collects the current password, a new password and its confirmation, checks the new one locally,
 * then asks the service to change it via serviceAidl.changePassword. Only the watcher on the
 * new-password field enables the complete button. The button is disabled while a request is
 * outstanding, and onServiceMessage re-enables it when BL_CHANGE_PWD_RESPONSE arrives, whatever
 * the outcome. A 200 reply finishes the screen, 400 reports a wrong current password, and any
 * other reply only logs an attached exception.
 */
package torvafen.android.activity.setting;


import torvafen.android.activity.R;
import android.os.Bundle;
import android.os.Message;
import android.os.RemoteException;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import torvafen.android.activity.base.BaseActivity;
import torvafen.android.libary.types.Msg;
import torvafen.android.libary.utils.AnalyticsTracker;
import torvafen.android.libary.utils.ToastHelper;

/**
 * Screen for changing the password. The service replies with BL_CHANGE_PWD_RESPONSE.
 */
public class InputChangedPwdActivity extends BaseActivity {

	private EditText currentPasswordInput;
	private EditText newPasswordInput;
	private EditText confirmPasswordInput;
	private Button completeButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_input_changed_password);

		this.currentPasswordInput = (EditText) findViewById(R.id.text_input_current_pwd);
		this.newPasswordInput = (EditText) findViewById(R.id.text_input_pwd);
		this.confirmPasswordInput = (EditText) findViewById(R.id.text_confirm_pwd);
		this.completeButton = (Button) findViewById(R.id.complete_button);

		this.newPasswordInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Only the new-password field drives the button, so it can be enabled while the
				// current or confirmation field is still empty.
				completeButton.setEnabled(!TextUtils.isEmpty(s));
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		this.completeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The new password must be 6 to 15 characters inclusive, with no trimming, so
				// spaces count. For example, a 5-character and a 16-character password both show
				// reg_error_password, while 6 and 15 pass.
				String newPwd = newPasswordInput.getText().toString();
				String repeatPwd = confirmPasswordInput.getText().toString();
				// 密码格式错误
				if (newPwd.length() < 6) {
					ToastHelper.showToast(R.string.reg_error_password);
					return;
				} else if (newPwd.length() > 15) {
					ToastHelper.showToast(R.string.reg_error_password);
					return;
				}

				// 新密码不一致
				if (!newPwd.equals(repeatPwd)) {
					ToastHelper.showToast(R.string.prompt_for_check_duplicate_input);
					return;
				}
				// The old password gets no local check and is sent even if empty. A 400 reply is
				// what the screen reports as an invalid old password.
				String oldPwd = currentPasswordInput.getText().toString();
				try {
					serviceAidl.changePassword(oldPwd, newPwd);
					loadingDialog.showLoading();
					// Stays disabled until a BL_CHANGE_PWD_RESPONSE reply comes back.
					completeButton.setEnabled(false);
				} catch (RemoteException e) {
				}
			}
		});
	}

	@Override
	public final void onServiceMessage(Message msg) {
		if (msg.what == Msg.BL.BL_CHANGE_PWD_RESPONSE) {
			// 状态更改为停止
			loadingDialog.dismissLoading();
			// 能够再次点击按钮
			this.completeButton.setEnabled(true);
			// The button was re-enabled just before this branch, so after a 400 the user can
			// correct the old password and submit again.
			if (msg.arg1 == 200) {
				ToastHelper.showToast(R.string.prompt_for_changed_pwd_succeed);
				AnalyticsTracker.trackEventSimple(this, "mine_grouplist_userinfo_update_password");
				this.finish();
			} else if (msg.arg1 == 400) {
				ToastHelper.showToast(R.string.prompt_for_old_pwd_invalid);
			} else if (msg.obj instanceof Exception) {
				// Codes other than 200 and 400 show no toast. An Exception carried in msg.obj is
				// only logged under the tag "UI".
				Log.e("UI", "failure with exception, unknown.", (Exception) msg.obj);
			}
		}
	}
}
