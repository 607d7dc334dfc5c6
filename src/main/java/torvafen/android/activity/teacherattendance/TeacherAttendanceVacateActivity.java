/*
 * Lets a teacher submit a leave request with a written reason. Location values come from the
 * launching intent, and the reason is sent in the background as a check record of type "VACATION"
 * stamped with the current time. A reply of exactly "ok" sets result VACATE_SUCCESS and closes the
 * screen, while a text watcher keeps a counter of characters left out of 100.
 */
package torvafen.android.activity.teacherattendance;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.util.Date;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.rest.RestService;

import torvafen.android.activity.base.BaseActivity;
import torvafen.android.db.po.teacherattendance.TeacherCheckRequest;
import torvafen.android.libary.utils.AlertUtil;
import torvafen.android.libary.utils.CheckUtil;
import torvafen.android.libary.utils.http.RestClientErrorHandler;
import torvafen.android.rest.client.TeacherAttendanceRestClient;

@EActivity(resName = "activity_teacher_attendance_vacate")
public class TeacherAttendanceVacateActivity extends BaseActivity implements TextWatcher {

    @ViewById
    EditText mNotes;
    @ViewById
    TextView mEditCount;

    @ViewById
    Button mButtonAttendance;

    @RestService
    TeacherAttendanceRestClient mRestClient;
    @Bean
    RestClientErrorHandler mErrorHandling;

    private double latitude;

    private double longitude;

    private String poiName;

    /**
     * Result code set only when the server replies "ok".
     */
    public static final int VACATE_SUCCESS = 1000; // 请假成功

    @AfterViews
    void main() {
        mErrorHandling.setLoadingDialog(loadingDialog);
        mRestClient.setRestErrorHandler(mErrorHandling);
        // Missing extras give 0 for the coordinates and null for poiName, and these values are
        // sent unchanged.
        latitude = getIntent().getDoubleExtra("latitude", 0);
        longitude = getIntent().getDoubleExtra("longitude", 0);
        poiName = getIntent().getStringExtra("poiName");

        mNotes.addTextChangedListener(this);
    }

    @Click
    void mButtonAttendance() {
        String notes = mNotes.getText().toString().trim();
        // The reason is trimmed first, so a reason made only of spaces is rejected.
        if (CheckUtil.isEmpty(notes))
        {
            AlertUtil.toastText("请输入请假原因");
            return;
        }

        teacherSubmitCheck(notes);
    }

    @Background
    void teacherSubmitCheck(String notes) {
        TeacherCheckRequest teacherCheckRequest = new TeacherCheckRequest();
        teacherCheckRequest.latitude = latitude;
        teacherCheckRequest.longitude = longitude;
        teacherCheckRequest.location = poiName;
        teacherCheckRequest.checkType = "VACATION";
        // Check time is epoch milliseconds taken from the device clock at submit time.
        teacherCheckRequest.checkTime = new Date().getTime();
        teacherCheckRequest.notes = notes;

        String result = mRestClient.teacherSubmitCheck(teacherCheckRequest);
        submitResult(result);
    }

    @UiThread
    void submitResult(String result) {
        // The server reply is toasted whatever it says; any reply other than "ok" leaves the
        // screen open so the teacher can submit again.
        AlertUtil.toastText(result);
        if ("ok".equals(result))
        {
            setResult(VACATE_SUCCESS);
            finish();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Counts the untrimmed text, spaces included; 30 typed characters show "70".
        mEditCount.setText(""+(100-mNotes.getText().toString().length()));
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
