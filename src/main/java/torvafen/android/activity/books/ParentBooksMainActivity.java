/*
 * Shows the parent's picture-book area as three swipeable tabs: the child's own borrowings, other
 * people's borrowings and the book directory. Once the views and the audio service are ready, it
 * resolves the child id from the extra or from a notification extra, builds the fragments and
 * titles, and binds them to the ViewPager and tab indicator. FragmentAdapter reads both the static
 * title array and the fragment list, so the two must hold the same three entries. An action-bar
 * item opens the picture-book message list.
 */
package torvafen.android.activity.books;

import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

import torvafen.android.activity.R;
import torvafen.android.activity.base.BaseAudioActivity;
import torvafen.android.activity.base.BaseFragment;
import torvafen.android.activity.discover.UserMessageActivity_;
import torvafen.android.aidl.IServiceAIDL;
import torvafen.android.db.po.UserMessageCategory;
import torvafen.android.view.tab.TabPager;

@EActivity(resName = "activity_tabs_pagers")
public class ParentBooksMainActivity extends BaseAudioActivity {

	/**
	 * Static so that the static FragmentAdapter can read it; its length sets the page count.
	 */
	private static String[] mPageTitles;
	private List<BaseFragment> mFragments;
	private PagerAdapter mAdapter;
	static final UserMessageCategory CATEGORY = UserMessageCategory.PICTURE_BOOK;

	@ViewById
    TabPager indicator;
	
	@Extra
	long mChildId;

	@Override
	protected void onViewAndServiceReady(IServiceAIDL service) {
		super.onViewAndServiceReady(service);
		
		// Falls back to the notification_dataId extra when no child id was passed. If neither
		// gives a positive id, the screen closes before building the tabs.
		if(mChildId <= 0){
			mChildId = getIntent().getLongExtra("notification_dataId", 0);
			if(mChildId <= 0){
				finish();
				return;
			}
		}

		initStaticData();
		mAdapter = new FragmentAdapter(getSupportFragmentManager(), mFragments);
		ViewPager mViewPager = (ViewPager) findViewById(R.id.pager);
		// 预加载数目
		mViewPager.setOffscreenPageLimit(2);
		mViewPager.setAdapter(mAdapter);
		indicator.setViewPager(mViewPager);
	}

	@Override
	public void finishActivity() {
		super.finishActivity();
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	private void initStaticData() {
		mFragments = new ArrayList<BaseFragment>();

		// Only the first tab receives the child id. The directory fragment keeps isShowPlay true,
		// so its search opens BookSearchActivity.
		mFragments.add(ParentBorrowFragment_.builder().arg("mChildId", mChildId).build());
		mFragments.add(BookSchoolBorrowHistoryFragment_.builder().build());
		mFragments.add(BooksDirectoryFragment_.builder().build());

		mPageTitles = new String[] { "我的借阅", "他人借阅", "绘本目录" };

	}

	/**
	 * Returns the prebuilt fragments by position instead of creating new ones.
	 */
	private static class FragmentAdapter extends FragmentStatePagerAdapter {

		private List<BaseFragment> fragments;

		public FragmentAdapter(FragmentManager fm, List<BaseFragment> fragments) {
			super(fm);
			this.fragments = fragments;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return mPageTitles[position];
		}

		@Override
		public Fragment getItem(int position) {
			return fragments.get(position);
		}

		@Override
		public int getCount() {
			// The count comes from the titles, so the titles and the fragment list must stay the
			// same size.
			return mPageTitles.length;
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Item id 1 is the one onOptionsItemSelected checks for.
		menu.add(Menu.NONE, 1, Menu.NONE, CATEGORY.getTitle()).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == 1) {
			// Passes the PICTURE_BOOK category as a Parcelable extra to the message screen.
			UserMessageActivity_.intent(this).extra("mCategory", (Parcelable) CATEGORY).start();
		}
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	protected boolean isAudioVisible() {
		return true;
	}

}
