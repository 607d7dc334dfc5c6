/*
 * Album screen for one teacher: it shows a TeacherShowListFragment for the "userId" extra (default
 * -1) and titles the page with the "userName" extra.
 */
package torvafen.android.activity.babyshow;

import android.os.Bundle;

import torvafen.android.activity.R;
import torvafen.android.activity.base.BaseActivity;

/** 老师的相册 */
public class TeacherShowHomePageActivity extends BaseActivity {

    String userName;
    long userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_teacher_show_home_page);

        userId = getIntent().getLongExtra("userId", -1);
        userName = getIntent().getStringExtra("userName");

        // The fragment is added only on a fresh start; after recreation the FragmentManager
        // restores the one already added, so none is duplicated.
        if (savedInstanceState == null) {
            TeacherShowListFragment instance = TeacherShowListFragment.newInstance(userId);
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, instance).show(instance).commit();
        }

        setTitle(userName + "的相册");
    }

}
