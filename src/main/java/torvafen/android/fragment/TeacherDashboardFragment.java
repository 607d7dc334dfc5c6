/*
 * Builds a teacher's home dashboard from a HomePageResponse: a fixed grid of nine function
 * shortcuts, each with an optional count and tip badge, plus an auto-scrolling picture banner. A
 * header refresh first renders the response cached in InformationDao under TEACHER_INDEX. It then
 * requests the server with the cached syncTime, merges the reply's item statuses with the cached
 * ones, saves the result and renders it. Clicking a shortcut opens its screen, then clears that
 * item's tip in both the cache and the adapter. Banner scrolling starts on resume and stops on
 * pause and before each re-render.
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
import torvafen.android.activity.childteacher.ChildTeacherMianActivity;
import torvafen.android.activity.classgroup.ChatActivity;
import torvafen.android.activity.healthscore.HealthScoreMainActivity;
import torvafen.android.activity.school.SchoolGraduateActivity;
import torvafen.android.activity.teacherattendance.TeacherCheckAttendanceActivity;
import torvafen.android.adapter.DiscoverPagerAdapter;
import torvafen.android.adapter.MasterDashAdapter;
import torvafen.android.aidl.IServiceAIDL;
import torvafen.android.db.dao.InformationDao;
import torvafen.android.db.dao.LoginDao;
import torvafen.android.db.po.InfoType;
import torvafen.android.db.po.UserCurrencyPO;
import torvafen.android.db.po.discover.DiscoverLoopPicture;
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

public class TeacherDashboardFragment extends BaseFragment implements PullToRefreshView.OnHeaderRefreshListener {
    private MasterDashAdapter menuAdapter;
    private List<MasterDashAdapter.DashItem> menuItems;
    private DiscoverPagerAdapter<DiscoverLoopPicture> pictureAdapter;
    ExpandDividerGridView functionsGrid;
    PullToRefreshView pullToRefreshView;
    View pagerContainer;
    FixedSpeedAutoScrollViewPager dashboardPager;
    CircleIndicator dashboardIndicator;

    /**
     * Last response rendered or updated by a click; null until the first render, and the click
     * handler reads its URLs from it.
     */
    private HomePageResponse homePageResponse;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment's container adds the returned view itself.
        return inflater.inflate(R.layout.fragment_schoolmaster_dashboard, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views are looked up here because the layout only exists once onCreateView has returned
        // it.
        functionsGrid = (ExpandDividerGridView) view.findViewById(R.id.mFunctionsGrid);
        pullToRefreshView = (PullToRefreshView) view.findViewById(R.id.mPullToRefreshView);
        pagerContainer = view.findViewById(R.id.mPagerContainer);
        dashboardPager = (FixedSpeedAutoScrollViewPager) view.findViewById(R.id.mDashBoardPager);
        dashboardIndicator = (CircleIndicator) view.findViewById(R.id.mDashBoardIndicator);

        pictureAdapter = new DiscoverPagerAdapter<>(activity());
        menuAdapter = new MasterDashAdapter(activity(), menuClickListener);
        functionsGrid.setAdapter(menuAdapter);

        pullToRefreshView.setOnHeaderRefreshListener(this);
        // Only the header (pull-down) refresh is used; pull-up loading is turned off.
        pullToRefreshView.setEnablePullLoadMoreDataStatus(false);
    }

    @Override
    public void onResume() {
        // The pager is bound in onViewCreated, so the guard keeps resume from failing when no view
        // was bound.
        if (dashboardPager != null) {
            dashboardPager.startAutoScroll();
        }
        super.onResume();
    }

    /**
     * Runs the action for the tapped type first; the tip-clearing step below runs for every type,
     * including those that did nothing.
     */
    private MasterDashAdapter.DashItemClickListener menuClickListener = new MasterDashAdapter.DashItemClickListener() {
        @Override
        public final void onItemClick(MasterDashAdapter.DashItem item) {
            switch (item.type) {
                case SERVICE_READ: {
                    WebViewActivity.launchUrl(activity(), homePageResponse.serviceUrl);
                    break;
                }
                case TEACHER_MUST_READ: {
                    if (homePageResponse != null)
                        WebViewActivity.launchUrl(activity(), homePageResponse.readingUrl);
                    break;
                }
                case BABY_SHOW:
                    startActivity(new Intent(activity(), TeacherBabyShowActivity.class));
                    break;
                case GRAD_CLASSES:
                    startActivity(new Intent(activity(), SchoolGraduateActivity.class));
                    break;
                case HEALTH_VALUE:
                    Intent intent = new Intent(activity(), HealthScoreMainActivity.class);
                    startActivity(intent);
                    break;
                case TEACHER_GROUP_CHAT: {
                    Intent talk = new Intent(activity(), ChatActivity.class);
                    // Chat opens only when a current school id above zero exists; otherwise
                    // nothing starts, but the tip is still cleared below.
                    long schoolId = LoginDao.getInstance().getCurrentSchoolId();
                    if (schoolId > 0) {
                        talk.putExtra("ChatActivity.KEY_PEER_ID", schoolId);
                        talk.putExtra("ChatActivity.KEY_RECV_TYPE", 2);
                        startActivity(talk);
                    }
                    break;
                }
                case ONLINE_CHAT: {
                    Intent messageIntent = new Intent(activity(), FeedBackActivity.class);
                    startActivity(messageIntent);
                    break;
                }
                case TEACHER_ATTENDANCE:
                    Intent attendanceIntent = new Intent(activity(), TeacherCheckAttendanceActivity.class);
                    startActivity(attendanceIntent);
                    break;
                case BOOK_READING:
                    startActivity(new Intent(activity(), ChildTeacherMianActivity.class));
                    break;
                case WA_WA_DOU: {
                    // The currency page URL carries the session key so the web page can identify
                    // the user.
                    String url = Uris.getUrlWithSessionKey("/app/currency/index.shtml").toString();
                    WebViewActivity.launchUrl(activity(), url);
                    break;
                }
                default:
                    break;
            }
            // Clear the tip of the clicked item in the cached home page, if it has one
            String teacherIndex = InformationDao.getInstance().getInfoValue(InfoType.TEACHER_INDEX);
            if (!StringUtils.isEmpty(teacherIndex)) {
                HomePageResponse response = JsonUtils.fromJson(teacherIndex, HomePageResponse.class);
                if (!StringUtils.isEmptyList(response.itemStatuses)) {
                    for (HomePageItemStatusDTO status : response.itemStatuses) {
                        // Matches the status by its numeric item code against the type's value,
                        // and only when status > 0. An item whose status is already 0 causes no
                        // write, and only the first matching entry is cleared.
                        if (status.item == item.type.value && status.status > 0) {
                            status.status = 0;
                            // The re-parsed cache becomes the current response, so later URL
                            // lookups use the same copy that is being saved.
                            homePageResponse = response;
                            InformationDao.getInstance().saveInfo(InfoType.TEACHER_INDEX, JsonUtils.toJson(response));
                            menuAdapter.clearTip(item.type);
                            break;
                        }
                    }
                }
            }
        }
    };

    /**
     * Takes the fresh server response as the base and fills gaps from the cache. If the fresh
     * status list is empty, the cached list is taken whole; otherwise cached statuses are appended
     * only for item codes the fresh list lacks. Example: fresh items {1,3} and cached {1,2} give
     * {1,3,2}, with the fresh entry kept for 1. The argument is modified in place and must not be
     * null.
     */
    static HomePageResponse mergeHomePageCache(HomePageResponse Response) {
        String teacherIndex = InformationDao.getInstance().getInfoValue(InfoType.TEACHER_INDEX);
        if (!StringUtils.isEmpty(teacherIndex)) {
            HomePageResponse response = JsonUtils.fromJson(teacherIndex, HomePageResponse.class);
            if (response != null && !StringUtils.isEmptyList(response.itemStatuses)) {
                if (StringUtils.isEmptyList(Response.itemStatuses)) {
                    Response.itemStatuses = response.itemStatuses;
                } else {
                    // The map is used only to test which item codes the fresh list already has.
                    Map<Object, HomePageItemStatusDTO> statusCache = new HashMap<>();
                    for (HomePageItemStatusDTO status : Response.itemStatuses) {
                        statusCache.put(status.item, status);
                    }
                    for (HomePageItemStatusDTO cacheStatus : response.itemStatuses) {
                        if (!statusCache.containsKey(cacheStatus.item)) {
                            Response.itemStatuses.add(cacheStatus);
                        }
                    }
                }
            }
        }
        // The merged response replaces the cache even when no cache existed, so the next refresh
        // sends its syncTime.
        InformationDao.getInstance().saveInfo(InfoType.TEACHER_INDEX, JsonUtils.toJson(Response));
        return Response;
    }

    /**
     * Always ends the refresh indicator first, so a null response from a failed request or an
     * unreadable cache only stops the spinner and leaves the current grid and banner as they are.
     */
    final void renderHomePage(HomePageResponse response) {
        pullToRefreshView.onHeaderRefreshComplete();
        if (response != null) {
            homePageResponse = response;
            List<LoopPictureDTO> loopPics = response.loopPictures;
            // Statuses are keyed by item code; if a code repeats, the later entry wins.
            Map<Object, HomePageItemStatusDTO> itemStatusDTOMap = new HashMap<>();
            if (!StringUtils.isEmptyList(response.itemStatuses)) {
                for (HomePageItemStatusDTO itemStatus : response.itemStatuses) {
                    itemStatusDTOMap.put(itemStatus.item, itemStatus);
                }
            }

            // The grid is rebuilt in this fixed order on every render, whatever the server sends;
            // the server only supplies counts and tips.
            menuItems = new ArrayList<>();
            menuItems.add(new MasterDashAdapter.DashItem(R.drawable.ic_dash_wawadou, "娃娃豆", MasterDashAdapter.DashType.WA_WA_DOU));
            menuItems.add(new MasterDashAdapter.DashItem(R.drawable.ic_dash_teacher_group, "老师群", MasterDashAdapter.DashType.TEACHER_GROUP_CHAT));
            menuItems.add(new MasterDashAdapter.DashItem(R.drawable.ic_dash_teacher_attendance, "老师考勤", MasterDashAdapter.DashType.TEACHER_ATTENDANCE));
            menuItems.add(new MasterDashAdapter.DashItem(R.drawable.ic_dash_grad, "毕业班", MasterDashAdapter.DashType.GRAD_CLASSES));
            menuItems.add(new MasterDashAdapter.DashItem(R.drawable.ic_dash_health_value, "健康", MasterDashAdapter.DashType.HEALTH_VALUE));
            menuItems.add(new MasterDashAdapter.DashItem(R.drawable.ic_dash_online_chat, "在线客服", MasterDashAdapter.DashType.ONLINE_CHAT));
            menuItems.add(new MasterDashAdapter.DashItem(R.drawable.ic_dash_teacher_read, "老师必读", MasterDashAdapter.DashType.TEACHER_MUST_READ));
            menuItems.add(new MasterDashAdapter.DashItem(R.drawable.ic_dash_childteacher_yellow, "幼师汇", MasterDashAdapter.DashType.BOOK_READING));
            menuItems.add(new MasterDashAdapter.DashItem(R.drawable.ic_dash_babyshow_value, "娃娃秀", MasterDashAdapter.DashType.BABY_SHOW));

            // The count and tip are written into these same item objects after setItems, in the
            // loop below.
            menuAdapter.setItems(menuItems);

            for (MasterDashAdapter.DashItem item : menuItems) {
                // An item with no status for its code keeps its default count and tip.
                HomePageItemStatusDTO itemStatus = itemStatusDTOMap.get(item.type.value);
                if(itemStatus != null){
                    item.count = itemStatus.value;
                    item.tipType = itemStatus.status;
                }
            }

            // Scrolling stops before the adapter is swapped and restarts only when there are
            // pictures, so a hidden banner never scrolls.
            dashboardPager.stopAutoScroll();
            if (!StringUtils.isEmptyList(loopPics)) {
                List<DiscoverLoopPicture> items = DiscoverLoopPicture.translateList(loopPics);
                ViewUtils.setVisible(pagerContainer, true);
                // Old page views are removed before the new adapter and indicator are attached.
                dashboardPager.removeAllViews();
                pictureAdapter.setPictures(items);
                dashboardPager.setAdapter(pictureAdapter);
                dashboardIndicator.setViewPager(dashboardPager);
                dashboardPager.startAutoScroll();
            } else {
                ViewUtils.setVisible(pagerContainer, false);
            }
        }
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
        // Stays 0 when nothing is cached or the cache does not parse.
        long syncTime = 0;
        String teacherIndex = InformationDao.getInstance().getInfoValue(InfoType.TEACHER_INDEX);
        if (!StringUtils.isEmpty(teacherIndex)) {
            HomePageResponse response = JsonUtils.fromJson(teacherIndex, HomePageResponse.class);
            if (response != null)
                syncTime = response.syncTime;
            // Shows the cached page at once, before the network reply; this call also ends the
            // refresh indicator early.
            renderHomePage(response);
        }

        HomePageApi.getInstance().loadHomePage(syncTime, new HttpUIExecuter.ExecuteResultListener() {
            @Override
            public void onHttpResult(boolean isOk, Object data) {
                // isOk is not checked; a null data value only ends the refresh, and any non-null
                // reply is merged and saved before rendering.
                HomePageResponse response = (HomePageResponse) data;
                if (response != null)
                    response = mergeHomePageCache(response);
                renderHomePage(response);
            }
        });
    }

    @Override
    protected final void onServiceReady(IServiceAIDL aidl) {
        // Once the service connection is ready, the header refresh is started, which loads the
        // dashboard for the first time.
        pullToRefreshView.headerRefreshing();
    }

    @Override
    protected final void onServiceMessage(Message msg) {
        switch (msg.what) {
            case Msg.BL.USER_CURRENCY_UPDATE:
                UserCurrencyPO po = (UserCurrencyPO) msg.obj;
                // The toast is shown only while the service binding exists and the message carries
                // a currency record with a non-empty tip.
                if (serviceAidl != null && po != null) {
                    // 有数据，显示娃娃豆提醒
                    if (!StringUtils.isEmpty(po.tip)) {
                        StringBuilder builder = new StringBuilder();
                        // The tip text is put into the HTML as it is, shown bold in orange.
                        builder.append("<font color='#fb8f24'><b>").append(po.tip).append("</b></font>");
                        ToastHelper.showToast(Html.fromHtml(builder.toString()));
                    }
                }
                break;
            default:
                break;
        }
        // The base class still receives every message, including the currency update handled here.
        super.onServiceMessage(msg);
    }
}
