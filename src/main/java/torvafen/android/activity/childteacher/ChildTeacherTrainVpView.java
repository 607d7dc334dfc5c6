/*
 * A training-menu view inflates its layout into itself. When a host passes a FragmentManager, it
 * fetches the menu list off the main thread and then, on the UI thread, builds a pager with one
 * tab per menu entry. Its three click handlers open the more-categories screen (with the full list
 * and the current page), the user's class screen, or the feedback screen. The generated subclass
 * injects the REST client and error handler, binds the views after inflation and supplies the
 * threading. Those views must be bound before initWithFragmentManager or setSelectPosition is
 * used.
 */
package torvafen.android.activity.childteacher;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EView;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.rest.RestService;

import torvafen.android.activity.FeedBackActivity_;
import torvafen.android.activity.R;
import torvafen.android.activity.childteacher.adapter.CachedFragmentPagerAdapter;
import torvafen.android.db.po.childteacher.TeacherTrainMenu;
import torvafen.android.libary.utils.http.RestClientErrorHandler;
import torvafen.android.rest.client.ChildTeacherSummaryRestClient;
import torvafen.android.view.tab.trip.CategoryTabStrip;

@EView
public class ChildTeacherTrainVpView extends RelativeLayout {
    @ViewById
    ImageView mMoreCity;
    @ViewById
    Button mBtnChat;
    @ViewById
    Button mMyTrain;
    @RestService
    ChildTeacherSummaryRestClient mRestClient;
    @ViewById
    View mDataView;
    @ViewById
    ViewPager mTrainViewPager;
    @ViewById
    View mNoDataLoaing;
    @Bean
    RestClientErrorHandler mErrorHandling;
    CategoryTabStrip mPageIndicator;
    /**
     * Holds the result of the last fetch. It is written on the background thread and stays null
     * until the fetch returns.
     */
    List<TeacherTrainMenu> classify;
    private FragmentManager mFragmentManager;

    private ShowsCategoryAdapter mShowsCategoryAdapter;

    /**
     * Records the pager page current at the moment the more-categories screen is opened, and is
     * sent with that screen's intent.
     */
    int mSelectPosition = 0;

    public ChildTeacherTrainVpView(Context context) {
        super(context);
        initView();
    }

    public ChildTeacherTrainVpView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * The manager is stored before the fetch starts because buildAdapter passes it to the pager
     * adapter once the list arrives.
     */
    public void initWithFragmentManager(FragmentManager fragmentManager) {
        mFragmentManager = fragmentManager;
        getClassify();
    }

    @AfterViews
    void main() {
        mRestClient.setRestErrorHandler(mErrorHandling);
    }

    @Click
    void mMoreCity() {
        if (classify != null) {
            // The list is copied into an ArrayList because that is the type the parcelable list
            // extra takes.
            ArrayList<TeacherTrainMenu> listData = new ArrayList<TeacherTrainMenu>();
            for (int i = 0; i < classify.size(); i++) {
                listData.add(classify.get(i));
            }
            if (listData != null && listData.size() > 0) {
                // The screen is started with request code 0, so its result goes back through the
                // hosting activity.
                mSelectPosition = mTrainViewPager.getCurrentItem();
                // 跳转到更多分类页面
                MoreCityActivity_.intent(getContext()).parcelableArrayListExtra("mMoreMenu", listData).extra("mSelectPosition", mSelectPosition).startForResult(0);
            }
        }
    }

    @Click
    void mMyTrain() {
        // 跳转到我的课堂
        MyTrainActivity_.intent(getContext()).start();
    }

    @Click
    void mBtnChat() {
        // 跳转到在线留言
        FeedBackActivity_.intent(getContext()).start();
    }

    protected void initView() {
        // Passing attachToRoot as true makes the layout's children children of this
        // RelativeLayout, so findViewById on this view finds them.
        LayoutInflater.from(getContext()).inflate(R.layout.fragment_child_teacher_train, this, true);
    }

    @Background
    void getClassify() {
        classify = mRestClient.getTranMenuList();
        // A null list from the client is passed through as is; buildAdapter treats null the same
        // as empty.
        buildAdapter(classify);
    }

    @UiThread
    void buildAdapter(List<TeacherTrainMenu> result) {
        // The loading view is hidden in every case, but the data view is made visible only for a
        // non-empty list.
        mNoDataLoaing.setVisibility(View.GONE);
        if (result != null && result.size() > 0) {
            mDataView.setVisibility(View.VISIBLE);
            mShowsCategoryAdapter = new ShowsCategoryAdapter(mFragmentManager, result);
            mTrainViewPager.setAdapter(mShowsCategoryAdapter);

            // The tab strip is looked up here rather than injected, and is bound only after the
            // adapter is set, so it can read titles and page count from it.
            mPageIndicator = (CategoryTabStrip) findViewById(R.id.mTrainIndicator);
            mPageIndicator.setViewPager(mTrainViewPager);
        }
    }

    public void setSelectPosition(int position) {
        // This needs mTrainViewPager already bound by the generated subclass.
        mTrainViewPager.setCurrentItem(position);
    }

    /**
     * Creates one page per menu entry. A page's title is the entry's name, and its fragment is a
     * list fragment given the entry's code as the mMenuId argument. The list is held by reference,
     * so count and titles follow whatever list was passed in.
     */
    private static class ShowsCategoryAdapter extends CachedFragmentPagerAdapter {
        private List<TeacherTrainMenu> mTrainMenu;

        public ShowsCategoryAdapter(FragmentManager fm, List<TeacherTrainMenu> trainMenu) {
            super(fm);
            mTrainMenu = trainMenu;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTrainMenu.get(position).name;
        }

        @Override
        public Fragment getItem(int i) {
            return ChildTeacherTrainListFragment_.builder().arg("mMenuId", mTrainMenu.get(i).code).build();
        }

        @Override
        public int getCount() {
            return mTrainMenu.size();
        }

    }

}
