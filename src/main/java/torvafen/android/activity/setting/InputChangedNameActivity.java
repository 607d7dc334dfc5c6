/*
 * Lets the user edit their display name. Once the service is bound, onServiceReady fills the field
 * with the current name. The text watcher keeps the complete button enabled only while the field
 * is non-empty, and a click sends the name through serviceAidl.changeDisplayName. The reply comes
 * back in onServiceMessage, which closes the loading dialog and then either finishes the screen on
 * code 200 or re-enables the button so the user can retry.
 */
package torvafen.android.activity.setting;


import torvafen.android.activity.R;
import android.os.Bundle;
import android.os.Message;
import android.os.RemoteException;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import torvafen.android.activity.base.BaseActivity;
import torvafen.android.aidl.IServiceAIDL;
import torvafen.android.db.table.UserProfile;
import torvafen.android.libary.types.Msg;
import torvafen.android.libary.utils.AnalyticsTracker;
import torvafen.android.libary.utils.ToastHelper;

/**
 * Screen for editing the current user's display name. The change goes through the service, and the
 * result comes back as BL_CHANGE_NAME_RESPONSE.
 */
public class InputChangedNameActivity extends BaseActivity {

	private EditText nameInput;
	private Button completeButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_input_changed_name);

		this.nameInput = (EditText) findViewById(R.id.text_input_name);
		this.completeButton = (Button) findViewById(R.id.complete_button);

		this.nameInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Runs on every edit, so an empty field disables the button. Whitespace-only text
				// still enables it; the click handler rejects that case.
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
				String name = nameInput.getText().toString();
				// trim() is used only for this emptiness check. The untrimmed text is what gets
				// sent, so " Ann " reaches the service with its spaces.
				if (name.trim().length() == 0) {
					ToastHelper.showToast(R.string.prompt_for_check_name_empty);
					return;
				}
				try {
					serviceAidl.changeDisplayName(name);
					loadingDialog.showLoading();
					// Stays disabled until a BL_CHANGE_NAME_RESPONSE reply arrives, so repeated
					// taps cannot send the change twice.
					completeButton.setEnabled(false);
				} catch (RemoteException e) {
				}
			}
		});

	}

	@Override
	protected final void onServiceReady(IServiceAIDL aidl) {
		super.onServiceReady(aidl);
		try {
			UserProfile userProfile = aidl.getCurrentUser();
			// Setting the text fires the watcher above, so a non-empty stored name enables the
			// button right away.
			this.nameInput.setText(userProfile.getDisplayName());
		} catch (RemoteException e) {
		}
	}

	@Override
	public final void onServiceMessage(Message msg) {
		if (msg.what == Msg.BL.BL_CHANGE_NAME_RESPONSE) {
			// 状态更改为停止
			loadingDialog.dismissLoading();
			// Any code other than 200 counts as failure and shows no message; the screen stays
			// open with the typed name.
			if (msg.arg1 == 200) {
				ToastHelper.showToast(R.string.prompt_for_changed_name_succeed);
				AnalyticsTracker.trackEventSimple(this, "mine_grouplist_userinfo_update_username");
				this.finish();
			} else {
				// 能够再次点击按钮
				this.completeButton.setEnabled(true);
			}
		}
	}

}
