/*
 * Shows a two-segment screen that switches between a teacher-training video view and a news view,
 * with a search action in the action bar. Both views receive the fragment manager before the news
 * view requests its classifications. The segment ids are the two type constants minus 1, and the
 * checked id decides which single view stays visible.
 */
package torvafen.android.activity.childteacher;


import torvafen.android.activity.R;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.RadioGroup;

import java.util.ArrayList;
import java.util.List;

import torvafen.android.activity.base.BaseActivity;
import torvafen.android.activity.base.EnableBackActivity;
import torvafen.android.libary.utils.ViewUtils;
import torvafen.android.libary.view.switcher.SegmentedGroup;

public class ChildTeacherMianActivity extends BaseActivity {
	ChildTeacherVideoVpView videoView;
	ChildTeacherNewsVpView newsView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_child_teacher_summary);
		
		videoView = (ChildTeacherVideoVpView) findViewById(R.id.mTeacherTrainView);
		newsView = (ChildTeacherNewsVpView) findViewById(R.id.mTeacherInfosView);
		// The video view takes the fragment manager through a static setter, while the news view
		// takes it as a field; both are set before newsView.getClassify runs.
		ChildTeacherVideoVpView.setFragmentManager(getSupportFragmentManager());
		newsView.fragmentManager = getSupportFragmentManager();
		newsView.getClassify();
		List<SegmentedGroup.Segment> segments = new ArrayList<SegmentedGroup.Segment>();
		segments.add(new SegmentedGroup.Segment(EnableBackActivity.IntConstants.TYPE_ONE - 1, getString(R.string.video)));
		segments.add(new SegmentedGroup.Segment(EnableBackActivity.IntConstants.TYPE_TWO - 1, getString(R.string.information)));
		setSegments(segments);
	}

	@Override
	protected final void onSegmentGroupCheckedChanged(RadioGroup group, int checkedId) {
		super.onSegmentGroupCheckedChanged(group, checkedId);
		// Exactly one of the two views is visible for either segment id; any other id hides both.
		ViewUtils.setVisible(videoView, checkedId == EnableBackActivity.IntConstants.TYPE_ONE - 1);
		ViewUtils.setVisible(newsView, checkedId == EnableBackActivity.IntConstants.TYPE_TWO - 1);
		
	}

	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.clear();
		// Item id 2 is the search action that onOptionsItemSelected matches to open the search
		// screen.
		MenuItem item = menu.add(0, 2, 0, R.string.search);
		item.setIcon(R.drawable.action_icon_search);
		item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == 2) {
			Intent intent = new Intent(this, ChildTeacherSearchActivity.class);
			startActivity(intent);
		}
		return super.onOptionsItemSelected(item);
	}
	
}
