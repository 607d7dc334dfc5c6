/*
 * Helpers for the update download: building the download URL, checking a downloaded file, and
 * starting the dialog download.
 */
package torvafen.android.libary.utils.upgrade;

import android.content.Context;

import java.io.File;

import torvafen.android.libary.types.StringDefs;
import torvafen.android.libary.types.Uris;
import torvafen.android.libary.utils.ImageUtils;
import torvafen.android.libary.utils.StringCallback;
import torvafen.android.libary.utils.StringUtils;

public final class UpgradeUtils {
    public static String buildDownloadUrl(String url) {
        // Values that are not http URLs are passed to Uris to form the download URL; http URLs are
        // returned as they are.
        if (!ImageUtils.isHttpUrl(url)) {
            return Uris.buildUpGradeDownLoadURL(url);
        } else
            return url;
    }

    public static boolean isDownloadedFileValid(String path, int versionLength, int newVersionCode) {
        boolean isValid = false;
        try {
            File apkFile = new File(path);
            // All three must hold: the file exists, its length cast to int equals versionLength,
            // and its name matches the one built from newVersionCode; any exception gives false.
            if (apkFile.exists() && (int) apkFile.length() == versionLength && StringDefs.getVersionFileName(newVersionCode).equals(apkFile.getName())) {
                isValid = true;
            }
        } catch (Exception e) {
        }
        return isValid;
    }

    public static void startDownload(Context context, String url) {
        // An empty URL starts nothing. The callback ignores the task's result, and execute must be
        // called on the main thread.
        if (!StringUtils.isEmpty((CharSequence) url)) {
            DownloadDialogTask downloadDialogTask = new DownloadDialogTask(context, new StringCallback() {
                @Override
                public void onResult(String state) {
                }
            });
            downloadDialogTask.execute(url);
        }
    }
}
