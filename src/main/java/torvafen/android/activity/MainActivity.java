/*
 * Hosts the tabs built by MainFragmentAdapter and keeps them in step with the login state held by
 * the bound service. When the service is ready, it loads the current LoginResult, checks the help
 * tip and opens any pending intent. It then starts the upgrade check, the splash-ad download and
 * the app-tip request. Later service messages refresh the adapter, mark the discover tab, finish
 * the screen on logout or show a version dialog.
 */
package torvafen.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.os.RemoteException;
import android.util.Log;
import android.widget.TabHost;

import com.torvafen.hedone.api.AppTipApi;
import com.torvafen.hedone.model.AppTipResponse;

import torvafen.android.activity.base.BaseActivity;
import torvafen.android.adapter.MainFragmentAdapter;
import torvafen.android.aidl.IServiceAIDL;
import torvafen.android.db.po.login.LoginResult;
import torvafen.android.helper.AppTipPrompt;
import torvafen.android.libary.types.HttpUIExecuter;
import torvafen.android.libary.types.Msg;
import torvafen.android.libary.types.VersionResponse;
import torvafen.android.libary.utils.task.SplashImageDownloadTask;
import torvafen.android.util.UserGuideUtil;
import torvafen.android.util.UserPushActivityUtil;
import torvafen.android.view.tab.TabViewPager;

/**
 * 主界面: 首页、班级、绘本、发现、我的五个tab
 */
public class MainActivity extends BaseActivity {

    private MainFragmentAdapter tabAdapter;
    private UserPushActivityUtil userPushActivityUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        TabHost tabHost = (TabHost) this.findViewById(android.R.id.tabhost);
        TabViewPager viewPager = (TabViewPager) this.findViewById(R.id.tabpager);
        tabAdapter = new MainFragmentAdapter(getSupportFragmentManager(), this, viewPager, tabHost,
                new TabHost.OnTabChangeListener() {
                    @Override
                    public void onTabChanged(String tabId) {
                        // the discover tab's new-menu mark is cleared once it is visited
                        if ("POSITION_DISCOVER".equals(tabId)) {
                            // -1 clears the mark that BL_MAIN_TAB_TIP sets with Integer.MAX_VALUE.
                            tabAdapter.setUnreadCount(tabId, -1);
                        }
                    }
                });
        userPushActivityUtil = new UserPushActivityUtil(this, getWindow().getDecorView());
        setActionBarHidden(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only the first, so each return to this screen schedules a new
        // check.
        userPushActivityUtil.scheduleCheck();
    }

    @Override
    protected final void onServiceReady(IServiceAIDL service) {
        // All steps share one try, so if any service call throws, the steps after it are skipped
        // and only a log line is written. For example, a failing getCurrentLoginResponse leaves
        // the tabs without login data and starts nothing else.
        try {
            LoginResult loginResult = service.getCurrentLoginResponse();
            tabAdapter.updateData(loginResult);
            UserGuideUtil.checkUserHelpTip(this, getFragmentManager(), loginResult);
            // a notification clicked while the app was closed opens its screen now
            Intent next = service.getNextIntent();
            if (next != null) {
                startActivity(next);
            }
            service.upgradeVersion();
            // the next start shows the newest splash ad
            new SplashImageDownloadTask().execute();
            AppTipApi.getInstance().loadAppTip(new HttpUIExecuter.ExecuteResultListener<AppTipResponse>() {
                @Override
                public void onHttpResult(boolean ok, AppTipResponse tip) {
                    // The reply can arrive after the screen has begun closing, so the prompt shows
                    // only while the screen is live and a tip was parsed.
                    if (ok && tip != null && !isFinishing()) {
                        new AppTipPrompt(MainActivity.this, tip).show();
                    }
                }
            });
        } catch (RemoteException e) {
            Log.e("UI", "MainActivity onServiceReady RemoteException:", e);
        }
    }

    @Override
    protected final void onServiceMessage(Message msg) {
        switch (msg.what) {
            case Msg.BL.BL_LOGIN_RESULT: // logged in again, e.g. with the saved session key
                // Other codes leave the tabs as they are; obj is read as a LoginResult only for
                // 200.
                if (msg.arg1 == 200) {
                    tabAdapter.updateData((LoginResult) msg.obj);
                }
                break;
            case Msg.BL.SYNC_DATA_RESULT: // data synced; the role, and so the dashboard tab, may have changed
                try {
                    // Reads the serviceAidl field, since no service parameter is at hand here; on
                    // a RemoteException the tabs keep their old data.
                    tabAdapter.updateData(serviceAidl.getCurrentLoginResponse());
                } catch (RemoteException e) {
                    Log.e("UI", "MainActivity sync RemoteException:", e);
                }
                break;
            case Msg.BL.BL_LOGOUT_RESULT: // logged out; the screen that logged out opens the login screen
                finish();
                break;
            case Msg.BL.BL_MAIN_TAB_TIP: // new discover menu
                // The count works as a mark, not a number of items: MAX_VALUE holds it until the
                // discover tab is visited.
                tabAdapter.setUnreadCount("POSITION_DISCOVER", Integer.MAX_VALUE);
                break;
            case Msg.UPGRADE.UPGRADE_LAUNTCH: // new version downloaded
            case Msg.UPGRADE.UPGRADE_LAUNTCH_SET:
                // A message with no VersionResponse in obj shows no dialog.
                if (msg.obj != null) {
                    // Downloaded case: wifi text, launch button and last argument 1.
                    new VersionUpdateDialog(this, getFragmentManager(), (VersionResponse) msg.obj,
                            R.string.new_version_alert_content_wifi, R.string.new_version_lanuch, R.string.new_version_cancel, 1);
                }
                break;
            case Msg.UPGRADE.UPGRADE_LAUNTCH_3G: // new version to download
            case Msg.UPGRADE.UPGRADE_LAUNTCH_SET3G:
                if (msg.obj != null) {
                    // To-download case: the general text, confirm button and last argument 2,
                    // against 1 above.
                    new VersionUpdateDialog(this, getFragmentManager(), (VersionResponse) msg.obj,
                            R.string.new_version_alert_content, R.string.new_version_sure, R.string.new_version_cancel, 2);
                }
                break;
            default:
                break;
        }
    }
}
