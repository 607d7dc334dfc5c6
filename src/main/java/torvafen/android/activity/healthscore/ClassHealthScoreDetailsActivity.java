/*
 * Shows one class's weekly health score: the score and a seven-day date range in a list header,
 * and the per-item details, which arrive as a JSON string extra, in the list below. All inputs are
 * intent extras injected before afterViews runs, so the screen needs no network request.
 */
package torvafen.android.activity.healthscore;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

import torvafen.android.activity.R;
import torvafen.android.activity.base.BaseActivity;
import torvafen.android.activity.healthscore.adapter.ClassHealthScoreDetailsAdapter;
import torvafen.android.db.po.healthvalue.ClassHealthyDetailPO;
import torvafen.android.libary.utils.DateUtil;

@EActivity(resName = "activity_class_health_value_details")
public class ClassHealthScoreDetailsActivity extends BaseActivity {

    @Extra
    long weekTime;
    @Extra
    String jsonDetail;
    @ViewById
    ListView mListView;
    @Extra
    int score;
    @Extra
    String titleName;
    private ClassHealthScoreDetailsAdapter mAdapter;

    @AfterViews
    void afterViews() {
        setTitle(titleName);
        View headerView = View.inflate(this, R.layout.header_class_health_score_details, null);
        TextView mHealthScore = (TextView) headerView.findViewById(R.id.mHealthScore);
        TextView view = (TextView) headerView.findViewById(R.id.mDesp);
        TextView mDate = (TextView) headerView.findViewById(R.id.mDate);
        mHealthScore.setText(String.valueOf(score) + "分");
        String lastMonthFirstDay = DateUtil.getFormatMonthDay(weekTime);
        // 3600000 * 24 * 6 is 518,400,000 ms, six days, so the label spans the seven days that
        // start at weekTime; the int product stays within int range before it is added to the
        // long.
        String lastMonthEndDay = DateUtil.getFormatMonthDay(weekTime + 3600000 * 24 * 6);
        mDate.setText(lastMonthFirstDay + "-" + lastMonthEndDay);
        java.lang.reflect.Type type = new TypeToken<List<ClassHealthyDetailPO>>() {
        }.getType();
        List<ClassHealthyDetailPO> classHealthDetail = new Gson().fromJson(jsonDetail, type);
        mAdapter = new ClassHealthScoreDetailsAdapter(this);
        mListView.addHeaderView(headerView);
        mListView.setAdapter(mAdapter);
        mAdapter.updateData(classHealthDetail);
    }
}
