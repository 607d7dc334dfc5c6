/*
 * Screen that switches between two fragments with a segmented control: the baby album fragment and
 * the teacher's own album fragment for the logged-in user id. Each fragment is first looked up in
 * the FragmentManager by its class-name tag, so instances restored after recreation are reused. A
 * new one is created only when none is found. switchFragment hides the outgoing fragment and adds
 * or shows the incoming one, and currentFragment records which one is visible. The action bar has
 * a search item and a record item, each opening another activity.
 */
package torvafen.android.activity.babyshow;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.RadioGroup;

import java.util.ArrayList;
import java.util.List;

import torvafen.android.activity.R;
import torvafen.android.activity.PublishChildRecordActivityForTeacher;
import torvafen.android.activity.base.BaseActivity;
import torvafen.android.activity.base.EnableBackActivity;
import torvafen.android.db.dao.LoginDao;
import torvafen.android.libary.view.switcher.SegmentedGroup;

/**
 * 老师的相册（宝宝相册）
 */
public class TeacherBabyShowActivity extends BaseActivity {

    private ChildBabyShowFragment babyShowFragment;
    private TeacherShowListFragment teacherShowFragment;

    private FragmentManager fragmentManager;
    /**
     * Starts null, so the first switchFragment call in onCreate always goes through.
     */
    private Fragment currentFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_babyshow_tag_teacher);

        fragmentManager = getSupportFragmentManager();
        babyShowFragment = (ChildBabyShowFragment) fragmentManager
                .findFragmentByTag(ChildBabyShowFragment.class.getName());
        if (babyShowFragment == null)
            babyShowFragment = ChildBabyShowFragment.newInstance(false);
        teacherShowFragment = (TeacherShowListFragment) fragmentManager
                .findFragmentByTag(TeacherShowListFragment.class.getName());
        if (teacherShowFragment == null)
            teacherShowFragment = TeacherShowListFragment.newInstance(LoginDao.getInstance().getUserId());

        List<SegmentedGroup.Segment> buttonList = new ArrayList<SegmentedGroup.Segment>();
        // Each segment's id is its constant minus 1, and onSegmentGroupCheckedChanged compares
        // checkedId against the same expressions, so the two must stay in step.
        buttonList.add(new SegmentedGroup.SegmentItem(EnableBackActivity.IntConstants.TYPE_SEVEN - 1,
                getString(R.string.tab_name_babyshow)));
        buttonList.add(new SegmentedGroup.SegmentItem(EnableBackActivity.IntConstants.TYPE_EIGHT - 1,
                getString(R.string.tab_name_teachershow)));
        setSegments(buttonList);

        // On first launch the teacher fragment is not added, so from is null and nothing is
        // hidden. After recreation a restored teacher fragment is hidden and the baby album is
        // shown.
        switchFragment(teacherShowFragment.isAdded() ? teacherShowFragment : null, babyShowFragment);

    }

    @Override
    protected final void onSegmentGroupCheckedChanged(RadioGroup group, int checkedId) {

        if (checkedId == EnableBackActivity.IntConstants.TYPE_EIGHT - 1) {
            switchFragment(babyShowFragment, teacherShowFragment);
        } else if (checkedId == EnableBackActivity.IntConstants.TYPE_SEVEN - 1) {
            switchFragment(teacherShowFragment, babyShowFragment);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Item ids Menu.FIRST and Menu.FIRST + 1 are the values onOptionsItemSelected checks to
        // open search or record.
        menu.add(Menu.NONE, Menu.FIRST, 0, R.string.search).setIcon(R.drawable.action_icon_search)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        menu.add(Menu.NONE, Menu.FIRST + 1, 0, R.string.record).setIcon(R.drawable.action_item_record)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == Menu.FIRST) {
            startActivity(new Intent(this, SearchBabyShowActivity.class));
        } else if (item.getItemId() == Menu.FIRST + 1) {
            startActivity(new Intent(this, PublishChildRecordActivityForTeacher.class));
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * 切换Fragment
     */
    private void switchFragment(Fragment from, Fragment to) {
        // Skipping when to is already current avoids a redundant transaction when the checked
        // segment is selected again.
        if (to == null || currentFragment == to)
            return;
        currentFragment = to;
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // from is null on the first switch, when nothing is visible yet.
        if (from != null) {
            transaction.hide(from);
        }
        if (!to.isAdded()) {
            // The tag is the class name, the same key onCreate passes to findFragmentByTag, which
            // lets a recreated activity find this fragment again.
            transaction.add(R.id.fragment_container, to, to.getClass().getName()).show(to).commit();
        } else {
            transaction.show(to).commit();
        }
    }
}
