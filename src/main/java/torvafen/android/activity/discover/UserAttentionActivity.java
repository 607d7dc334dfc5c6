/*
 * Shows a user's following list and followers list as two swipeable tabs. `start` packs the owner
 * id, starting tab and both counts into intent extras, and `onCreate` reads them back. The pages,
 * titles and adapter are built only in `onServiceReady`, which must run after `onCreate` has set
 * `userId` and the counts. When the viewed user is the logged-in user, a menu item opens the
 * recommended-users screen. Finishing hands the activity's creation time to `UserAttentionDao`.
 */
package torvafen.android.activity.discover;


import torvafen.android.activity.R;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;

import java.util.ArrayList;
import java.util.List;

import torvafen.android.activity.base.BaseActivity;
import torvafen.android.aidl.IServiceAIDL;
import torvafen.android.db.dao.LoginDao;
import torvafen.android.db.dao.UserAttentionDao;
import torvafen.android.db.table.UserProfile;
import torvafen.android.helper.ActivityExtras;
import torvafen.android.libary.utils.AnalyticsTracker;
import torvafen.android.view.tab.TabPageIndicator;

public class UserAttentionActivity extends BaseActivity {

  private PagerAdapter pagerAdapter;
  private List<UserAttentionFragment> fragments;
  long userId;
  int attentionCount, fansCount;
  TabPageIndicator tabPageIndicator;
  /**
   * Static so the static nested adapter can read it. It is assigned in onServiceReady before the
   * adapter exists, and each adapter keeps the array it saw when it was built.
   */
  private static String[] titles;
  private long startTime = System.currentTimeMillis();
  boolean startWithFans;

  /**
   * The two counts are used only to format the tab titles, and `startWithFans` only picks the
   * first page shown.
   */
  public static void start(Context context, long userId, boolean startWithFans, int attentionCount, int fansCount) {
    Intent intent = new Intent(context, UserAttentionActivity.class);
    intent.putExtra("mUserId", userId);
    intent.putExtra("startWithFans",startWithFans);
    intent.putExtra("mAttentionCount", attentionCount);
    intent.putExtra("mFansCount", fansCount);
    context.startActivity(intent);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_tabs_category);
    // A missing id extra gives 0, which is then passed unchanged to both fragments.
    userId = getIntent().getLongExtra("mUserId", 0);
    startWithFans = getIntent().getBooleanExtra("startWithFans", false);
    attentionCount = ActivityExtras.getIntExtra("mAttentionCount", this);
    fansCount = ActivityExtras.getIntExtra("mFansCount", this);
    tabPageIndicator = (TabPageIndicator) findViewById(R.id.indicator);
  }

  @Override
  protected final void onServiceReady(IServiceAIDL mService) {
    super.onServiceReady(mService);
    // The order is fixed: index 0 is the following list (true) and index 1 the followers list
    // (false). The title order and `setCurrentItem(1)` both rely on this order.
    fragments = new ArrayList<UserAttentionFragment>();
    fragments.add(UserAttentionFragment.newInstance(true, userId));
    fragments.add(UserAttentionFragment.newInstance(false, userId));
    // The titles must be assigned before the adapter is built, because its constructor copies the
    // static array. The page count comes from this array's length, which is two.
    titles = new String[] { getString(R.string.label_attention_format, attentionCount), getString(R.string.label_fans_format, fansCount) };
    pagerAdapter = new UserAttentionPagerAdapter(getSupportFragmentManager(), fragments);
    final ViewPager pager = (ViewPager) findViewById(R.id.pager);
    // A limit of 2 with only two pages keeps both fragments alive while the user switches tabs, so
    // neither loses the list it has already paged in.
    pager.setOffscreenPageLimit(2);
    pager.setAdapter(pagerAdapter);
    tabPageIndicator.setViewPager(pager);
    tabPageIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override
      public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
      }

      @Override
      public final void onPageSelected(int position) {
      }

      @Override
      public final void onPageScrollStateChanged(int state) {
      }
    });

    // This runs after `setAdapter`, so the pager already has both pages; otherwise the pager opens
    // on page 0, the following list.
    if (startWithFans) {
      pager.setCurrentItem(1);
    }
  }

  /**
   * `getItem` returns the fragment instances built in `onServiceReady` rather than new ones, so
   * each page keeps its own arguments and paging state.
   */
  private static final class UserAttentionPagerAdapter extends FragmentStatePagerAdapter {
    private List<UserAttentionFragment> fragments;
    private final String[] titles;

    public UserAttentionPagerAdapter(FragmentManager fm, List<UserAttentionFragment> fragments) {
      super(fm);
      this.fragments = fragments;
      this.titles = UserAttentionActivity.titles;
    }

    @Override
    public final CharSequence getPageTitle(int position) {
      return titles[position];
    }

    @Override
    public final Fragment getItem(int position) {
      return fragments.get(position);
    }

    @Override
    public final int getCount() {
      // The count comes from `titles`, not from `fragments`, so the two must have the same length
      // or `getItem` would index past the list.
      return titles.length;
    }

  }

  @Override
  public final void finishActivity() {
    // `startTime` is set when the activity instance is constructed, so the DAO receives the moment
    // this screen was created, before the base class finishes.
    UserAttentionDao.getInstance().resetAttention(startTime);
    super.finishActivity();
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    UserProfile profile = LoginDao.getInstance().getUserProfile();
    // The item appears only when a profile is logged in and its id equals the viewed `userId`;
    // with no profile there is no item.
    if (profile != null && userId == profile.getId()) {
      // Id 1 is the value onOptionsItemSelected checks. SHOW_AS_ACTION_ALWAYS always puts the item
      // in the action bar.
      menu.add(0, 1, 0, R.string.recommend_follow).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    }

    return super.onCreateOptionsMenu(menu);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == 1) {
      AnalyticsTracker.trackEventSimple(this, "mine_header_recommend_attention");
      startActivity(new Intent(this, UserAttentionRecmActivity.class));
    }
    // `super` is still called for every item, including id 1, so the base class handling also
    // runs.
    return super.onOptionsItemSelected(item);
  }
}
