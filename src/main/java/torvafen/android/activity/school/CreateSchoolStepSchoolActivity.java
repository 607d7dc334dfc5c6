/*
 * Registers a new kindergarten and its principal, logs in with the server's answer, then hands off
 * to the class step. The send-code button checks the phone, requests an SMS code and runs a
 * 60-second countdown on the button. An SmsCodeObserver is registered in onCreate with
 * verifyCodeEdit and unregistered in onDestroy. The menu item checks the required fields, PUTs a
 * SchoolRegister to the ad_create endpoint and passes the response body to the bound service's
 * loginWithSessionKey. The login result then arrives in onServiceMessage: status 200 locks the
 * form and opens CreateSchoolStepClassActivity for a result, and a canceled result from that step
 * finishes this screen too.
 */
package torvafen.android.activity.school;


import torvafen.android.activity.R;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.torvafen.http.api.SchoolCheckedApi;
import com.torvafen.http.api.SchoolCheckedResultListener;
import com.torvafen.http.api.VerificationCodeApi;
import com.torvafen.http.model.SchoolRegister;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import torvafen.android.activity.base.BaseActivity;
import torvafen.android.helper.SmsCodeObserver;
import torvafen.android.libary.types.HttpUIExecuter;
import torvafen.android.libary.types.Msg;
import torvafen.android.libary.types.StringDefs;
import torvafen.android.libary.types.Uris;
import torvafen.android.libary.utils.JsonUtils;
import torvafen.android.libary.utils.LocationHelper;
import torvafen.android.libary.utils.StringUtils;
import torvafen.android.libary.utils.ToastHelper;
import torvafen.android.libary.utils.device.DeviceUtils;
import torvafen.android.libary.utils.request.PutRequest;

public class CreateSchoolStepSchoolActivity extends BaseActivity {
    EditText schoolNameEdit;
    EditText provinceEdit;
    EditText referralCodeEdit;
    EditText masterNameEdit;
    EditText masterPhoneEdit;
    EditText verifyCodeEdit;
    Button sendCodeButton;
    /**
     * Seconds left before a code can be requested again. updateVerifyButton(true) resets it to 60,
     * and the runnables posted on the button decrement it on the UI thread.
     */
    private volatile int countdownSeconds = 60;
    /**
     * Set only when BL_LOGIN_RESULT arrives with status 200. After that, the menu button
     * reopens the class step, and the send-code button stays disabled.
     */
    boolean schoolCreated;
    /**
     * Kept so that onDestroy can unregister the same instance that onCreate registered.
     */
    private SmsCodeObserver verifyCodeObserver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_createschool_stepschool);
        // 幼儿园名称
        schoolNameEdit = findViewById(R.id.mSchoolName);
        // 城市
        provinceEdit = findViewById(R.id.mSchoolProv);
        // 推荐码
        referralCodeEdit = findViewById(R.id.mReferralCode);
        // 园长姓名
        masterNameEdit = findViewById(R.id.mSchoolMasterName);
        // 联系电话
        masterPhoneEdit = findViewById(R.id.mSchoolMasterPhone);
        // 验证码
        verifyCodeEdit = findViewById(R.id.mSchoolVefyCode);
        // 获取短信验证码
        sendCodeButton = findViewById(R.id.mSchoolSendVefyCode);

        sendCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                String phone = masterPhoneEdit.getText().toString();
                // A number that fails StringUtils.isPhone only shows a toast; no request is made.
                if (!StringUtils.isPhone(phone)) {
                    ToastHelper.showToast(R.string.reg_error_phone);
                } else {
                    loadingDialog.show();
                    Map<String, Object> params = new HashMap<String, Object>();
                    params.put("phone", phone);
                    VerificationCodeApi.getInstance().sendVerificationCode(params,"registerTeacher",
                            new HttpUIExecuter.ExecuteResultListener<String>() {
                                @Override
                                public final void onHttpResult(boolean succeed, String json) {
                                    loadingDialog.dismiss();
                                    if (succeed) {
                                        // The countdown starts whenever the request itself
                                        // succeeds, even when the body reports failure; the toast
                                        // then tells the user which case happened.
                                        updateVerifyButton(true);
                                        StringDefs.isHttpSucceed(json);
                                        int res = StringDefs.isHttpSucceed(json)
                                                ? R.string.vefy_code_send_succeed
                                                : R.string.vefy_code_send_failed;
                                        ToastHelper.showToast(res);
                                    }
                                }
                            }, null);
                }
            }
        });
        // 点击城市
        provinceEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                final CreateSchoolStepSchoolActivity activity = CreateSchoolStepSchoolActivity.this;
                DeviceUtils.hideKeyboard(activity);
                // The picked province name is shown as text, while the area code goes into the
                // tag, which the submit later reads as ad.city.
                SelectAreaActivity.start(activity, new SelectAreaActivity.AreaSelectListener() {
                    @Override
                    public final void onSelected(String provinceName, String cityName, String areaCode) {
                        activity.provinceEdit.setText(provinceName);
                        activity.provinceEdit.setTag(areaCode);
                    }
                });
            }
        });

        // 创建SMS ContentObserver
        verifyCodeObserver = new SmsCodeObserver(this, new Handler(), verifyCodeEdit);
        // The true flag also delivers changes on URIs below SMS_URI to the observer.
        getContentResolver().registerContentObserver(SmsCodeObserver.SMS_URI, true, verifyCodeObserver);

        // 检测位置信息
        String mAreacode = LocationHelper.getAdCode();
        String mAreaname = LocationHelper.getAddress();
        // The prefill happens only when an address is known. The ad code then goes into the tag,
        // just as the area picker does, so submit can read it without the picker being opened.
        if (mAreaname!=null) {
            provinceEdit.setText(mAreaname);
            provinceEdit.setTag(mAreacode);
        }
    }


    @Override
    protected void onDestroy() {
        if (verifyCodeObserver != null) {
            // Pairs with the registration in onCreate so the observer does not keep receiving
            // changes after the activity is gone.
            getContentResolver().unregisterContentObserver(verifyCodeObserver);
        }
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuItem item = menu.add(Menu.NONE, 2, Menu.NONE, R.string.next_step);
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM
                | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == 2) {
            // Once schoolCreated is set, the tap only reopens the class step, and the registration
            // is not sent again.
            if (!schoolCreated) {
                // referralCodeEdit is left out, so it is optional. The first blank field ends the
                // check, and its hint is put into the toast to name what is missing.
                EditText[] editTexts = {
                        schoolNameEdit, provinceEdit, masterNameEdit, masterPhoneEdit, verifyCodeEdit,
                };
                boolean validate = true;
                for (EditText editText : editTexts) {
                    if (StringUtils.isBlank(editText.getText())) {
                        validate = false;
                        String promptMsg = getString(R.string.validate_input, editText.getHint());
                        ToastHelper.showToast(promptMsg);
                        break;
                    }
                }
                if (!validate) {
                    return super.onOptionsItemSelected(item);
                }
                String deviceInfo = DeviceUtils.getDeviceInfo();
                SchoolRegister ad = new SchoolRegister();
                ad.cellphone = masterPhoneEdit.getText().toString();
                ad.referralCode = referralCodeEdit.getText().toString();
                if (provinceEdit != null) {
                    // city comes from the tag, not the visible text, so it holds the area code set
                    // by the picker or by the location prefill.
                    ad.city = provinceEdit.getTag().toString();
                }
                ad.address = "";
                ad.contact = masterNameEdit.getText().toString();
                ad.fullName = schoolNameEdit.getText().toString();
                ad.verificationCode = verifyCodeEdit.getText().toString();

                // The device id and the device info string are sent along with the registration.
                ad.deviceSn = DeviceUtils.getDeviceId(this);
                ad.moreinfo = deviceInfo;
                loadingDialog.show();
                SchoolCheckedApi api = SchoolCheckedApi.getInstance();
                HttpUIExecuter.ExecuteResultListener<String> resultListener = new HttpUIExecuter.ExecuteResultListener<String>() {

                    @Override
                    public final void onHttpResult(boolean succeed, String json) {
                        // The response body is passed on as a session key for login. The loading
                        // dialog is shown again here and dismissed when BL_LOGIN_RESULT arrives.
                        loadingDialog.dismiss();
                        if (succeed) {
                            // With no body or no bound service, nothing further happens and the
                            // dialog stays dismissed.
                            if (json != null
                                    && serviceAidl != null) {
                                try {
                                    loadingDialog.show();
                                    serviceAidl.loginWithSessionKey(json);
                                } catch (RemoteException e) {
                                }
                            }
                        }
                    }

                };

                // The session key is passed as a query parameter of the ad_create URL.
                String requestPath = String.format(Locale.CHINA, "sessionKey=%s", Uris.getSessionKey());
                java.net.URI url = Uris.buildRestURL("/v3/school/ad_create", requestPath);
                PutRequest request = new PutRequest(url);
                request.setBody(JsonUtils.toJson(ad));
                HttpUIExecuter.execute(request, new SchoolCheckedResultListener(api, resultListener));

            } else {
                openClassStep();
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is checked. RESULT_CANCELED, which the class step's finishActivity
        // sets, closes this screen as well; any other code keeps it open.
        switch (resultCode) {
            case RESULT_CANCELED:
                finish();
                break;
            default:
                break;
        }
    }

    private void openClassStep() {
        // Request code 0 is not looked at in onActivityResult.
        startActivityForResult(new Intent(this, CreateSchoolStepClassActivity.class), 0);
    }

    /**
     * Each call shows the current count and posts one tick a second later, and each tick
     * decrements and calls again. A reset therefore shows 60, 59, … 0, and the tick after 0
     * restores the get-code text about 61 seconds in. Disabling the button on reset stops a second
     * click from starting a parallel chain.
     */
    final void updateVerifyButton(boolean reset) {
        if (reset) {
            countdownSeconds = 60;
            sendCodeButton.setEnabled(false);
        }
        String content = getResources().getString(R.string.resend_with_timer, countdownSeconds);
        sendCodeButton.setText(content);
        // 定时
        sendCodeButton.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (countdownSeconds > 0) {
                    countdownSeconds--;
                    updateVerifyButton(false);
                } else {

                    final String format = getResources().getString(R.string.get_vefy_code);
                    sendCodeButton.setText(format);
                    // The button is re-enabled only if registration has not completed; after a
                    // successful login it stays off.
                    sendCodeButton.setEnabled(!schoolCreated);
                }
            }
        }, 1000);
    }

    @Override
    protected final void onServiceMessage(Message msg) {
        int msgWhat = msg.what;
        switch (msgWhat) {
            // The login result carries a status in arg1. Only 200 locks the form and moves on to
            // the class step. Any other status just clears the loading dialog.
            case Msg.BL.BL_LOGIN_RESULT:
                loadingDialog.dismiss();
                int status = msg.arg1;
                if (status == 200) {
                    // The referral field and the send-code button are locked as well, so nothing
                    // in the form can change after the school exists.
                    View[] views = {
                            schoolNameEdit, provinceEdit, referralCodeEdit, masterNameEdit, masterPhoneEdit,
                            verifyCodeEdit, sendCodeButton,
                    };
                    for (View view: views) {
                        view.setEnabled(false);
                    }
                    schoolCreated = true;
                    openClassStep();
                }
                break;
            default:
                break;
        }
        // The base class still gets every message, including the login result handled above.
        super.onServiceMessage(msg);
    }

}
