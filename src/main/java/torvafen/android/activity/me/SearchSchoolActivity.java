/*
 * Shows the school search screen for one child. onCreate reads the child id and name from the
 * intent, then afterViews titles the screen with the name and adds ClassGroupNotInClassFragment_
 * with the id as its argument. When the instance is a HasViews subclass, that subclass sets the
 * layout and calls afterViews itself, so afterViews runs once either way.
 */
package torvafen.android.activity.me;

import torvafen.android.activity.R;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import org.androidannotations.api.view.HasViews;

import torvafen.android.activity.base.BaseActivity;

/**
 * 给孩子找学校: 孩子还没进班时显示推荐学校和搜索入口, 已申请时显示等待审核(ClassGroupNotInClassFragment).
 * 调用方传"mChildId"和"mChildName".
 */
public class SearchSchoolActivity extends BaseActivity {
    long childId;
    String childName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // childId is still 0 at this point, so a missing "mChildId" extra leaves it at 0.
        childId = getIntent().getLongExtra("mChildId", childId);
        childName = getIntent().getStringExtra("mChildName");
        // SearchSchoolActivity_ sets the layout itself and then calls afterViews.
        if (!(this instanceof HasViews)) {
            setContentView(R.layout.activity_search_school);
            afterViews();
        }
    }

    void afterViews() {
        setTitle(getString(R.string.notif_search_school, childName == null ? "" : childName));
        // After a configuration change the fragment manager restores the earlier fragment into the
        // container, so a new one is added only when the container is empty.
        if (getSupportFragmentManager().findFragmentById(R.id.mSearchSchoolContainer) == null) {
            Bundle args = new Bundle();
            args.putLong("mChildId", childId);
            // discover.ClassGroupNotInClassFragment_ (its generated subclass) reads its @FragmentArg from these arguments.
            Fragment fragment = Fragment.instantiate(this, "torvafen.android.activity.discover.ClassGroupNotInClassFragment_", args);
            getSupportFragmentManager().beginTransaction().add(R.id.mSearchSchoolContainer, fragment).commit();
        }
    }

    public void onBackButtonClicked() {
        finish();
    }
}
