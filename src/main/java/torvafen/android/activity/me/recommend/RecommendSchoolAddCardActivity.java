/*
 * Collects bank card details for the referral bonus: the holder name, a bank chosen from a wheel
 * popup, the card number and an SMS verification code. It then posts them as JSON to
 * /v3/user/bonus/userinfo. onCreate builds the bank picker popup and registers a content observer
 * on the SMS URI, which it gives securityCodeEdit; onDestroy unregisters it. onCreate also adds a
 * watcher that regroups the card digits into blocks of four as the user types. Sending a code
 * needs currentUser, which only onServiceReady sets; before that, the button does nothing. The
 * "done" menu item checks all four fields, submits them, and on success returns the updated user
 * info with RESULT_OK.
 */
package torvafen.android.activity.me.recommend;


import torvafen.android.activity.R;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.kankan.wheel.widget.WheelView;
import com.kankan.wheel.widget.a.c_2;
import com.torvafen.http.api.UserBonusApi;
import com.torvafen.http.api.UserBonusApi.BankCardSavedCallback;
import com.torvafen.http.api.VerificationCodeApi;
import com.torvafen.http.model.UserInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import torvafen.android.activity.base.BaseActivity;
import torvafen.android.aidl.IServiceAIDL;
import torvafen.android.db.table.UserProfile;
import torvafen.android.helper.SmsCodeObserver;
import torvafen.android.libary.types.HttpUIExecuter;
import torvafen.android.libary.types.StringDefs;
import torvafen.android.libary.types.Uris;
import torvafen.android.libary.utils.JsonUtils;
import torvafen.android.libary.utils.StringUtils;
import torvafen.android.libary.utils.ToastHelper;
import torvafen.android.libary.utils.device.DeviceUtils;
import torvafen.android.libary.utils.request.PostRequest;
import torvafen.android.libary.view.dialog.LoadingHelper;
import torvafen.android.libary.view.dialog.PickerCancelListener;
import torvafen.android.libary.view.dialog.PickerConfirmListener;
import torvafen.android.libary.view.dialog.PickerKeyListener;
import torvafen.android.libary.view.dialog.PickerOutsideTouchListener;
import torvafen.android.libary.view.dialog.PickerPopup;

public class RecommendSchoolAddCardActivity extends BaseActivity {
	/**
	 * Seconds left before another code can be requested. startCountdown resets it to 60 and
	 * decrements it on the UI thread.
	 */
	private volatile int countdown = 60;
	private SmsCodeObserver smsObserver;

	/**
	 * Read when the countdown ends: the send button is re-enabled only while this is false.
	 */
	boolean codeSendLocked;
	PickerPopup bankPicker;

	EditText cardNameEdit;
	EditText bankNameEdit;
	EditText cardNumberEdit;
	TextView phoneText;
	EditText securityCodeEdit;
	Button sendCodeButton;
	/**
	 * Set only in onServiceReady. While it is null, sendSmsCode returns without sending.
	 */
	UserProfile currentUser;

	/**
	 * 当前推荐用户的信息，银行卡信息将保存并提交到服务端
	 */
	UserInfo userInfo;
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_add_card);
	    cardNameEdit = (EditText)findViewById(R.id.mCardName);
	    bankNameEdit = (EditText)findViewById(R.id.mBackName);
	    cardNumberEdit = (EditText)findViewById(R.id.mCardNum);
	    phoneText = (TextView)findViewById(R.id.mPhoneNum);
	    securityCodeEdit = (EditText)findViewById(R.id.mSecurityCode);
	    sendCodeButton = (Button)findViewById(R.id.mBindSendVefyCode);
		
	    // User info passed in under "mUserInfo", the same key used for the result. It is null when
	    // the caller did not supply it.
	    userInfo = (UserInfo) getIntent().getSerializableExtra("mUserInfo");
	    // The picker is anchored to the bank field, and its popup is shown from the bank field's
	    // click handler.
	    PickerPopup picker = new PickerPopup(this, bankNameEdit);
	    View pickerView = LayoutInflater.from(picker.context).inflate(R.layout.layout_select_back, null);
	    View pickerContainer = pickerView.findViewById(R.id.container_layout);
	    picker.wheelView = (WheelView) pickerView.findViewById(R.id.mBackName);
	    picker.confirmButton = (TextView) pickerView.findViewById(R.id.mConfirmButton);
	    picker.cancelButton = (TextView) pickerView.findViewById(R.id.mCancelButton);
	    picker.wheelView.c.add(picker);
	    picker.confirmButton.setOnClickListener(new PickerConfirmListener(picker));
	    picker.cancelButton.setOnClickListener(new PickerCancelListener(picker));
	    picker.itemList = new ArrayList<>();
	    // Copies the picker's item array into a list, which becomes the backing data for the
	    // wheel's adapter.
	    for (int i = 0; i < picker.items.length; i++) {
	    	picker.itemList.add(picker.items[i]);
	    }
	    picker.adapter = new c_2<>(picker.context, picker.itemList);
	    picker.wheelView.setViewAdapter(picker.adapter);
	    // The popup fills the screen width and wraps its height. It is focusable and uses an
	    // opaque background, so it can take key events and touches outside its content.
	    picker.popupWindow = new PopupWindow(pickerView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
	    ColorDrawable background = new ColorDrawable(0xff000000);
	    picker.popupWindow.setBackgroundDrawable(background);
	    picker.popupWindow.setAnimationStyle(R.style.anim_enterorout_window);
	    picker.popupWindow.setFocusable(true);
	    picker.popupWindow.setTouchable(true);
	    picker.popupWindow.setOutsideTouchable(true);
	    // Touches on the popup's root view and key presses are routed to the picker's listeners;
	    // the inner container is passed to the touch listener.
	    pickerView.setOnTouchListener(new PickerOutsideTouchListener(picker, pickerContainer));
	    pickerView.setOnKeyListener(new PickerKeyListener(picker));
	    bankPicker = picker;
		
		smsObserver = new SmsCodeObserver(this,
				new Handler(), securityCodeEdit);
		// Passing true also reports changes under descendant URIs of SMS_URI. The observer's
		// Handler is created here, so its callbacks run on the main thread.
		getContentResolver().registerContentObserver(SmsCodeObserver.SMS_URI, true,
				smsObserver);
		
		//cardNumberEdit进行监听
		cardNumberEdit.addTextChangedListener(new TextWatcher() {
		    private char[] chars;
		    int prevLength = 0;
		    int curLength = 0;
		    boolean needsFormat = false;
		    int cursorPos = 0;
		    private StringBuffer buffer = new StringBuffer();
		    int removedBlanks = 0;
		    
		    @Override
		    public void onTextChanged(CharSequence s, int start, int before,
		            int count) {
		        curLength = s.length();
		        buffer.append(s.toString());
		        if (curLength != prevLength && curLength > 3 && !needsFormat) {
		            needsFormat = true;
		        } else {
		            needsFormat = false;
		        }
		    }
		    
		    @Override
		    public void beforeTextChanged(CharSequence s, int start, int count,
		            int after) {
		        prevLength = s.length();
		        if (buffer.length() > 0) {
		            buffer.delete(0, buffer.length());
		        }
		        removedBlanks = 0;
		        for (int x = 0; x < s.length(); x++) {
		            if (s.charAt(x) == ' ') {
		                removedBlanks++;
		            }
		        }
		    }
		    
		    @Override
		    public void afterTextChanged(Editable s) {
		        if (needsFormat) {
		            cursorPos = cardNumberEdit.getSelectionEnd();
		            // All spaces are removed first, so grouping always starts from bare digits
		            // regardless of where the user edited.
		            for (int i = 0; i < buffer.length();) {
		                if (buffer.charAt(i) == ' ') {
		                    buffer.deleteCharAt(i);
		                } else {
		                    i++;
		                }
		            }
		            
		            int currentBlanks = 0;
		            // The positions 4, 9, 14 and 19 account for blanks already inserted. For
		            // example, digits 1234567890 get a blank at 4, giving 1234 567890, then at 9,
		            // giving 1234 5678 90. Past 19 characters no more blanks are added.
		            for (int j = 0; j < buffer.length(); j++) {
		                if (j != 0
		                        && (j == 4 || j == 9 || j == 14 || j == 19)) {
		                    buffer.insert(j, ' ');
		                    currentBlanks++;
		                }
		            }
		            
		            // The cursor moves right by the number of newly added blanks. For example,
		            // typing 0 at the end of "1234 56789" (one blank) leaves the cursor at 11; the
		            // result "1234 5678 90" has two blanks, so the cursor moves to 12.
		            if (currentBlanks > removedBlanks) {
		                cursorPos += currentBlanks - removedBlanks;
		            }
		            
		            chars = new char[buffer.length()];
		            buffer.getChars(0, buffer.length(), chars, 0);
		            String formattedText = buffer.toString();
		            
		            // Clamped because the adjusted position can fall outside the reformatted text.
		            if (cursorPos > formattedText.length()) {
		                cursorPos = formattedText.length();
		            } else if (cursorPos < 0) {
		                cursorPos = 0;
		            }
		            
		            
		            cardNumberEdit.setText(formattedText);
		            Editable etext = cardNumberEdit.getText();
		            Selection.setSelection(etext, cursorPos);
		            needsFormat = false;
		        }
		    }
		});
		
		//bankNameEdit进行监听
		bankNameEdit.setOnClickListener(new View.OnClickListener() {
			@Override
			public final void onClick(View v) {
				// The keyboard is hidden so it does not cover the popup, which is shown at the
				// bottom of the window.
				DeviceUtils.hideKeyboard(RecommendSchoolAddCardActivity.this);
				PickerPopup picker = bankPicker;
				picker.popupWindow.showAtLocation(picker.anchorView, Gravity.BOTTOM, 0, 0);
				picker.popupWindow.update();
			}
		});
		
		//sendCodeButton进行监听
		sendCodeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public final void onClick(View v) {
				sendSmsCode(currentUser);
			}
		});
	}
	
    @Override
    protected void onDestroy() {
        if (smsObserver != null) {
            getContentResolver().unregisterContentObserver(smsObserver);
        }
        super.onDestroy();
    }
	
    /**
	 * 发送验证码
	 * */
	private void sendSmsCode(UserProfile user) {
		if (user == null) {
			return;
		}
		Map<String, String> parameters = new HashMap<String, String>();
        String cellphone = user.getCellphone();
        parameters.put("phone", cellphone);
        VerificationCodeApi.getInstance().sendVerificationCode(parameters,"bindBankCard",new HttpUIExecuter.ExecuteResultListener() {
			@Override
			public final void onHttpResult(boolean success, Object data) {
				String rest = (String)data;
				if(success) {
					loadingDialog.dismissLoading();
					if(StringDefs.isHttpSucceed(rest)) {
						startCountdown(true);
					}
					ToastHelper.showToast(StringDefs.isHttpSucceed(rest)?R.string.vefy_code_send_succeed:R.string.fail__recod_toast);
				}
			}
		}, loadingDialog);
	}
	
	/**
	 * With init true, the count is reset to 60 and the button is disabled. Each call shows the
	 * current value and schedules the next tick one second later on the button's thread. Values 60
	 * down to 0 are shown, and the button label resets one second after 0 appears, about 61
	 * seconds after the start.
	 */
	final void startCountdown(boolean init) {
		if(init) {
			countdown = 60; 
			sendCodeButton.setEnabled(false);
		}
		sendCodeButton.setText(getResources().getString(R.string.resend_with_timer,countdown));
		sendCodeButton.postDelayed(new Runnable() {
			@Override
			public final void run() {
				if (countdown > 0) {
					countdown--;
					startCountdown(false);
				} else {
					sendCodeButton.setText(getResources().getString(R.string.get_vefy_code));
					sendCodeButton.setEnabled(!codeSendLocked);
				}
			}
		}, 1000L);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Id 2 is the "done" action handled in onOptionsItemSelected.
		menu.add(0,2,0,R.string.done).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if(item.getItemId()==2) {
			 //四项任意一项为空都需要提示
			EditText[] views = {cardNameEdit, bankNameEdit, cardNumberEdit, securityCodeEdit};
			boolean hasEmptyInput = false;
			for (EditText e: views) {
				if (StringUtils.isEmpty(e.getText())) {
					ToastHelper.showToast(getString(R.string.validate_input, e.getHint()));
					hasEmptyInput = true;
					break;
				}
			}
			if(!hasEmptyInput) {
				UserInfo contact = new UserInfo();
				contact.reallyName = cardNameEdit.getText().toString();
				contact.bankName = bankNameEdit.getText().toString();
				// trim removes only leading and trailing whitespace, so the blanks added by the
				// card-number formatter stay in the submitted value.
				contact.bankCard = cardNumberEdit.getText().toString().trim();
				contact.verificationCode = securityCodeEdit.getText().toString()
						.trim();
				// The new object built from the inputs is the one sent as JSON.
				if (userInfo == null) {
					userInfo = contact;
				}
				if (userInfo != null) {
			    	final UserBonusApi userBonusApi =  UserBonusApi.getInstance();
			    	UserInfo info = contact;
			    	HttpUIExecuter.ExecuteResultListener listener = new HttpUIExecuter.ExecuteResultListener() {
			    		@Override
			    		public final void onHttpResult(boolean success,	Object data) {
							// This local shadows the field; the code below names the field
							// explicitly through the outer instance.
							UserInfo userInfo = (UserInfo)data;
							if(success){
								loadingDialog.dismissLoading();
								if (userInfo != null) {
									Intent intent = new Intent();
									//用原本的用户信息设置上最新的值
									RecommendSchoolAddCardActivity.this.userInfo.reallyName = RecommendSchoolAddCardActivity.this.cardNameEdit.getText().toString();
									RecommendSchoolAddCardActivity.this.userInfo.bankName = RecommendSchoolAddCardActivity.this.bankNameEdit.getText().toString();
									RecommendSchoolAddCardActivity.this.userInfo.bankCard = RecommendSchoolAddCardActivity.this.cardNumberEdit.getText().toString().trim();
									// The verification code is not copied into the returned
									// object; only the name, bank and card number are updated.
									intent.putExtra("mUserInfo", (Serializable) RecommendSchoolAddCardActivity.this.userInfo);
									setResult(RESULT_OK, intent);
									finish();
									finish();
								}
							}
			    		}
			    	};
			    	LoadingHelper loading = loadingDialog;
			    	String query = String.format(Locale.CHINA, "sessionKey=%s", Uris.getSessionKey());
			    	// POSTs the JSON of the newly built object with the session key as the query.
			    	// BankCardSavedCallback delivers the parsed result to the listener above.
			    	PostRequest request = new PostRequest(Uris.buildRestURL("/v3/user/bonus/userinfo", query));
			    	request.setBody(JsonUtils.toJson(info));
			    	if (loading != null) {
			    		loading.showLoading();
			    	}
			    	HttpUIExecuter.execute(request, new BankCardSavedCallback(userBonusApi, loading, listener));
				}
			}
			
		}
		return codeSendLocked;
	}

	@Override
	protected final void onServiceReady(IServiceAIDL gameService) {
		// Fetching the user may fail across the service boundary. The exception is logged and
		// currentUser stays null, which leaves sending codes disabled.
		try {
			currentUser = gameService.getCurrentUser();
			if(currentUser != null)
				phoneText.setText(currentUser.getCellphone());
		} catch (Exception e) {
			Log.e("UI", "get current user cell phone exception.", e);
		}
	}
}
