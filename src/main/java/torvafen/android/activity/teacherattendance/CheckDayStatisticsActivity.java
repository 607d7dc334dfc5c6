/*
 * Lists the teachers who were late, left early or were absent on one day. onCreate reads the type
 * and the day, sets the title and the date header, and gives the adapter the day. It then makes a
 * single request for that day's start and type. The listener either shows the no-data tip or fills
 * the adapter.
 */
package torvafen.android.activity.teacherattendance;


import torvafen.android.activity.R;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.torvafen.hedone.api.AttendanceManager;
import com.torvafen.hedone.api.TeacherAttendanceDetailListCallback;
import com.torvafen.hedone.model.TeacherAttendanceDetailDTO;

import java.util.List;
import java.util.Locale;

import torvafen.android.activity.base.BaseActivity;
import torvafen.android.activity.teacherattendance.adapter.TeacherAttendanceDetailAdapter;
import torvafen.android.libary.types.HttpUIExecuter;
import torvafen.android.libary.types.Uris;
import torvafen.android.libary.utils.DateUtil;
import torvafen.android.libary.utils.ListUtils;
import torvafen.android.libary.utils.request.GetRequest;

/**
 * 某天迟到(mCheckType 2)、早退(5)或缺勤(3)的老师列表；mDayTime 是那天的时间戳。
 */
public class CheckDayStatisticsActivity extends BaseActivity {

    private TeacherAttendanceDetailAdapter adapter;
    private TextView noDataText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_day_statistics);
        // Defaults to 2 when the extra is missing. Any value other than 5 or 3 is titled 迟到, but
        // its own number is still sent as the type.
        int checkType = getIntent().getIntExtra("mCheckType", 2);
        // A missing day means the moment the screen opens.
        long dayTime = getIntent().getLongExtra("mDayTime", System.currentTimeMillis());
        setTitle(checkType == 5 ? "早退" : checkType == 3 ? "缺勤" : "迟到");
        ((TextView) findViewById(R.id.mCheck_main_day_time)).setText(
                DateUtil.weekDayName(new java.util.Date(dayTime)) + " " + DateUtil.formatDay(dayTime));
        noDataText = (TextView) findViewById(R.id.mNoDayDataTip);
        ListView listView = (ListView) findViewById(R.id.mDataList);
        adapter = new TeacherAttendanceDetailAdapter(this);
        // The rows open the month of the day shown here.
        adapter.currentTime = dayTime;
        listView.setAdapter(adapter);
        HttpUIExecuter.ExecuteResultListener listener = new HttpUIExecuter.ExecuteResultListener() {
            @Override
            public void onHttpResult(boolean isSuccess, Object result) {
                @SuppressWarnings("unchecked")
                List<TeacherAttendanceDetailDTO> teachers = (List<TeacherAttendanceDetailDTO>) result;
                // Treats a failed request and a null or empty list alike. In that case the adapter
                // is left untouched; this screen makes only one request, so there are no older
                // rows to clear.
                boolean empty = !isSuccess || ListUtils.isEmpty(teachers);
                noDataText.setVisibility(empty ? View.VISIBLE : View.GONE);
                if (!empty) {
                    adapter.setItems(teachers);
                }
            }
        };
        // The day is sent as its start, like the main screen's day request.
        String params = String.format(Locale.CHINA, "day=%s&type=%d&sessionKey=%s",
                String.valueOf(DateUtil.startOfDay(dayTime).getTime()), checkType, Uris.getSessionKey());
        GetRequest request = new GetRequest(Uris.buildRestURLForNewAPI("/school/teacher/attendace/forday/detail/v43", params));
        if (loadingDialog != null) {
            loadingDialog.showLoading();
        }
        HttpUIExecuter.execute(request, new TeacherAttendanceDetailListCallback(AttendanceManager.getInstance(), loadingDialog, listener));
    }
}
