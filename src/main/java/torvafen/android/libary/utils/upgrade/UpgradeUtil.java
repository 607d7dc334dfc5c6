/*
 * Checks the server for a newer app revision, decides whether to prompt, and drives the download.
 * checkVersion fetches the version record asynchronously, and onGetVersionResult compares it with
 * the local revision and records it in AppVersionPreference. It then posts a message so the
 * Handler shows a PromptDialog, whose confirm button checks free storage and calls startUpgrade to
 * run one UpgradeTask. The static upgradeEnable flag is shared by all instances: showing the
 * dialog clears it, blocking further checks, and cancelling, lacking space or a finished task sets
 * it again.
 */
package torvafen.android.libary.utils.upgrade;

import android.app.FragmentManager;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;
import android.text.Html;
import android.util.Log;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.apache.http.client.utils.URIUtils;

import torvafen.android.libary.R;
import torvafen.android.libary.types.UrisServerDefine;
import torvafen.android.libary.types.VersionDefine;
import torvafen.android.libary.types.VersionResponse;
import torvafen.android.libary.utils.AlertUtil;
import torvafen.android.libary.utils.ImageUtil;
import torvafen.android.libary.utils.JsonUtil;
import torvafen.android.libary.utils.TaskCallBack;
import torvafen.android.libary.utils.http.HttpConnector;
import torvafen.android.libary.utils.http.request.Get;
import torvafen.android.libary.utils.http.response.HttpResponse;
import torvafen.android.libary.view.PromptDialog;

public class UpgradeUtil {
    public static final String RESULT_NEWEST = "newest";

    /**
     * 5 × 60 × 1000 = 300000 ms, the gap needCheckVersion requires between checks.
     */
    private static final int MINUTE_5 = 5 * 60 * 1000;

    private static final String PATH_VERSION = "/api/rest/version";
    private static final int MSG_SHOW_ALERT = 0x10;
    private static final String QUERY_VERSION = "platform=android&userType=%d";

    private Context mContext;
    private CheckVersionListener checkVersionListener;
    private Handler handler;

    private FragmentManager fragmentManager;
    private AppVersionPreference mVersionPrefs;

    /**
     * Only set in saveVersionInfoIntoPrefs, so it stays 0 until a newer version is recorded, and
     * needCheckVersion returns true until then.
     */
    private long lastCheckTime;
    private int clientVersion;
    private VersionResponse versionResponse;
    /**
     * Static, so one download task is tracked across every instance; startUpgrade reads it under
     * the class lock.
     */
    private static UpgradeTask mUpgradeTask;

    /**
     * One formatter shared by all instances; the pattern gives an unpadded month and day with
     * 24-hour time.
     */
    private static DateFormat format = new SimpleDateFormat("yyyy-M-d HH:mm", Locale.CHINA);
    /**
     * Static gate read by checkVersion; it is cleared while a dialog or a started download is
     * active.
     */
    private static boolean upgradeEnable = true;

    public interface CheckVersionListener {
        void onCheckedResult(boolean hasNewVersion, boolean updateForce);
    }

    public UpgradeUtil(Context context, FragmentManager fragmentManager) {
        mContext = context;
        this.fragmentManager = fragmentManager;
        mVersionPrefs = new AppVersionPreference(mContext);
        // Handler(Callback) binds to the constructing thread's Looper, so the constructor must run
        // on a thread that has one, and the dialog is shown on that thread.
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (msg.what == MSG_SHOW_ALERT) {
                    // arg1 is -1 for a forced upgrade, which gives the dialog no cancel button.
                    popupAlert(String.valueOf(msg.obj), msg.arg1 >= 0);
                }
                return true;
            }
        });
    }

    public boolean needCheckVersion() {
        long current = System.currentTimeMillis();
        // Math.abs makes a clock moved backwards still count as elapsed time; with lastCheckTime
        // at 0 the result is true.
        return Math.abs(current - lastCheckTime) > MINUTE_5;
    }

    public void checkVersion() {
        if (!upgradeEnable) {
            return;
        }

        // 开发版不更新
        clientVersion = VersionUtil.getDevRevision();

        // A zero revision ends the check at once: the listener gets (false, false) and the stored
        // new-version flag is cleared.
        if (clientVersion == 0) {
            Log.i("UI", "UpgradeUtil, checkVersion result, Client Version is 0, skip.");
            if (checkVersionListener != null) {
                checkVersionListener.onCheckedResult(false, false);
            }
            clientVersion = 0;
            mVersionPrefs.setHasNewVersion(false);
            return;
        }

        URI uri = null;
        try {
            // The query carries the platform and the numeric user type from VersionDefine.
            String query = String.format(Locale.CHINA, QUERY_VERSION, VersionDefine.getUserType());
            uri = URIUtils.createURI("http", UrisServerDefine.DEFAULT_API_SERVER_ADDR, UrisServerDefine.HTTP_API_PORT, PATH_VERSION, query, null);
        } catch (URISyntaxException e) {
        }

        // The request runs asynchronously; each callback path either calls onGetVersionResult or
        // reports (false, false) to the listener.
        HttpConnector.postExecute(new Get(uri), new HttpConnector.Callback() {

            @Override
            public void onDone(HttpResponse resp) {
                if (resp.isSuccess()) {
                    try {
                        versionResponse = JsonUtil.toObject(resp.getJsonData(), VersionResponse.class);
                    } catch (Exception e) {
                        Log.e("UI", "checkVersion parse error.", e);
                        versionResponse = null;
                    }
                }

                if (versionResponse != null) {
                    onGetVersionResult();
                } else if (checkVersionListener != null) {
                    checkVersionListener.onCheckedResult(false, false);
                }
            }

            @Override
            public void onException(Exception ex) {
                Log.e("UI", "checkVersion http error.", ex);

                if (checkVersionListener != null) {
                    checkVersionListener.onCheckedResult(false, false);
                }
            }
        });
    }

    /**
     * Stores the download path, clears hasNotify, marks a new version and stamps lastCheckTime,
     * which restarts the five-minute window of needCheckVersion.
     */
    private void saveVersionInfoIntoPrefs() {
        mVersionPrefs.setAppUrl(versionResponse.getRelativePath());
        mVersionPrefs.setHasNotify(false);

        lastCheckTime = System.currentTimeMillis();
        mVersionPrefs.setHasNewVersion(true);
    }

    private void onGetVersionResult() {
        boolean hasNewVersion = false;
        boolean forced = false;

        // For example, with client 120, server revision 125 and minSupport 122, the upgrade is
        // newer and forced because 120 < 122. With minSupport 110 it is optional and prompts only
        // if hasNotify is unset.
        if (versionResponse.getRevision() > clientVersion) {
            forced = clientVersion < versionResponse.getMinSupport();

            // Once hasNotify is set, optional upgrades stay silent and report (false, false),
            // while forced ones always prompt.
            if (!mVersionPrefs.hasNotify() || forced) {
                saveVersionInfoIntoPrefs();
                hasNewVersion = true;
            }
        } else {
            mVersionPrefs.setHasNewVersion(false);
        }

        if (hasNewVersion) {
            String alertContent = buildAlertContent();
            // The alert goes through the Handler, so the dialog is built on the Handler's thread
            // whichever thread delivers the HTTP callback.
            Message msg = Message.obtain();
            msg.what = MSG_SHOW_ALERT;
            msg.obj = alertContent;
            msg.arg1 = forced ? -1 : 1;
            handler.sendMessage(msg);
        }

        if (checkVersionListener != null) {
            checkVersionListener.onCheckedResult(hasNewVersion, forced);
        }
    }

    /**
     * Fills the new_version_alert_content resource with the installed version name, the server's
     * version, the formatted build time and the release note. popupAlert treats the result as HTML
     * and flattens it to plain text.
     */
    private String buildAlertContent() {
        String relaseTime = format.format(new Date(versionResponse.getBuildTime()));
        String content = String.format(mContext.getResources().getString(R.string.new_version_alert_content),
            VersionUtil.getVersionName(mContext), versionResponse.getVersion(), relaseTime,
            versionResponse.getReleaseNote());
        return content;
    }

    private void popupAlert(String htmlContent, final boolean cancelEnable) {
        // Cleared before showing, so checkVersion returns at once while the dialog is up.
        upgradeEnable = false;
        PromptDialog.newInstance(
            fragmentManager,
            new PromptDialog.DialogCallback() {

                @Override
                public void onButtonClicked() {
                    // With too little storage, the flag is re-enabled and a toast is shown;
                    // otherwise checks stay disabled until the task's callback fires.
                    onUpgradeButtonClicked(cancelEnable);
                }
            }, new PromptDialog.DialogCallback() {

                @Override
                public void onButtonClicked() {
                    // Dismissing sets hasNotify, so optional upgrades stay silent until a forced
                    // one clears it through saveVersionInfoIntoPrefs. The listener then receives
                    // (false, true).
                    mVersionPrefs.setHasNotify(true);
                    upgradeEnable = true;

                    if (checkVersionListener != null) {
                        checkVersionListener.onCheckedResult(false, true);
                    }
                }
            }, mContext.getResources().getString(R.string.dialog_alert_title),
            Html.fromHtml(htmlContent).toString(), R.string.new_version_sure, cancelEnable ? R.string.new_version_cancel
                : -1, 3);
    }

    private boolean onUpgradeButtonClicked(boolean cancelEnable) {
        boolean result = true;
        if (!checkAvailaleSize()) {
            AlertUtil.toastText("可用存储空间不足，无法升级\n您必须预留至少50Mb的空间用于升级");
            upgradeEnable = true;
            result = false;
        } else {
            startUpgrade(mContext, versionResponse.getRelativePath(), cancelEnable);
            result = true;
        }
        return result;
    }

    private boolean checkAvailaleSize() {
        File path = Environment.getExternalStorageDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        // Bytes divided twice by 1024 give whole megabytes: 20000 free blocks of 4096 bytes are
        // 81,920,000 bytes, or 78 MB, which passes the strict greater-than-50 test.
        long availableSize = availableBlocks * blockSize / 1024 / 1024;

        return availableSize > 50L;
    }

    /**
     * Synchronized on the class so that two callers cannot both start a task; a call made while a
     * task is RUNNING does nothing.
     */
    public static synchronized void startUpgrade(Context context, String appUrl, final boolean cancelEnable) {
        if (mUpgradeTask == null || mUpgradeTask.getStatus() != AsyncTask.Status.RUNNING) {
            String realAppUrl = null;

            try {
                // Absolute http URLs are used as they are; any other value is treated as a path on
                // DEFAULT_SERVER_ADDR and HTTP_PORT rather than the API server.
                if (ImageUtil.isHttpUrl(appUrl)) {
                    realAppUrl = appUrl;
                } else {
                    // host, port, path, query, fragment
                    URI uri = URIUtils.createURI("http", UrisServerDefine.DEFAULT_SERVER_ADDR, UrisServerDefine.HTTP_PORT, appUrl, null, null);
                    realAppUrl = uri.toString();
                }
            } catch (URISyntaxException e) {
                Log.e("UI", "startUpgrade invalid app url.", e);
                upgradeEnable = true;
                return;
            }

            mUpgradeTask = new UpgradeTask(context, new TaskCallBack() {

                @Override
                public void onFinished(String result) {
                    // Re-opens checkVersion once the task reports that it has finished.
                    upgradeEnable = true;
                }
            }, cancelEnable);
            mUpgradeTask.execute(realAppUrl);
        }
    }

    public void setCheckVersionListener(CheckVersionListener checkVersionListener) {
        this.checkVersionListener = checkVersionListener;
    }
}
