/*
 * Entry screen for health scores with three panels. The week panel opens HealthyPromotionActivity,
 * the last-month panel opens HealthScoreThisMonthActivity_, and the history panel opens
 * ClassSchoolHealthyActivity. Role, class id and title are read once in onCreate and captured by
 * the click handlers, so they reflect the login state at the time the screen was created.
 */
package torvafen.android.activity.healthscore;


import torvafen.android.activity.R;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import torvafen.android.activity.base.BaseActivity;
import torvafen.android.db.dao.LoginDao;
import torvafen.android.db.po.login.LoginResult;
import torvafen.android.db.po.relation.SimpleClassModel;
import torvafen.android.libary.types.Uris;

/**
 * 健康值首页（首页面板的入口）：本周得分与提升、上月得分排名、得分历史。园长看全园，老师看当前班级。
 */
public class HealthScoreMainActivity extends BaseActivity {

    boolean isSchoolMaster;
    long classId;
    String titleName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health_score_main);
        setTitle(R.string.health_score_title);
        // Role comes from the stored login result; it decides both the title and whether the
        // last-month panel shows.
        isSchoolMaster = LoginResult.isSchoolMaster(LoginDao.getInstance().getLoginResult());
        // Passed on as mClassId even when no class is found for it.
        classId = Uris.getCurrentClass();
        SimpleClassModel currentClass = LoginDao.getInstance().getClassById(classId);
        // A school master, or anyone whose class id matches no class, gets the generic title. A
        // teacher with a known class gets that class's name, which the next screens receive as
        // mTitleName.
        titleName = isSchoolMaster || currentClass == null ? getString(R.string.health_score_title)
                : currentClass.getClassName();
        findViewById(R.id.mHealthScoreWeek).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The receiving activity must read these exact keys: mClassId, mSchoolMaster and
                // mTitleName.
                startActivity(new Intent(HealthScoreMainActivity.this, HealthyPromotionActivity.class)
                        .putExtra("mClassId", classId)
                        .putExtra("mSchoolMaster", isSchoolMaster)
                        .putExtra("mTitleName", titleName));
            }
        });
        View lastMonth = findViewById(R.id.mHealthScoreLastMonth);
        // The monthly school score and its class ranking are the master's.
        lastMonth.setVisibility(isSchoolMaster ? View.VISIBLE : View.GONE);
        lastMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HealthScoreThisMonthActivity_.intent(HealthScoreMainActivity.this).start();
            }
        });
        View history = findViewById(R.id.mHealthScoreHistory);
        // The history is a class's; a master without a current class has none.
        history.setVisibility(currentClass == null ? View.GONE : View.VISIBLE);
        history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the week panel, this intent carries no mSchoolMaster extra.
                startActivity(new Intent(HealthScoreMainActivity.this, ClassSchoolHealthyActivity.class)
                        .putExtra("mClassId", classId)
                        .putExtra("mTitleName", titleName));
            }
        });
    }
}
