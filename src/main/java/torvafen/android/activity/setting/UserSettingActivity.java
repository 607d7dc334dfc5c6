/*
 * Builds the user settings screen, where each row's click or switch listener writes a preference,
 * opens another screen, or asks the bound service (serviceAidl, from the base activity) to act.
 * Results of service work come back as messages in onServiceMessage, which dismisses loadingDialog
 * and shows the outcome, so the logout and version-check flows finish there. The version row does
 * nothing until onServiceReady builds versionChecker. The cache-size label is filled by an
 * AsyncTask that sums the image loader's disk cache files, and it runs again after the clear-cache
 * task deletes them.
 */
package torvafen.android.activity.setting;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.os.RemoteException;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.lantemex.DiskCache;
import com.lantemex.ImageLoader;

import java.io.File;
import java.text.DecimalFormat;

import torvafen.android.activity.AboutUsActivity;
import torvafen.android.activity.R;
import torvafen.android.activity.VersionUpdateDialog;
import torvafen.android.activity.base.BaseActivity;
import torvafen.android.activity.guide.GuideActivity;
import torvafen.android.aidl.IServiceAIDL;
import torvafen.android.db.PreferenceFlags;
import torvafen.android.db.dao.InformationDao;
import torvafen.android.db.po.InfoType;
import torvafen.android.share.ShareManager;
import torvafen.android.libary.types.Intents;
import torvafen.android.libary.types.Msg;
import torvafen.android.libary.types.UrisServerDefine;
import torvafen.android.libary.types.VersionResponse;
import torvafen.android.libary.utils.AnalyticsTracker;
import torvafen.android.libary.utils.ToastHelper;
import torvafen.android.libary.utils.upgrade.AppEnvironment;
import torvafen.android.libary.utils.upgrade.UpgradePrefs;
import torvafen.android.libary.view.PromptDialog;
import torvafen.android.libary.view.SlipButton;
import torvafen.android.view.badge.BadgeView;

public class UserSettingActivity extends BaseActivity {
    
    private View versionLayout;
    private TextView cacheSizeText;
    /**
     * Created only in refreshVersionInfo, which first runs from onServiceReady; until then the
     * version row click returns early.
     */
    private UpgradePrefs versionChecker;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_user_setting);
        
        versionLayout = findViewById(R.id.setting_version_layout);
        versionLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsTracker.trackEventSimple(v.getContext(), "mine_grouplist_setting_checkversion");
                // Both the upgrade flags object and the service binding must exist, so a tap
                // before the service is ready only records the analytics event.
                if (versionChecker == null || serviceAidl == null) {
                    return;
                }
                showMessageRes(R.string.checking_new_version);
                // Both flags are cleared before asking the service. The answer comes back as one
                // of the UPGRADE messages in onServiceMessage, where the newest-version case
                // rereads these flags through refreshVersionInfo.
                versionChecker.setHasNewVersion(false);
                versionChecker.setAutoUpgrade(false);
                try {
                    // A RemoteException from either call is printed and otherwise ignored.
                    serviceAidl.sendMsgToOtherActivity(Msg.BL.BL_MAIN_TAB_TIP);
                    serviceAidl.upgradeVersion();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
        
        SlipButton notifSwitch = (SlipButton)findViewById(R.id.notif_enable_sb);
        // The switch starts from the stored flag, and each change is written through
        // InformationDao under KEY_SYS_NOTIF.
        notifSwitch.setChecked(PreferenceFlags.isSysNotifEnabled());
        notifSwitch.setOnChangedListener(new SlipButton.OnChangedListener() {
            @Override
            public void onChanged(boolean enabled) {
                InformationDao.getInstance().saveInfoAsText(InfoType.KEY_SYS_NOTIF, enabled);
                // Only switching on records the event and shows the tip toast; switching off is
                // saved without either.
                if(enabled){
                    AnalyticsTracker.trackEvent(AnalyticsTracker.StatEvent.user_setting_disable_notif,String.valueOf(enabled));
                    ToastHelper.showToast(R.string.setting_disable_notif_tip);
                }
            }
        });
        
        SlipButton wifiSwitch = (SlipButton)findViewById(R.id.wifi_download_status);
        // The switch shows the inverse of the stored flag, so checked means the flag is false. For
        // example, a stored true gives an unchecked switch.
        wifiSwitch.setChecked(!PreferenceFlags.isWifiDownloadStatus());
        wifiSwitch.setOnChangedListener(new SlipButton.OnChangedListener() {
            @Override
            public void onChanged(boolean enabled) {
                 // Stores the opposite of the switch state, which keeps the inversion used when
                 // the switch was initialised; the if/else is the same as
                 // setWifiDownloadStatus(!enabled).
                 if(enabled){
                     PreferenceFlags.setWifiDownloadStatus(false);
                }else{
                    PreferenceFlags.setWifiDownloadStatus(true);
                }
                // Only the off change, where the stored flag becomes true, is tracked.
                if(!enabled){
                    AnalyticsTracker.trackEvent(AnalyticsTracker.StatEvent.wifi_setting_disable_download,String.valueOf(!enabled));
                }
            }
        });
        
        findViewById(R.id.layout_starting_page).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UserSettingActivity.this,GuideActivity.class);
                startActivity(intent);
            }
        });
        
        findViewById(R.id.layout_about_us).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsTracker.trackEventSimple(v.getContext(), "mine_grouplist_setting_aboutmine");
                startActivity(new Intent(UserSettingActivity.this, AboutUsActivity.class));
            }
        });
        
        findViewById(R.id.layout_logout).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsTracker.trackEventSimple(v.getContext(), "mine_grouplist_setting_loginout");
                try {
                    // The dialog stays up until the service reports BL_LOGOUT_RESULT in
                    // onServiceMessage.
                    loadingDialog.show();
                    serviceAidl.logout();
                } catch (RemoteException e) {}
            }
        });
        
        findViewById(R.id.me_rec_layout).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsTracker.trackEventSimple(v.getContext(), "mine_grouplist_setting_shareapp");
                ShareManager.showRecommendDialog(UserSettingActivity.this);
            }
        });
        
        findViewById(R.id.layout_clear_cache).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMessageRes(R.string.loading_clear_cache);
                // Deletion runs on a background thread, and onPostExecute runs on the UI thread,
                // where it can close the dialog and start a new size count.
                new AsyncTask<Void, Void, Object>() {
                    @Override
                    protected Object doInBackground(Void... params) {
                        DiskCache diskCache = ImageLoader.getInstance().diskCache;
                        // Both cacheDir and the listFiles() result can be null, so each is
                        // checked. Only direct children are deleted, and a failed delete, such as
                        // on a non-empty subdirectory, is ignored.
                        if (diskCache.cacheDir != null) {
                            File[] files = diskCache.cacheDir.listFiles();
                            if (files != null) {
                                for (File file : files) {
                                    file.delete();
                                }
                            }
                        }
                        return null;
                    }
                    
                    protected void onPostExecute(Object result) {
                        loadingDialog.dismiss();
                        ToastHelper.showToast(R.string.clear_cache_succeed);
                        // Recounting after deletion refreshes the label, which shows 0 Mb unless
                        // some files could not be deleted.
                        updateCacheSize();
                    };
                    
                }.execute();
            }
        });
        
        cacheSizeText = (TextView)findViewById(R.id.setting_current_caches_size);
        // This has to come after the cacheSizeText lookup, because updateCacheSize writes to that
        // view.
        updateCacheSize();
        
        // In a test environment the server address is toasted each time this screen is created.
        if(AppEnvironment.isTestEnvironment()) {
            ToastHelper.showToast(UrisServerDefine.DEFAULT_SERVER_ADDR);
        }
    }
    
    /**
     * Shows the loading text, then sums the lengths of the cache directory's direct children on a
     * background thread and formats the total in megabytes with at most one decimal. For example,
     * 3,670,016 bytes / 1024 / 1024 = 3.5 gives "3.5 Mb", and 1,048,576 bytes gives "1 Mb" because
     * the # pattern drops a zero decimal.
     */
    private void updateCacheSize() {
        cacheSizeText.setText(R.string.loading);
        new AsyncTask<Void, Void, Object>(){
            protected Object doInBackground(Void... params) {
                // update disk cache size
                long size = 0L;
                DiskCache diskCache = ImageLoader.getInstance().diskCache;
                if (diskCache.cacheDir != null) {
                    File[] files = diskCache.cacheDir.listFiles();
                    if (files != null) {
                        for (File file : files) {
                            size += file.length();
                        }
                    }
                }
                float mb = size / 1024.0f / 1024.0f;
                return new DecimalFormat("#.#").format(mb) + " Mb";
            }
            protected void onPostExecute(Object result) {
                // doInBackground always returns the String it builds, so this cast holds.
                String diskSize = (String)result;
                cacheSizeText.setText(diskSize); 
            };
            
        }.execute();
    }
    
    /**
     * Creates a new UpgradePrefs on each call, replacing versionChecker, and attaches a NEW badge
     * beside the version label when the stored flag says a newer version exists.
     */
    private void refreshVersionInfo(){
        versionChecker = new UpgradePrefs(this);
        if(versionChecker.hasNewVersion()) {
            TextView vew = (TextView) findViewById(R.id.setting_version);
            BadgeView badgeView = new BadgeView(this, vew);
            badgeView.setText("NEW");
            badgeView.setBadgePosition(BadgeView.POSITION_CENTER_RIGHT);
            badgeView.show();
        }
        
        // The current version name is written whether or not the badge was added.
        String version = AppEnvironment.getVersionName(this);
        TextView versionTextView = (TextView)findViewById(R.id.setting_version_current);
        versionTextView.setText(version);
    }
    
    @Override
    protected final void onServiceReady(IServiceAIDL serviceAIDL) {
        // Creating versionChecker here is what enables the version row once the service binding is
        // available.
        refreshVersionInfo();
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }
    
    @Override
    protected final void onServiceMessage(Message m) {
        // Codes not listed below are ignored. Several cases close the dialog that the
        // version-check or logout clicks rely on.
        switch (m.what) {
        case Msg.BL.BL_LOGOUT_RESULT:{ // logged out
            // Closes the dialog opened by the logout click, then opens the login screen with
            // isBackToVisitorsMain set and finishes this screen.
            loadingDialog.dismiss();
            Intent intent = new Intent(Intents.Activity.getLogin());
            intent.putExtra("isBackToVisitorsMain", true);
            startActivity(intent);
            finish();
        }
            break;
        case Msg.UPGRADE.UPGRADE_AVAILABLE_TOAST:{ // not enough storage for the upgrade
            // Only a one-button notice with fixed text is shown for this code.
            PromptDialog.showSingleButton(getFragmentManager(), "\u63d0\u9192", "\u53ef\u7528\u5b58\u50a8\u7a7a\u95f4\u4e0d\u8db3\uff0c\u65e0\u6cd5\u5347\u7ea7\n\u60a8\u5fc5\u987b\u9884\u7559\u81f3\u5c1150Mb\u7684\u7a7a\u95f4\u7528\u4e8e\u5347\u7ea7", R.string.know); 
        }
            break;
        case Msg.UPGRADE.UPGRADE_LAUNTCH_NO: // already the newest version
            // Rebuilds versionChecker and the version label before closing the dialog and showing
            // the toast.
            refreshVersionInfo();
            loadingDialog.dismiss();
            ToastHelper.showToast(R.string.string_version_newest);
            break;
        case Msg.UPGRADE.UPGRADE_HIDE_PRODIALOG:
            loadingDialog.dismiss();
            break;
        case Msg.UPGRADE.UPGRADE_LAUNTCH_SET: // new version available on wifi
            // The version data is read from m.obj, and a null response shows nothing. The two
            // new-version cases differ only in the text and button resources and in the last
            // argument, 1 here and 2 below.
            VersionResponse response1 = (VersionResponse)m.obj;
            if(response1 != null){
                new VersionUpdateDialog(this, getFragmentManager(), response1, R.string.new_version_alert_content_wifi, R.string.new_version_lanuch, R.string.new_version_cancel, 1);;
            }
            break;
        case Msg.UPGRADE.UPGRADE_LAUNTCH_SET3G: { // new version available
            VersionResponse response = (VersionResponse)m.obj;
            if(response != null){
                new VersionUpdateDialog(this, getFragmentManager(), response, R.string.new_version_alert_content, R.string.new_version_sure, R.string.new_version_cancel, 2);
            }
            break;
        }
        }
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
