/*
 * Shows the school master's dashboard: an auto-scrolling picture carousel above a grid of function
 * tiles that carry badge counts and tip markers. Each header refresh first draws the home page
 * JSON cached under SCHOOL_MASTER_INDEX, then asks HomePageApi for new data using the cached
 * syncTime. The reply is merged with the cached item statuses, saved back, and drawn again.
 * Tapping a tile opens its screen, then clears that tile's tip in both the cache and the adapter.
 * The homePage field and the cached JSON are the state that rendering, merging and clicks all
 * share.
 */
package torvafen.android.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torvafen.hedone.api.HomePageApi;
import com.torvafen.hedone.model.HomePageItemStatusDTO;
import com.torvafen.hedone.model.HomePageResponse;
import com.torvafen.hedone.model.LoopPictureDTO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import torvafen.android.activity.FeedBackActivity;
import torvafen.android.activity.R;
import torvafen.android.activity.WebViewActivity;
import torvafen.android.activity.babyshow.TeacherBabyShowActivity;
import torvafen.android.activity.base.BaseFragment;
import torvafen.android.activity.books.BookReadingActivity;
import torvafen.android.activity.childteacher.ChildTeacherMianActivity;
import torvafen.android.activity.classgroup.ChatActivity;
import torvafen.android.activity.classgroup.notice.ClassNoticeActivity;
import torvafen.android.activity.healthscore.HealthScoreMainActivity;
import torvafen.android.activity.school.SchoolAttendanceMainActivity_;
import torvafen.android.activity.school.SchoolCardActivity;
import torvafen.android.activity.school.SchoolGraduateActivity;
import torvafen.android.activity.school.SchoolManagementActivity;
import torvafen.android.activity.school.TrialClassSettingActivity;
import torvafen.android.activity.teacherattendance.CheckAttendanceMainActivity;
import torvafen.android.adapter.DiscoverPagerAdapter;
import torvafen.android.adapter.MasterDashAdapter;
import torvafen.android.adapter.MasterDashAdapter.DashItem;
import torvafen.android.adapter.MasterDashAdapter.DashItemClickListener;
import torvafen.android.adapter.MasterDashAdapter.DashType;
import torvafen.android.aidl.IServiceAIDL;
import torvafen.android.db.dao.InformationDao;
import torvafen.android.db.dao.LoginDao;
import torvafen.android.db.po.InfoType;
import torvafen.android.db.po.UserCurrencyPO;
import torvafen.android.db.po.discover.DiscoverLoopPicture;
import torvafen.android.db.po.relation.SimpleClassModel;
import torvafen.android.libary.types.HttpUIExecuter;
import torvafen.android.libary.types.Msg;
import torvafen.android.libary.types.Uris;
import torvafen.android.libary.utils.JsonUtils;
import torvafen.android.libary.utils.StringUtils;
import torvafen.android.libary.utils.ToastHelper;
import torvafen.android.libary.utils.ViewUtils;
import torvafen.android.libary.view.ExpandDividerGridView;
import torvafen.android.libary.view.RefreshGridView.PullToRefreshView;
import torvafen.android.libary.view.viewpager.CircleIndicator;
import torvafen.android.libary.view.viewpager.FixedSpeedAutoScrollViewPager;

/**
 * Implements the header refresh listener so pull-to-refresh gestures call onHeaderRefresh. Pull-up
 * loading is turned off in onViewCreated.
 */
public class SchoolMasterDashboardFragment extends BaseFragment implements PullToRefreshView.OnHeaderRefreshListener {

    /**
     * View fields stay null until onViewCreated binds them from the inflated layout.
     */
    ExpandDividerGridView functionsGrid;
    PullToRefreshView refreshView;
    View pagerContainer;
    FixedSpeedAutoScrollViewPager dashboardPager;
    CircleIndicator indicator;

    // 首页轮播图
    private DiscoverPagerAdapter<DiscoverLoopPicture> loopPagerAdapter;
    // 首页功能内容
    private List<DashItem> functionItems;
    private MasterDashAdapter functionAdapter;
    /**
     * The last response passed to renderHomePage with a non-null value. Tile clicks read the web
     * page URLs from it, and clearing a tip replaces it with the parsed cache.
     */
    private HomePageResponse homePage;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_schoolmaster_dashboard, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        functionsGrid = (ExpandDividerGridView) view.findViewById(R.id.mFunctionsGrid);
        refreshView = (PullToRefreshView) view.findViewById(R.id.mPullToRefreshView);
        pagerContainer = view.findViewById(R.id.mPagerContainer);
        dashboardPager = (FixedSpeedAutoScrollViewPager) view.findViewById(R.id.mDashBoardPager);
        indicator = (CircleIndicator) view.findViewById(R.id.mDashBoardIndicator);
        // Both adapters are built once here and reused by every render. itemClickListener is a
        // field initializer, so it already exists when the constructor finishes and before this
        // method passes it to the adapter.
        loopPagerAdapter = new DiscoverPagerAdapter<DiscoverLoopPicture>(getHostActivity());
        functionAdapter = new MasterDashAdapter(getHostActivity(), itemClickListener);
        functionsGrid.setAdapter(functionAdapter);
        refreshView.setOnHeaderRefreshListener(this);
        refreshView.setEnablePullLoadMoreDataStatus(false);
    }

    @Override
    public void onResume() {
        // Auto-scroll runs only while the fragment is resumed; onPause stops it again.
        if (dashboardPager != null) {
            dashboardPager.startAutoScroll();
        }
        super.onResume();
    }

    /**
     * Opens the school card for the school of the current class. If the current class id does not
     * resolve to a known class, nothing happens.
     */
    final void openSchoolCard() {
        SimpleClassModel currentClass = LoginDao.getInstance()
                .getClassById(Uris.getCurrentClass());
        if (currentClass != null) {
            startActivity(new Intent(getHostActivity(), SchoolCardActivity.class)
                    .putExtra("mSchoolId", currentClass.getSchoolId()));
        }
    }

    @Override
    protected final void onServiceReady(IServiceAIDL serviceAidl) {
        // The first load happens when the service is ready, by putting the pull-to-refresh header
        // into its refreshing state.
        refreshView.headerRefreshing();
    }

    @Override
    protected final void onServiceMessage(Message msg) {
        // Only USER_CURRENCY_UPDATE is handled here. Its toast appears only when the service is
        // bound and the tip text is non-empty, and the tip is shown as bold orange HTML. Every
        // message still reaches the base class afterwards.
        switch (msg.what) {
            case Msg.BL.USER_CURRENCY_UPDATE:
                UserCurrencyPO countTip = (UserCurrencyPO) msg.obj;
                if (serviceAidl != null && countTip != null && !StringUtils.isEmpty(countTip.tip)) {
                    // 显示娃娃豆提示消息
                    ToastHelper.showToast(Html.fromHtml("<font color='#fb8f24'><b>" + countTip.tip
                            + "</b></font>"));
                }
                break;
            default:
                break;
        }
        super.onServiceMessage(msg);
    }

    @Override
    public void onPause() {
        if (dashboardPager != null) {
            dashboardPager.stopAutoScroll();
        }
        super.onPause();
    }

    @Override
    public final void onHeaderRefresh(PullToRefreshView view) {
        // Stays 0 when there is no cache or the cache cannot be parsed. The request then carries
        // no earlier sync point.
        long syncTime = 0;
        String cache = InformationDao.getInstance().getInfoValue(InfoType.SCHOOL_MASTER_INDEX);
        if (!StringUtils.isEmpty(cache)) {
            HomePageResponse homePageResponse = JsonUtils.fromJson(cache, HomePageResponse.class);
            if (homePageResponse != null) {
                syncTime = homePageResponse.syncTime;
            }
            // Cached data is drawn right away, before the network returns. A null parse result
            // only ends the refresh header, because renderHomePage skips everything else on null.
            renderHomePage(homePageResponse);
        }

        // The success flag is not read. A null response leaves the screen as the cache drew it,
        // and only the refresh header is ended.
        HomePageApi.getInstance().loadHomePage(syncTime, new HttpUIExecuter.ExecuteResultListener() {
            @Override
            public void onHttpResult(final boolean success, final Object response) {
                HomePageResponse homePageResponse = (HomePageResponse) response;
                if (homePageResponse != null) {
                    // Merging before rendering lets tiles keep badge states that the server reply
                    // left out. The merge also writes the reply to the cache.
                    homePageResponse = mergeItemStatuses(homePageResponse);
                }
                renderHomePage(homePageResponse);
            }
        });
    }

    /**
     * 将缓存中缺失的条目状态合并到新数据，并保存到缓存
     */
    static HomePageResponse mergeItemStatuses(HomePageResponse homePageResponse) {
        String cache = InformationDao.getInstance().getInfoValue(InfoType.SCHOOL_MASTER_INDEX);
        if (!StringUtils.isEmpty(cache)) {
            HomePageResponse cacheResponse = JsonUtils.fromJson(cache, HomePageResponse.class);
            if (cacheResponse != null && !StringUtils.isEmptyList(cacheResponse.itemStatuses)) {
                // With no server statuses, the whole cached list is adopted as it is.
                if (StringUtils.isEmptyList(homePageResponse.itemStatuses)) {
                    homePageResponse.itemStatuses = cacheResponse.itemStatuses;
                } else {
                    // The map is used only to test which item ids the server already sent.
                    Map<Integer, HomePageItemStatusDTO> map = new HashMap<Integer, HomePageItemStatusDTO>();
                    for (HomePageItemStatusDTO status : homePageResponse.itemStatuses) {
                        map.put(status.item, status);
                    }
                    for (HomePageItemStatusDTO status : cacheResponse.itemStatuses) {
                        if (!map.containsKey(status.item)) {
                            homePageResponse.itemStatuses.add(status);
                        }
                    }
                }
            }
        }
        // 保存全部item
        InformationDao.getInstance().saveInfo(InfoType.SCHOOL_MASTER_INDEX,
                JsonUtils.toJson(homePageResponse));
        return homePageResponse;
    }

    final void renderHomePage(HomePageResponse homePageResponse) {
        // The header is ended first, so a null response still stops the refresh animation.
        refreshView.onHeaderRefreshComplete();
        if (homePageResponse != null) {
            homePage = homePageResponse;
            // 处理：轮播图
            List<LoopPictureDTO> loopPictures = homePage.loopPictures;
            // Scrolling is stopped before the adapter is swapped. It restarts only when there are
            // pictures; an empty list hides the container and leaves scrolling stopped.
            dashboardPager.stopAutoScroll();
            if (!StringUtils.isEmptyList(loopPictures)) {
                final List<DiscoverLoopPicture> pictures = DiscoverLoopPicture
                        .translateList(loopPictures);
                ViewUtils.setVisible(pagerContainer, true);
                // Clears the pages the pager held from the previous render before the adapter is
                // set again.
                dashboardPager.removeAllViews();
                loopPagerAdapter.setPictures(pictures);
                dashboardPager.setAdapter(loopPagerAdapter);
                indicator.setViewPager(dashboardPager);
                dashboardPager.startAutoScroll();
            } else {
                ViewUtils.setVisible(pagerContainer, false);
            }
            // Keys are item ids. If the same id appears twice, the later status overwrites the
            // earlier one.
            final Map<Integer, HomePageItemStatusDTO> statusMap = new HashMap<Integer, HomePageItemStatusDTO>();
            if (!StringUtils.isEmptyList(homePage.itemStatuses)) {
                for (HomePageItemStatusDTO status : homePage.itemStatuses) {
                    statusMap.put(status.item, status);
                }
            }

            // 处理：红点，显示，排序
            // 组织成仪表盘展示格式，主动过滤掉一部分按钮
            functionItems = new ArrayList<DashItem>();
            boolean showMasterRead = !StringUtils.isEmpty(homePage.readingUrl);
            boolean isShowPictureBook = !StringUtils.isEmpty(homePage.bookUrl);// 绘本主页地址为空，不显示
            functionItems.add(new DashItem(R.drawable.ic_dash_attendance, "学生考勤",
                    DashType.ATTENDANCE));
            functionItems.add(new DashItem(R.drawable.ic_dash_teacher_attendance, "老师考勤",
                    DashType.TEACHER_ATTENDANCE));
            functionItems.add(new DashItem(R.drawable.ic_dash_health_value, "健康",
                    DashType.HEALTH_VALUE));
            functionItems
                    .add(new DashItem(R.drawable.ic_dash_wawadou, "娃娃豆", DashType.WA_WA_DOU));
            functionItems.add(new DashItem(R.drawable.ic_dash_teacher_group, "老师群",
                    DashType.TEACHER_GROUP_CHAT));
            functionItems.add(new DashItem(R.drawable.ic_dash_school_manage, "园区公告",
                    DashType.SCHOOL_MANAGEMENT));
            functionItems.add(new DashItem(R.drawable.ic_dash_school_archive, "园区官网",
                    DashType.SCHOOL_HISTORY));
            functionItems.add(new DashItem(R.drawable.ic_dash_class_manage, "班级管理",
                    DashType.CLASS_MANAGEMENT));
            functionItems.add(new DashItem(R.drawable.ic_dash_grad, "升班毕业", DashType.GRAD_CLASSES));
            functionItems.add(new DashItem(R.drawable.ic_dash_trial_class, "招生",
                    DashType.TRIAL_CLASS));
            functionItems.add(new DashItem(R.drawable.ic_dash_online_chat, "在线客服",
                    DashType.ONLINE_CHAT));
            if (showMasterRead) {
                functionItems
                        .add(new DashItem(R.drawable.ic_dash_read, "园长必读", DashType.MASTER_MAST_READ));
            }
            functionItems.add(new DashItem(R.drawable.ic_dash_childteacher_yellow, "幼师汇",
                    DashType.BOOK_READING));
            if (isShowPictureBook) {
                functionItems.add(new DashItem(R.drawable.ic_dash_book, "领取绘本",
                        DashType.PICTURE_BOOK));
            }
            functionItems.add(new DashItem(R.drawable.ic_dash_babyshow_value, "娃娃秀",
                    DashType.BABY_SHOW));

            // A tile is matched to its status by its type value. Tiles with no status keep the
            // count and tipType that DashItem sets by default.
            for (DashItem item : functionItems) {
                HomePageItemStatusDTO status = statusMap.get(item.type.value);
                if (status != null) {
                    item.count = status.value;
                    item.tipType = status.status;
                }
            }
            functionAdapter.setItems(functionItems);
        }
    }

    /**
     * Runs the action for a tapped tile, then clears that tile's tip.
     */
    private DashItemClickListener itemClickListener = new DashItemClickListener() {

        @Override
        public final void onItemClick(DashItem item) {
            String cache;
            // Some cases depend on the current class or school and do nothing when it cannot be
            // found. The tip clearing below still runs for them.
            switch (item.type) {
                case ATTENDANCE:// 考勤
                    startActivity(new Intent(getHostActivity(), SchoolAttendanceMainActivity_.class));
                    break;
                case HEALTH_VALUE:
                    Intent intent = new Intent(getHostActivity(), HealthScoreMainActivity.class);
                    startActivity(intent);
                    break;
                case WA_WA_DOU:
                    // Opens the currency page in the web view, with the session key added to the
                    // URL by Uris.
                    WebViewActivity.launchUrl(getHostActivity(), Uris.getUrlWithSessionKey(
                            "/app/currency/index.shtml").toString());
                    break;
                case TEACHER_GROUP_CHAT:
                    Intent groupIntent = new Intent(getHostActivity(), ChatActivity.class);
                    // The chat peer is the school id, sent with receive type 2. Chat is opened
                    // only for a positive id.
                    long schoolId = LoginDao.getInstance().getCurrentSchoolId();
                    if (schoolId > 0) {
                        groupIntent.putExtra("ChatActivity.KEY_PEER_ID", schoolId);
                        groupIntent.putExtra("ChatActivity.KEY_RECV_TYPE", 2);
                        startActivity(groupIntent);
                    }
                    break;
                case SCHOOL_MANAGEMENT:
                    Intent noticeIntent = new Intent(getHostActivity(), ClassNoticeActivity.class);
                    // The flag makes the notice screen show school notices.
                    noticeIntent.putExtra("isSchoolNotice", true);
                    startActivity(noticeIntent);
                    break;
                case SCHOOL_HISTORY:// 园区官网
                    openSchoolCard();
                    break;
                case CLASS_MANAGEMENT:// 班级管理
                    startActivity(new Intent(getHostActivity(), SchoolManagementActivity.class)
                            .putExtra("finishWhenEnd", true));
                    break;
                case GRAD_CLASSES:
                    startActivity(new Intent(getHostActivity(), SchoolGraduateActivity.class)
                            .putExtra("isMasterView", true));
                    break;
                case TRIAL_CLASS:
                    // Uses the same current-class lookup as openSchoolCard and passes that class's
                    // school id to the trial class settings.
                    SimpleClassModel currentClass = LoginDao.getInstance().getClassById(
                            Uris.getCurrentClass());
                    if (null != currentClass) {
                        Intent TrialClassSettingIntent = new Intent(getHostActivity(),
                                TrialClassSettingActivity.class);
                        TrialClassSettingIntent.putExtra("mSchoolId",
                                currentClass.getSchoolId());
                        startActivity(TrialClassSettingIntent);
                    }
                    break;
                case BOOK_READING:
                    startActivity(new Intent(getHostActivity(), ChildTeacherMianActivity.class));
                    break;
                case PICTURE_BOOK:
                    startActivity(new Intent(getHostActivity(), BookReadingActivity.class));
                    break;
                case ONLINE_CHAT:
                    startActivity(new Intent(getHostActivity(), FeedBackActivity.class));
                    break;
                case BABY_SHOW:
                    startActivity(new Intent(getHostActivity(), TeacherBabyShowActivity.class));
                    break;
                case SERVICE_READ:
                    // Both web page cases read their URL from homePage, the most recently rendered
                    // or tip-cleared response.
                    WebViewActivity.launchUrl(getHostActivity(), homePage.serviceUrl);
                    break;
                case MASTER_MAST_READ:
                    WebViewActivity.launchUrl(getHostActivity(), homePage.readingUrl);
                    break;
                case TEACHER_ATTENDANCE:
                    startActivity(new Intent(getHostActivity(), CheckAttendanceMainActivity.class));
                    break;
                default:
                    break;
            }
            // 删除当前事项的红点，保存到缓存
            cache = InformationDao.getInstance().getInfoValue(InfoType.SCHOOL_MASTER_INDEX);
            if (!StringUtils.isEmpty(cache)) {
                HomePageResponse itemStatuses = JsonUtils
                        .fromJson(cache, HomePageResponse.class);
                if (!StringUtils.isEmptyList(itemStatuses.itemStatuses)) {
                    for (HomePageItemStatusDTO status : itemStatuses.itemStatuses) {
                        if (status.item == item.type.value && status.status > 0) {
                            status.status = 0;
                            // From here on, URL lookups on tile clicks read the cached copy.
                            homePage = itemStatuses;
                            InformationDao.getInstance().saveInfo(InfoType.SCHOOL_MASTER_INDEX,
                                    JsonUtils.toJson(itemStatuses));
                            functionAdapter.clearTip(item.type);
                            break;
                        }
                    }
                }
            }
        }
    };
}
