/*
 * Downloads an update package over HTTP on a background thread while a horizontal progress dialog
 * shows the percent and total size, then opens the system installer for the saved file. Upgrade
 * details flow through UpgradePrefs: the stored new version code picks the file name, and the
 * length, size text and path are stored as the download proceeds. The StringCallback receives
 * "finished" on success or a null URL, "failed" on any exception, and "canceled" after
 * cancellation. Context and callback are then set to null so they are reported only once.
 */
package torvafen.android.libary.utils.upgrade;


import torvafen.android.libary.R;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.DecimalFormat;

import torvafen.android.libary.types.StringDefs;
import torvafen.android.libary.utils.StringCallback;

public final class DownloadDialogTask extends AsyncTask<String, Integer, String> {
    private Context context;

    private ProgressDialog progressDialog;

    private StringCallback callback;

    private boolean showCancelButton = true;

    /**
     * Built from the context in the constructor; every UpgradePrefs instance opens the same fixed
     * preference file.
     */
    private UpgradePrefs prefs;

    private String fileName;

    /**
     * Readable size such as "5.2Mb", set on the background thread and shown by onProgressUpdate.
     */
    private String sizeText;

    public DownloadDialogTask(Context context, StringCallback callback) {
        this.context = context;
        this.callback = callback;
        showCancelButton = false;
        prefs = new UpgradePrefs(context);
    }

    @Override
    protected final String doInBackground(String... params) {
        return downloadApk(params);
    }

    @Override
    protected final void onPostExecute(String result) {
        if (context != null)
            context = null;

        dismissDialog();

        if (callback != null) {
            // A null result means the download completed or there was no URL; both are reported as
            // "finished".
            callback.onResult(result != null ? result : "finished");
            callback = null;
        }
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        if (context != null) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage(context.getString(R.string.downloading));
            progressDialog.setIndeterminate(false);
            progressDialog.setMax(100);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            // Back presses and outside taps can't close the dialog, so it stays up until
            // onPostExecute or onCancelled dismisses it.
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            if (showCancelButton)
                progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(R.string.cancel),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                DownloadDialogTask.this.cancel(true);
                                dialog.dismiss();
                            }
                        });
            progressDialog.show();
        }
    }

    private void dismissDialog() {
        // Dismiss can throw IllegalArgumentException when the dialog's window is already gone;
        // that is logged rather than allowed to crash.
        if (progressDialog != null && progressDialog.isShowing()) {
            try {
                progressDialog.dismiss();
            } catch (IllegalArgumentException e) {
                Log.e("UI", "dismissDialog exception.", e);
            }
        }
    }

    @Override
    protected final void onProgressUpdate(Integer... progress) {
        // Skipped once onPostExecute or onCancelled has set context to null.
        if (context != null) {
            progressDialog.setProgress(progress[0]);
            progressDialog.setMessage(context.getString(R.string.downloading_format, sizeText));
        }
    }

    @Override
    protected final void onCancelled() {
        super.onCancelled();
        if (context != null) context = null;
        dismissDialog();
        if (callback != null) {
            callback.onResult("canceled");
            callback = null;
        }
    }

    private String downloadApk(String... params) {
        String urlStr = params[0];
        if (urlStr != null) {
            fileName = StringDefs.getVersionFileName(prefs.getNewVersionCode());
            InputStream input = null;
            OutputStream output = null;
            try {
                URL url = new URL(urlStr);
                URLConnection conn = url.openConnection();
                conn.connect();
                int lenghtOfFile = conn.getContentLength();
                prefs.setNewVersionLength(lenghtOfFile);
                // A file from an earlier run whose size differs from the server's length is
                // removed, for example a 3,000,000-byte partial file against a 5,000,000-byte
                // package.
                if (prefs.getNewVersionPath() != null) {
                    File apkFile = new File(prefs.getNewVersionPath());
                    if (apkFile.length() != lenghtOfFile) {
                        apkFile.delete();
                    }
                }
                DecimalFormat df = new DecimalFormat("#.#");
                // Example: 5,452,595 bytes is about 5.19999 MiB, which formats as "5.2Mb".
                sizeText = df.format(lenghtOfFile / 1024.0F / 1024.0F) + "Mb";
                prefs.setNewVersionSize(sizeText);
                input = new BufferedInputStream(url.openStream(), 8192);
                File f = new File(context.getFilesDir(), fileName);
                // The path is recorded before any bytes are written, so after a failure it points
                // to an incomplete file.
                prefs.setNewVersionPath(f.getPath());
                if (f.exists()) {
                    f.delete();
                }
                output = new FileOutputStream(f);
                // The installer reads the package; only this app can write it, in its own folder.
                f.setReadable(true, false);
                byte data[] = new byte[8192];
                long total = 0;
                int count;
                while ((count = input.read(data)) != -1) {

                    // Checked once per chunk; returning null here leads AsyncTask to onCancelled,
                    // which reports "canceled".
                    if (isCancelled()) {
                        output.close();
                        input.close();
                        return null;
                    }

                    total += count;
                    if (lenghtOfFile > 0)
                        publishProgress((int) ((total * 100) / lenghtOfFile));
                    output.write(data, 0, count);
                }

                output.flush();
                output.close();
                input.close();

                Intent promptInstall = new Intent(Intent.ACTION_VIEW);
                promptInstall.setDataAndType(Uri.fromFile(f), "application/vnd.android.package-archive");
                // The installer is started with a plain Context from the background thread, which
                // requires FLAG_ACTIVITY_NEW_TASK.
                promptInstall.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(promptInstall);
            } catch (Exception e) {
                Log.e("UI", "downloadApk exception.", e);
                return "failed";
            } finally {
                try {
                    if (output != null) output.close();
                } catch (Exception ignored) {
                }
                try {
                    if (input != null) input.close();
                } catch (Exception ignored) {
                }
            }
        }
        return null;
    }
}
