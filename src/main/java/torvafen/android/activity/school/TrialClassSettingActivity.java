/*
 * Recruitment settings entry: it keeps the mSchoolId extra and, when the recruitment row is
 * tapped, starts EditRecruitInfoActivity with that id under the same key.
 */
package torvafen.android.activity.school;


import torvafen.android.activity.R;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import torvafen.android.activity.base.BaseActivity;

/**
 * 招生设置（首页面板“招生”）：extra mSchoolId; opens the school's recruitment editor
 * (EditRecruitInfoActivity).
 */
public class TrialClassSettingActivity extends BaseActivity {

    long schoolId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trial_class_setting);
        setTitle(R.string.trial_class_setting);
        // A missing extra gives 0, and that 0 is passed on to the editor unchanged.
        schoolId = getIntent().getLongExtra("mSchoolId", 0);
        findViewById(R.id.mRecruitInfoLay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(TrialClassSettingActivity.this, EditRecruitInfoActivity.class)
                        .putExtra("mSchoolId", schoolId));
            }
        });
    }
}
