/*
 * Shows every city menu in a grid and returns the one the user taps. The grid is built from the
 * mMoreMenu extra, with mSelectPosition marking the current choice. A tap stores the tapped index
 * as "position" and finishes with result code MORE_CITY_SELECT_POSITION.
 */
package torvafen.android.activity.childteacher;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

import torvafen.android.activity.base.BaseActivity;
import torvafen.android.activity.childteacher.adapter.MoreCityAdapter;
import torvafen.android.db.po.childteacher.TeacherTrainMenu;
import torvafen.android.libary.view.ExpandGridView;

/**
 * 全部城市
 */
@EActivity(resName = "activity_more_city")
public class MoreCityActivity extends BaseActivity {
	
	@ViewById ExpandGridView mMoreCityGridView;
    @Extra int mSelectPosition;
    @Extra ArrayList<TeacherTrainMenu> mMoreMenu;
    
    MoreCityAdapter mAdapter;
    /**
     * Sent as the result code, not a request code, so the caller has to compare against it in
     * onActivityResult.
     */
    public static final int MORE_CITY_SELECT_POSITION = 10001;
    
	@AfterViews
	void main() {
		mAdapter = new MoreCityAdapter(this, mSelectPosition);
		mAdapter.updateData(mMoreMenu);	
		mMoreCityGridView.setAdapter(mAdapter);
		mMoreCityGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
                // Reuses the launching intent, so its original extras go back to the caller along
                // with "position".
                Intent intent = MoreCityActivity.this.getIntent();
                intent.putExtra("position", position);
                MoreCityActivity.this.setResult(MORE_CITY_SELECT_POSITION, intent);
				finish();
			}
		});
	}
}
