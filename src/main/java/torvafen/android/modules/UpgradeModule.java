/*
 * Checks the server for a newer app revision. It then offers an already downloaded package, starts
 * a silent background download, or tells the UI which prompt to show. The constructor records the
 * app context, the current Wi-Fi state, the upgrade preferences store and the local revision, and
 * puts itself in a static field. Network-change messages keep wifiConnected current, run
 * checkVersion on Wi-Fi and cancel a running download otherwise. Results reach the UI module as
 * Msg.UPGRADE codes, and the new-version flag, mandatory flag, update path and version code are
 * written to the preferences.
 */
package torvafen.android.modules;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Message;
import android.os.StatFs;
import android.util.Log;

import java.io.File;
import java.net.URI;

import torvafen.android.db.PreferenceFlags;
import torvafen.android.libary.types.Msg;
import torvafen.android.libary.types.NetworkState;
import torvafen.android.libary.types.Uris;
import torvafen.android.libary.types.VersionResponse;
import torvafen.android.libary.utils.JsonUtils;
import torvafen.android.libary.utils.net.HttpConnector;
import torvafen.android.libary.utils.request.GetRequest;
import torvafen.android.libary.utils.response.HttpResponse;
import torvafen.android.libary.utils.network.NetworkUtils;
import torvafen.android.libary.utils.upgrade.AppEnvironment;
import torvafen.android.libary.utils.upgrade.SilentDownloadTask;
import torvafen.android.libary.utils.upgrade.UpgradePrefs;
import torvafen.android.libary.utils.upgrade.UpgradeUtils;
import torvafen.android.message.bus.ModuleId;
import torvafen.android.service.AppService;

public final class UpgradeModule extends BaseModule {
    private static UpgradeModule instance;

    private Context context;
    UpgradePrefs versionStore;
    private boolean wifiConnected;
    private int localRevision;
    private boolean databaseEmpty;
    private SilentDownloadTask downloadTask;

    @Override
    public ModuleId getModuleId() {
        return ModuleId.UPGRADE_MODULE;
    }

    public UpgradeModule() {
        instance = this;
        context = AppService.appContext;
        wifiConnected = NetworkUtils.isWifiConnected(context);
        versionStore = new UpgradePrefs(context);
        localRevision = AppEnvironment.getRevision();
        // databaseEmpty is true when PreferenceFlags.isWifiDownloadStatus() returns false, and it
        // is read only here, so checkVersion sees the value from construction.
        databaseEmpty = !PreferenceFlags.isWifiDownloadStatus();
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case Msg.NETWORK.NW_CHANGED:
                NetworkState state = (NetworkState) msg.obj;
                // An inactive network changes nothing: wifiConnected keeps its last value and a
                // running download goes on.
                if (state.isActive()) {
                    wifiConnected = state.getType() == NetworkState.NetworkType.WIFI;
                    if (wifiConnected) {
                        checkVersion();
                    } else {
                        // Moving from Wi-Fi to another active network stops a download in
                        // progress, and cancel(true) also interrupts its worker thread.
                        if (downloadTask != null && downloadTask.getStatus() == AsyncTask.Status.RUNNING) {
                            downloadTask.cancel(true);
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    public void checkVersion() {
        // A local revision of 0 skips the network request: the UI gets UPGRADE_LAUNTCH_NO and the
        // new-version flag is cleared.
        if (localRevision == 0) {
            sendMessage(Msg.UPGRADE.UPGRADE_LAUNTCH_NO);
            versionStore.setHasNewVersion(false);
            return;
        }
        URI uri = Uris.buildUpGradeURL();
        HttpConnector.enqueue(new GetRequest(uri), new HttpConnector.HttpCallback() {
            @Override
            public void onException(Exception e) {
                Log.e("UI", "checkVersion http error.", e);
	            sendMessage(Msg.UPGRADE.UPGRADE_LAUNTCH_NO);
            }

            @Override
            public void onDone(HttpResponse response) {
                // The progress dialog is hidden on every completed response before the success
                // check, so a failed status leaves the stored flag untouched and sends nothing
                // else.
                sendMessage(Msg.UPGRADE.UPGRADE_HIDE_PRODIALOG);
                if (!response.isSuccessful())
                    return;

                // The flag is cleared before parsing, so an unparsable body leaves it false and
                // sends no further message.
                versionStore.setHasNewVersion(false);

                VersionResponse versionResponse = JsonUtils.fromJson(response.jsonData, VersionResponse.class);
                if (versionResponse == null)
                    return;
                int serverRevision = versionResponse.getRevision();
                if (serverRevision > localRevision) {
                    // The upgrade is mandatory when the installed revision is below the server's
                    // minimum supported one. With local 10, minimum 12 and server 15 this gives
                    // true; with local 12 and the same server values it gives false.
                    boolean isUrlMandatory = localRevision < versionResponse.getMinSupport();
                    versionStore.preferences.edit().putBoolean(versionStore.mandatoryKey, isUrlMandatory).apply();
                    versionStore.preferences.edit().putString(versionStore.updateUrlKey, versionResponse.getRelativePath()).apply();
                    versionStore.setHasNewVersion(true);

                    versionStore.preferences.edit().putInt("NEW_VERSION_CODE", versionResponse.getRevision()).apply();
                    // A file that was already downloaded and validated is offered right away: as
                    // UPGRADE_LAUNTCH with auto-upgrade on, or UPGRADE_LAUNTCH_SET with it off.
                    if (UpgradeUtils.isDownloadedFileValid(versionStore.getNewVersionPath(), versionStore.preferences.getInt(versionStore.newVersionLengthKey, 0), versionStore.getNewVersionCode())) {
                        if (versionStore.isAutoUpgrade()) {
                            sendMessage(Msg.UPGRADE.UPGRADE_LAUNTCH, versionResponse);
                        } else {
                            sendMessage(Msg.UPGRADE.UPGRADE_LAUNTCH_SET, versionResponse);
                        }
                    } else {
                        // Without a valid file, a silent download starts only when all of these
                        // hold: auto-upgrade is on, Wi-Fi is connected, and databaseEmpty is true.
                        // Otherwise the version is reported as UPGRADE_LAUNTCH_3G with auto-upgrade
                        // on, or UPGRADE_LAUNTCH_SET3G with it off.
                        if (versionStore.isAutoUpgrade()) {
                            // wifi on
                            if (wifiConnected) {
                                if (databaseEmpty) {
                                    File path = context.getFilesDir();
                                    StatFs stat = new StatFs(path.getPath());
                                    long blockSize = stat.getBlockSize();
                                    long availableBlocks = stat.getAvailableBlocks();
                                    // Free storage in the app's files folder, where the package
                                    // goes, in MB. For example, 4096-byte blocks × 20,000
                                    // available blocks = 81,920,000 bytes, which is 78 MB and
                                    // passes the check below.
                                    long result = blockSize * availableBlocks / (1024 * 1024);
                                    // The check is strict: exactly 50 MB free is refused, and the
                                    // UI gets UPGRADE_AVAILABLE_TOAST instead.
                                    if (result > 50) {
                                        // A download that is still running is left alone, so
                                        // repeated Wi-Fi changes do not start a second task, while
                                        // a finished or cancelled task is replaced.
                                        if (downloadTask == null || downloadTask.getStatus() != AsyncTask.Status.RUNNING) {
                                            // When the task reports finished,
                                            // DownloadFinishListener sets the new-version flag
                                            // through versionStore.
                                            downloadTask = new SilentDownloadTask(context, new DownloadFinishListener(UpgradeModule.this),
                                                    versionStore);
                                            // The download address is built from the server's
                                            // relative path, the same value saved under
                                            // updateUrlKey.
                                            downloadTask.execute(UpgradeUtils
                                                    .buildDownloadUrl(versionResponse.getRelativePath()));
                                        }
                                    } else {
                                        sendMessage(Msg.UPGRADE.UPGRADE_AVAILABLE_TOAST);
                                    }
                                } else {
                                    sendMessage(Msg.UPGRADE.UPGRADE_LAUNTCH_3G, versionResponse);
                                }
                            } else {
                                sendMessage(Msg.UPGRADE.UPGRADE_LAUNTCH_3G, versionResponse);
                            }
                        } else {
                            sendMessage(Msg.UPGRADE.UPGRADE_LAUNTCH_SET3G, versionResponse);
                        }
                    }
                } else {
                    // A server revision equal to or below the local one clears the flag and
                    // reports no upgrade.
                    versionStore.setHasNewVersion(false);
                    sendMessage(Msg.UPGRADE.UPGRADE_LAUNTCH_NO);
                }
            }
        });
    }
}
