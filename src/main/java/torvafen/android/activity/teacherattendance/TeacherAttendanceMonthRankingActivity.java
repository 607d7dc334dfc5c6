/*
 * Shows a month-by-month ranking of teachers' attendance. It fetches the selected month's
 * summaries on a background thread and passes them to the UI thread, which fills the list and
 * computes a full-attendance percentage. The selected month lives in mCurrentDate; each arrow
 * press shifts it by one month, refreshes the header and fetches again. Tapping a row opens that
 * teacher's monthly detail screen.
 */
package torvafen.android.activity.teacherattendance;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.rest.RestService;

import torvafen.android.activity.base.BaseActivity;
import torvafen.android.activity.teacherattendance.adapter.TeacherAttendanceMonthRankingAdapter;
import torvafen.android.db.po.teacherattendance.TeacherCheckSummary;
import torvafen.android.libary.utils.DateUtil;
import torvafen.android.libary.utils.http.RestClientErrorHandler;
import torvafen.android.rest.client.TeacherAttendanceRestClient;

@EActivity(resName = "activity_teacher_attendance_month_ranking")
public class TeacherAttendanceMonthRankingActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * Backing list shared with the adapter; it is cleared and refilled in place rather than
     * replaced, so the adapter keeps the same instance and onItemClick can index it by row
     * position.
     */
    List<TeacherCheckSummary> mTeacherCheckSummarys = new ArrayList<TeacherCheckSummary>();

    private TeacherAttendanceMonthRankingAdapter mAdapter;

    @ViewById
    TextView mCurrentDateTextView;
    @ViewById
    TextView mThisMonthAllDutyScale;

    @ViewById
    RelativeLayout mNoData;

    @Bean
    RestClientErrorHandler mErrorHandling;
    @RestService
    TeacherAttendanceRestClient mRestClient;

    @ViewById
    ListView mListview;
    @ViewById
    ImageView relaArrowsLeft;
    @ViewById
    ImageView relaArrowsRight;

    private Date mCacheDate;
    private Date mCurrentDate = new Date();
    private double mCheckCount = 0;

    @AfterViews
    void main() {
        // The shared loading dialog goes into the error handler first, then that handler is
        // attached to the REST client used by every fetch.
        mErrorHandling.setLoadingDialog(loadingDialog);
        mRestClient.setRestErrorHandler(mErrorHandling);
        // Runs before the first fetch so the header text and the right-arrow state already match
        // the current month.
        updateDateView();
        mAdapter = new TeacherAttendanceMonthRankingAdapter(this, mTeacherCheckSummarys);
        mListview.setAdapter(mAdapter);
        mListview.setOnItemClickListener(this);

        popupDialog();
        getTeacherCheckSummaryToMonth(mCurrentDate.getTime());

    }

    @Background
    void getTeacherCheckSummaryToMonth(long monthTime) {
        // The month is sent as the epoch-millisecond string of the selected date, not as a
        // formatted year and month.
        List<TeacherCheckSummary> teacherCheckSummary = mRestClient.getTeacherCheckSummary("" + monthTime);
        updateUI(teacherCheckSummary);
    }

    @UiThread
    void updateUI(List<TeacherCheckSummary> teacherCheckSummary) {
        hideDialog();
        if (teacherCheckSummary != null) {
            // Reset before counting so the previous month's tally is not carried over.
            mCheckCount = 0;
            for (TeacherCheckSummary teacherCheck : teacherCheckSummary) {
                if (teacherCheck.lateCount == 0 && teacherCheck.absentCount == 0) {
                    mCheckCount += 1;
                }
            }
            // The rate is teachers with zero late and zero absent records divided by all rows,
            // then truncated. For example, 3 of 4 gives 3.0/4*100 = 75. mCheckCount is a double,
            // so the division is not integer division. An empty list gives 0.0/0 = NaN, which the
            // int cast turns into 0.
            mThisMonthAllDutyScale.setText("本月全勤率:" + (int) (mCheckCount / teacherCheckSummary.size() * 100) + "%");
        }
        if (teacherCheckSummary != null && teacherCheckSummary.size() > 0) {
            mTeacherCheckSummarys.clear();
            mTeacherCheckSummarys.addAll(teacherCheckSummary);
            mAdapter.notifyDataSetChanged();
            mNoData.setVisibility(View.GONE);
        } else {
            mTeacherCheckSummarys.clear();
            mAdapter.notifyDataSetChanged();
            mNoData.setVisibility(View.VISIBLE);
        }
    }

    @Click
    void relaArrowsLeft() {
        popupDialog();
        // Stepping back is always allowed, and updateDateView then re-enables the right arrow
        // because the month is no longer the current one.
        mCurrentDate = DateUtil.subtractOneMonthToDate(mCurrentDate);
        updateDateView();
        getTeacherCheckSummaryToMonth(mCurrentDate.getTime());
    }

    @Click
    void relaArrowsRight() {
        popupDialog();
        mCurrentDate = DateUtil.addOneMonthToDate(mCurrentDate);
        updateDateView();
        getTeacherCheckSummaryToMonth(mCurrentDate.getTime());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        TeacherAttendanceMonthInfoActivity_
        .intent(this)
        .extra("teacherName", mTeacherCheckSummarys.get(position).userName)
        .extra("teacherId", mTeacherCheckSummarys.get(position).userId).start();
    }

    private void updateDateView() {
        // Compares the year-month strings of the selected date and of now. When they are equal,
        // the right arrow is dimmed and its listener removed, so the user cannot step past the
        // current month.
        if (DateUtil.getFormatYearMonth(mCurrentDate.getTime()).equals(
                DateUtil.getFormatYearMonth(new Date().getTime()))) {
            cancelClick(relaArrowsRight);
        } else {
            resetClick(relaArrowsRight);
        }
        mCurrentDateTextView.setText(DateUtil.getFormatYearNum(mCurrentDate.getTime()) + "年  "
                + DateUtil.getFormatMonthNum(mCurrentDate.getTime()) + "月");
    }

    /**
     * Restores full opacity and installs a listener that calls relaArrowsRight(), because
     * cancelClick removed the previous one. mutate() keeps the alpha change off other users of the
     * same drawable state.
     */
    private void resetClick(ImageView mImageView) {
        Drawable drawable = mImageView.getDrawable();
        drawable.mutate().setAlpha(255);
        mImageView.setImageDrawable(drawable);
        mImageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                relaArrowsRight();
            }
        });
    }

    /**
     * Alpha 150 of 255 dims the arrow as a disabled cue, and clearing the listener makes taps do
     * nothing.
     */
    private void cancelClick(ImageView mImageView) {
        Drawable drawable = mImageView.getDrawable();
        drawable.mutate().setAlpha(150);
        mImageView.setImageDrawable(drawable);
        mImageView.setOnClickListener(null);
    }
}
