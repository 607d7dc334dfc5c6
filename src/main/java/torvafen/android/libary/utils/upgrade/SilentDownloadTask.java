/*
 * Downloads an update package in the background with no dialog and no installer launch, recording
 * the length, size text and path in the caller's UpgradePrefs. The StringCallback gets "finished"
 * on success or a null URL, "failed" on any exception and "canceled" after cancellation, and
 * context and callback are then set to null. Progress is published, but with no onProgressUpdate
 * override AsyncTask's default does nothing with it.
 */
package torvafen.android.libary.utils.upgrade;

import android.content.Context;
import android.os.AsyncTask;

import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.DecimalFormat;

import torvafen.android.libary.types.StringDefs;
import torvafen.android.libary.utils.StringCallback;

public final class SilentDownloadTask extends AsyncTask<String, Integer, String> {
    private Context context;

    private StringCallback callback;

    private String fileName;

    private String sizeText;

    /**
     * Supplied by the caller, unlike the dialog task, which builds its own.
     */
    UpgradePrefs prefs;

    public SilentDownloadTask(Context context, StringCallback callback, UpgradePrefs prefs) {
        this.context = context;
        this.callback = callback;
        this.prefs = prefs;
    }

    @Override
    protected final String doInBackground(String... params) {
        return downloadApk(params);
    }

    private String downloadApk(String... params) {
        String urlStr = params[0];
        if (urlStr != null) {
            // The name comes from the stored new version code, so a later run for the same version
            // replaces the same file.
            fileName = StringDefs.getVersionFileName(prefs.getNewVersionCode());

            InputStream input = null;
            OutputStream output = null;
            try {
                URL url = new URL(urlStr);
                URLConnection conn = url.openConnection();
                conn.connect();
                int lenghtOfFile = conn.getContentLength();
                prefs.setNewVersionLength(lenghtOfFile);
                if (prefs.getNewVersionPath() != null) {
                    File apkFile = new File(prefs.getNewVersionPath());
                    // Any previously recorded package is deleted whatever its size, so each run
                    // downloads from scratch.
                    apkFile.delete();
                }
                DecimalFormat df = new DecimalFormat("#.#");
                sizeText = df.format(lenghtOfFile / 1024.0F / 1024.0F) + "Mb";
                prefs.setNewVersionSize(sizeText);
                input = new BufferedInputStream(url.openStream(), 8192);
                File f = new File(context.getFilesDir(), fileName);
                // Stored before writing, so a failed or cancelled run leaves the path pointing at
                // a partial file.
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

                    // Returning null here makes AsyncTask call onCancelled rather than
                    // onPostExecute.
                    if (isCancelled()) {
                        output.close();
                        input.close();
                        return null;
                    }

                    // progress is reported before the current chunk is counted
                    if (lenghtOfFile > 0)
                        publishProgress((int) ((total * 100) / lenghtOfFile));

                    total += count;

                    output.write(data, 0, count);
                }

                output.flush();
                output.close();
                input.close();
            } catch (Exception e) {
                // The exception itself is dropped; only the "failed" string tells the caller
                // something went wrong.
                return "failed";
            } finally {
                closeQuietly(output);
                closeQuietly(input);
            }
        }
        return null;
    }

    /**
     * Lets the finally block close streams that the normal path already closed; it ignores null
     * and any close error.
     */
    private static void closeQuietly(Closeable c) {
        if (c == null) return;
        try {
            c.close();
        } catch (Exception ignored) {
        }
    }

    @Override
    protected final void onPostExecute(String result) {
        if (context != null) context = null;
        if (callback != null) {
            callback.onResult(result != null ? result : "finished");
            callback = null;
        }
    }


    @Override
    protected final void onCancelled() {
        super.onCancelled();
        if (context != null) context = null;
        if (callback != null) {
            callback.onResult("canceled");
            callback = null;
        }
    }
}
