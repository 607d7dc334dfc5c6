/*
 * Lists per-class health scores under a header with the overall score and its seven-day date
 * range. mStartType picks where the data comes from: "Teacher" fetches it from the REST client on
 * a background thread and returns to the UI thread to build the list, while "SchoolMaster" uses
 * the response passed in as an extra. Both paths end in initView, which reads the shared
 * mSchoolHealScoreResponse field, so that field must be set before initView runs.
 */
package torvafen.android.activity.healthscore;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.rest.RestService;

import torvafen.android.activity.R;
import torvafen.android.activity.base.BaseActivity;
import torvafen.android.activity.healthscore.adapter.ClassHealthScoreListAdapter;
import torvafen.android.db.po.healthvalue.SchoolHealthyScoreResponse;
import torvafen.android.libary.utils.DateUtil;
import torvafen.android.libary.utils.http.RestClientErrorHandler;
import torvafen.android.rest.client.HealthValueRestClient;

@EActivity(resName = "activity_class_health_value_list")
public class ClassHealthScoreListActivity extends BaseActivity {

    @Extra
    SchoolHealthyScoreResponse mSchoolHealScoreResponse;// 校长进入时用于显示数据
    @Bean
    RestClientErrorHandler mErrorHandling;
    @Extra
    String mStartType;
    @ViewById
    ListView mListView;

    private ClassHealthScoreListAdapter mAdapter;
    @RestService
    HealthValueRestClient mRestClient;



    @AfterViews
    void afterViews() {
        setTitle("健康详情");
        // The error handler is given the loading dialog and attached to the client here, before
        // the Teacher branch starts a request.
        mErrorHandling.setLoadingDialog(loadingDialog);
        mRestClient.setRestErrorHandler(mErrorHandling);
        if("Teacher".equals(mStartType)){
            popupDialog();
            getLastMonthHealthValue();
        }else if("SchoolMaster".equals(mStartType)){
            initView();
        }
    }
    @Background
    void getLastMonthHealthValue(){
        // Stores the result into the field before posting to the UI thread, because initView reads
        // the field rather than the argument.
        mSchoolHealScoreResponse = mRestClient.getLastMonthHealthValue();
        updateUIToHttp(mSchoolHealScoreResponse);
    }
    @UiThread
    void updateUIToHttp(SchoolHealthyScoreResponse monthHealthValue) {
        hideDialog();
        if (monthHealthValue != null) {
            initView();
        }
    }


    private void initView(){

        View headerView = View.inflate(this, R.layout.header_class_health_score_list, null);
        TextView mHealthScore = (TextView) headerView.findViewById(R.id.mHealthScore);
        TextView view = (TextView) headerView.findViewById(R.id.mDesp);
        TextView mDate = (TextView) headerView.findViewById(R.id.mDate);
        mHealthScore.setText(String.valueOf(mSchoolHealScoreResponse.score) + "分");
        String lastMonthFirstDay = DateUtil.getFormatMonthDay(mSchoolHealScoreResponse.weekTime);
        String lastMonthEndDay = DateUtil.getFormatMonthDay(mSchoolHealScoreResponse.weekTime + 3600000 * 24 * 6);
        mDate.setText(lastMonthFirstDay + "-" + lastMonthEndDay);
        // With a null or empty classesHealthy list, neither the header nor the adapter is
        // attached, so the list stays blank.
        if (mSchoolHealScoreResponse.classesHealthy != null
                && mSchoolHealScoreResponse.classesHealthy.size() > 0) {
            mAdapter = new ClassHealthScoreListAdapter(this);
            // The header is added before setAdapter because ListView on older platform versions
            // rejects headers added after an adapter is set.
            mListView.addHeaderView(headerView);
            mListView.setAdapter(mAdapter);
            mAdapter.updateData(mSchoolHealScoreResponse.classesHealthy);

        }
    }
}
