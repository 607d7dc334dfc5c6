/*
 * Wraps RecommendSchoolListActivity, a screen built around a pull-to-refresh grid with an
 * empty-state view. initInjections creates the presenter and extras helper, reads an optional
 * UserInfo and load-state string from the intent and registers for view changes, all before the
 * superclass onCreate. When a content view is set, the grid, refresh and empty views are bound and
 * afterViews runs. loadUserInfo and loadBonusList run their superclass versions on
 * BackgroundExecutor. showBonusList and showUserMobile post theirs to the main looper, so display
 * work requested from those threads lands on the UI thread.
 */
package torvafen.android.activity.me.recommend;


import torvafen.android.activity.R;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import torvafen.android.business.presenter.Presenter;
import torvafen.android.db.po.userbonus.UserBonus;
import torvafen.android.db.po.userbonus.UserInfo;
import torvafen.android.libary.utils.helper.ActivityExtras;
import torvafen.android.libary.view.HeaderFooterGridView;
import torvafen.android.libary.view.RefreshGridView.PullToRefreshView;

public final class RecommendSchoolListActivity_ extends RecommendSchoolListActivity
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();

    /**
     * All posted display calls go through this main-looper handler.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this activity's notifier while the superclass onCreate runs, then restores the
        // earlier one.
        final OnViewChangedNotifier tpViewNotifier = OnViewChangedNotifier.replaceNotifier(viewNotifier);
        initInjections(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(tpViewNotifier);

    }

    /**
     * 初始化依赖注入
     */
    private void initInjections(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        presenter = new Presenter(this);
        activityExtras = ActivityExtras.from(this);
        // Extras are loaded here, so userInfo and loadState are set before super.onCreate.
        loadIntentExtras();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        viewNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewNotifier.notifyViewChanged(this);
    }

    // 带参入口
    public static RecommendSchoolListActivityBuilder builderFor(Context context) {
        return new RecommendSchoolListActivityBuilder(context);
    }

    public static RecommendSchoolListActivityBuilder builderForFragment(Fragment fragment) {
        return new RecommendSchoolListActivityBuilder(fragment);
    }

    public static RecommendSchoolListActivityBuilder builderForSupportFragment(android.support.v4.app.Fragment fragment) {
        return new RecommendSchoolListActivityBuilder(fragment);
    }

    public static class RecommendSchoolListActivityBuilder
            extends ActivityIntentBuilder<RecommendSchoolListActivityBuilder> {
        private android.support.v4.app.Fragment supportFragment;
        private Fragment fragment;

        public RecommendSchoolListActivityBuilder(Context context) {
            super(context, RecommendSchoolListActivity_.class);
        }

        public RecommendSchoolListActivityBuilder(Fragment fragment) {
            super(fragment.getActivity(), RecommendSchoolListActivity_.class);
            this.fragment = fragment;
        }

        public RecommendSchoolListActivityBuilder(android.support.v4.app.Fragment supportFragment) {
            super(supportFragment.getActivity(), RecommendSchoolListActivity_.class);
            this.supportFragment = supportFragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // The support fragment wins over the framework fragment, and either one receives the
            // activity result. Without a fragment, the base builder starts the activity.
            if (supportFragment != null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else if (fragment != null) {
                fragment.startActivityForResult(intent, requestCode);
            } else {
                super.startForResult(requestCode);
            }
        }

        public RecommendSchoolListActivityBuilder withUserInfo(UserInfo userInfo) {
            // This UserInfo is the db.po.userbonus type, stored under "userInfo"; it is not
            // interchangeable with the http model extra on the card screens.
            return super.extra(EXTRA_USER_INFO, userInfo);
        }

        public RecommendSchoolListActivityBuilder withLoadState(String loadState) {
            // Passes the load-state string through unchanged under EXTRA_LOAD_STATE.
            return super.extra(EXTRA_LOAD_STATE, loadState);
        }

    }

    // 注入View
    @Override
    public void onViewChanged(HasViews finder) {
        // Only lookups happen here, with no listeners. Any id missing from the layout leaves its
        // field null before afterViews runs.
        gridView = (HeaderFooterGridView) finder.findViewById(R.id.mGridView);
        emptyContainer = finder.findViewById(R.id.emptyContainer);
        emptyText = (TextView) finder.findViewById(R.id.emptyText);
        pullToRefreshView = (PullToRefreshView) finder.findViewById(R.id.mPullToRefreshView);

        afterViews();
    }

    public static final String EXTRA_USER_INFO = "userInfo";

    public static final String EXTRA_LOAD_STATE = "mLoadState";

    private void loadIntentExtras() {
        Intent intent = getIntent();
        Bundle args = intent.getExtras();
        if (args == null) {
            return;
        }
        // The two keys are checked independently, so an intent can set either, both or neither; an
        // absent key keeps the current field value.
        if (args.containsKey(EXTRA_USER_INFO)) {
            userInfo = (UserInfo) args.getSerializable(EXTRA_USER_INFO);
        }
        if (args.containsKey(EXTRA_LOAD_STATE)) {
            loadState = args.getString(EXTRA_LOAD_STATE);
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // A replacing intent re-runs the extra loading, updating whichever of the two values it
        // carries.
        super.setIntent(newIntent);
        loadIntentExtras();
    }

    @Override
    public void showBonusList(final long totalNum, final boolean isFirstLoad, final List<UserBonus> userBonusList, final String loadState) {
        // All four arguments are captured and handed over unchanged. The list is the same
        // reference, not a copy, when the posted call runs on the UI thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                RecommendSchoolListActivity_.super.showBonusList(totalNum, isFirstLoad, userBonusList, loadState);
            }
        });
    }

    @Override
    public void showUserMobile(final String userMobile) {
        // Deferred to the main loop like the other show method, so it runs after any
        // already-queued posts.
        handler.post(new Runnable() {
            @Override
            public void run() {
                RecommendSchoolListActivity_.super.showUserMobile(userMobile);
            }
        });
    }

    @Override
    public void loadUserInfo(final long userId) {
        // The superclass lookup for this user id runs on BackgroundExecutor, and this method
        // returns immediately.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                RecommendSchoolListActivity_.super.loadUserInfo(userId);
            }

        });
    }

    @Override
    public void loadBonusList(final long userId, final boolean isFirstLoad) {
        // Both the user id and the first-load flag are captured for the background call, which the
        // superclass then handles off the UI thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                RecommendSchoolListActivity_.super.loadBonusList(userId, isFirstLoad);
            }

        });
    }

}
