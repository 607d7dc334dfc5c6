/*
 * Shows, through a SlipButton, whether the current class uses the course list, and lets the user
 * change it. After the views are bound, the setting is fetched in the background and applied on
 * the UI thread. Each toggle asks for confirmation: OK saves on the server and Cancel flips the
 * switch back. A failed save shows a toast and reads the setting again, so the switch matches the
 * server.
 */
package torvafen.android.activity.classgroup.course;

import java.util.Locale;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.rest.RestService;

import torvafen.android.activity.R;
import torvafen.android.activity.base.BaseActivity;
import torvafen.android.libary.types.StringDefs;
import torvafen.android.libary.types.Uris;
import torvafen.android.libary.utils.AlertUtil;
import torvafen.android.libary.utils.http.RestClientErrorHandler;
import torvafen.android.libary.view.PromptDialog;
import torvafen.android.libary.view.SlipButton;
import torvafen.android.rest.client.ClassMomentRestClient;

@EActivity(resName = "activity_class_course_setting")
public class ClassCourseSettingActivity extends BaseActivity {
    @ViewById SlipButton mCourseSettingValue;
    @RestService ClassMomentRestClient mRestClient;
    @Bean RestClientErrorHandler mErrorHandling;

    @AfterViews
    void afterViews() {
        mErrorHandling.setLoadingDialog(loadingDialog);
        mRestClient.setRestErrorHandler(mErrorHandling);
        getCourseSetting();
        mCourseSettingValue.setOnChangedListener(new SlipButton.OnChangedListener() {

            @Override
            public void onChanged(final boolean checkState) {
                // The prompt text depends on the direction of the change, turning the course list
                // on or turning it off.
                String message;
                if (checkState) {
                    message = getString(R.string.is_use_course_list);
                } else {
                    message = getString(R.string.cancel_course_list);
                }
                PromptDialog.newInstance(getFragmentManager(),
                        new PromptDialog.DialogCallback() {

                            @Override
                            public void onButtonClicked() {
                                saveCourseSetting();
                            }
                        }, new PromptDialog.DialogCallback() {

                            @Override
                            public void onButtonClicked() {
                                // Cancelling puts the switch back in the state it had before the
                                // toggle.
                                mCourseSettingValue.setChecked(!checkState);
                            }
                        }, getString(R.string.dialog_alert_title), message,
                        R.string.ok, R.string.cancel);
            }
        });
    }

    @Background
    void getCourseSetting() {
        // Runs off the UI thread and passes the raw string reply to getCourseSettingResult, which
        // runs on the UI thread.
        String result = mRestClient.getClassCourseSetting(Uris
                .getCurrentClass());
        getCourseSettingResult(result);
    }

    @UiThread
    void getCourseSettingResult(String result) {
        boolean checked;
        // A null reply shows the switch off; otherwise only a case-insensitive "true" turns it on,
        // so "TRUE" is on and "1" is off.
        if (result == null) {
            checked = false;
        } else {
            checked = result.toLowerCase(Locale.CHINA).equals("true");
        }
        mCourseSettingValue.setChecked(checked);
    }

    @Background
    void saveCourseSetting() {
        // The save request carries only the current class, and its raw reply is judged by
        // StringDefs.isHttpSucceed on the UI thread.
        String serverResult = mRestClient.getCourseSettingResult(Uris
                .getCurrentClass());
        getCourseSettingServerResult(serverResult);
    }

    @UiThread
    void getCourseSettingServerResult(String serverResult) {
        // Success is announced. Otherwise the failure is announced and the switch is reloaded
        // from the server.
        if (StringDefs.isHttpSucceed(serverResult)) {
            AlertUtil.toastText("设置保存成功");
        } else {
            AlertUtil.toastText("设置保存失败");
            getCourseSetting();
        }
    }

}
