/*
 * Visitor home screen that builds the bottom tabs through VisitorTabManager and marks the discover
 * and picture-book tabs as new until one of them is opened on the current calendar day. It also
 * posts a visitor login with device and location details when it is created. The tab manager must
 * be built and initTabs called before any badge update, because setTabBadge ignores tags that have
 * no tab view yet. A BL_LOGIN_RESULT message with arg1 of 200 closes this screen.
 */
package torvafen.android.activity.visistor;


import torvafen.android.activity.R;
import android.os.Bundle;
import android.os.Message;
import android.widget.TabHost;

import com.torvafen.http.api.BareRequestApi;
import com.torvafen.http.api.BareRequestApi.VisitorLoginCallback;
import com.torvafen.http.model.VisitorLoginRequest;

import java.util.Locale;

import torvafen.android.activity.base.BaseActivity;
import torvafen.android.db.dao.InformationDao;
import torvafen.android.db.po.InfoType;
import torvafen.android.libary.types.HttpUIExecuter;
import torvafen.android.libary.types.Msg;
import torvafen.android.libary.types.Uris;
import torvafen.android.libary.utils.DateUtils;
import torvafen.android.libary.utils.JsonUtils;
import torvafen.android.libary.utils.LocationHelper;
import torvafen.android.libary.utils.device.DeviceUtils;
import torvafen.android.libary.utils.request.PostRequest;
import torvafen.android.libary.utils.upgrade.UpgradePrefs;
import torvafen.android.view.tab.TabViewPager;

/**
 * Main screen for visitors, contains multiple tabs
 *
 */
public class VisitorsMainActivity extends BaseActivity {

    // handles tab changes
    private VisitorTabManager tabManager;
    // stores last time we logged in
    UpgradePrefs visitTimeStore;


    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        // Created before the tab manager because both the tab-change listener and isVisitedToday
        // read the stored last visit time.
        visitTimeStore = new UpgradePrefs(this);

        TabHost tabHost = (TabHost) this.findViewById(android.R.id.tabhost);
        TabViewPager viewPager = (TabViewPager) this.findViewById(R.id.tabpager);

        // Opening the discover or picture-book tab records the visit time, stores "false" under
        // that tab's info key and clears its badge; other tabs change nothing here.
        tabManager = new VisitorTabManager(getSupportFragmentManager(), this, viewPager, tabHost,
                new TabHost.OnTabChangeListener() {
                    @Override
                    public void onTabChanged(String tabId) {
                        // mark as already visited
                        if (VisitorTabManager.POSITION_DISCOVER.equals(tabId)) {
                            // The time is written only when the stored one is from another day, so
                            // after a first visit today later taps keep the earlier timestamp.
                            if (!isVisitedToday()) {
                                // set the last visit time
                                visitTimeStore.setLastLoginTime(System.currentTimeMillis());
                            }
                            InformationDao.getInstance().saveInfo(InfoType.DISCOVER_MENU_NEW, "false");
                            updateDiscoverBadge(false);
                        } else if (VisitorTabManager.POSITION_PICTURE.equals(tabId)) {
                            if (!isVisitedToday()) {
                                // set the last visit time
                                visitTimeStore.setLastLoginTime(System.currentTimeMillis());
                            }
                            InformationDao.getInstance().saveInfo(InfoType.PICBOOK, "false");
                            updatePictureBadge(false);
                        }

                    }
                });

        // initTabs creates the tab views that setTabBadge looks up by tag, so the badge calls that
        // follow must stay after it.
        tabManager.initTabs();

        // show discover new tip
        if (isVisitedToday()) {
            updateDiscoverBadge(false);
            updatePictureBadge(false);
        } else {
            // Not yet visited today: Integer.MAX_VALUE makes setTabBadge show the image marker
            // rather than a number on both tabs.
            updateDiscoverBadge(true);
            updatePictureBadge(true);
        }

        VisitorLoginRequest request = new VisitorLoginRequest();
        // The request carries device identifiers, the platform name and the current location
        // values from LocationHelper.
        request.uniqueKey = DeviceUtils.getDeviceUuid(getApplicationContext());
        request.moreinfo = DeviceUtils.getDeviceInfo();
        request.deviceSn = DeviceUtils.getDeviceId(this);
        request.platform = "android";
        request.latitude = LocationHelper.getLatitude();
        request.longitude = LocationHelper.getLongitude();
        request.address = LocationHelper.getAdCode();
        BareRequestApi api = BareRequestApi.getInstance();
        // Builds the query string "sessionKey=" followed by the current session key, appended to
        // the ad_login REST path.
        String query = String.format(Locale.CHINA, "sessionKey=%s", Uris.getSessionKey());
        PostRequest loginRequest = new PostRequest(Uris.buildRestURL("/visitor/ad_login", query));
        loginRequest.setBody(JsonUtils.toJson(request));
        HttpUIExecuter.execute(loginRequest, new VisitorLoginCallback(api));
        setActionBarHidden(true);
        afterCreate();
    }

    private void updateDiscoverBadge(boolean hasNew) {
        // Integer.MAX_VALUE shows the image marker; -1 is not positive, so setTabBadge leaves both
        // the text and the image marker hidden. The null check makes a call before the manager
        // exists do nothing.
        if (tabManager != null)
            tabManager.setTabBadge(VisitorTabManager.POSITION_DISCOVER, hasNew ? Integer.MAX_VALUE : -1);
    }
    void updatePictureBadge(boolean hasNew) {
        if (tabManager != null)
            tabManager.setTabBadge(VisitorTabManager.POSITION_PICTURE, hasNew ? Integer.MAX_VALUE : -1);
    }

    @Override
    protected void onServiceMessage(Message msg) {

        switch (msg.what) {
            // Only the login result with arg1 == 200 finishes this screen; every message is still
            // passed on to the base handler.
            case Msg.BL.BL_LOGIN_RESULT:
	            if (msg.arg1 == 200) {
	                finish();
	            }
	            break;
            default:
                break;
        }
        super.onServiceMessage(msg);
    }

    public boolean isVisitedToday() {
        // True when the stored last visit time and the current time fall on the same day according
        // to DateUtils.isSameDay; this drives the initial badges and whether a tab visit updates
        // the stored time.
        return DateUtils.isSameDay(visitTimeStore.getLastLoginTime(),System.currentTimeMillis());
    }


}
