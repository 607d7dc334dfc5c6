package torvafen.android.activity.school;


import torvafen.android.activity.R;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.RadioGroup;

import java.util.ArrayList;
import java.util.List;

import torvafen.android.activity.base.BaseActivity;
import torvafen.android.activity.school.fragment.ClassUpgradeFragment;
import torvafen.android.activity.school.fragment.GraduatedFragment;
import torvafen.android.libary.view.switcher.SegmentedGroup;

/**
 * 升班与毕业：a master (extra isMasterView) switches between the class upgrade
 * (ClassUpgradeFragment) and the graduated classes (GraduatedFragment); a teacher sees the
 * graduated classes only.
 */
public class SchoolGraduateActivity extends BaseActivity {

    static final int SEGMENT_UPGRADE = 1;
    static final int SEGMENT_GRADUATED = 2;

    boolean isMasterView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school_graduate);
        isMasterView = getIntent().getBooleanExtra("isMasterView", false);
        if (isMasterView) {
            List<SegmentedGroup.Segment> segments = new ArrayList<SegmentedGroup.Segment>();
            segments.add(new SegmentedGroup.Segment(SEGMENT_UPGRADE, getString(R.string.school_class_upgrade)));
            segments.add(new SegmentedGroup.Segment(SEGMENT_GRADUATED, getString(R.string.school_graduated)));
            // The first segment is checked while the group is built, which shows its fragment.
            setSegments(segments);
        } else {
            setTitle(R.string.school_graduated);
            show(new GraduatedFragment());
        }
    }

    @Override
    protected void onSegmentGroupCheckedChanged(RadioGroup group, int id) {
        show(id == SEGMENT_UPGRADE ? new ClassUpgradeFragment() : new GraduatedFragment());
    }

    void show(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.mFrameContent, fragment).commitAllowingStateLoss();
    }
}
