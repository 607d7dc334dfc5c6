/*
 * Downloads a URL to a local file path on a background thread and reports percent progress to an
 * optional ProgressListener. downloadFile resolves the URL, issues a GET through the shared HTTP
 * client, and streams the body to the destination. It returns true only when the written byte
 * count equals the reported content length.
 */
package torvafen.android.libary.utils.upload;

import android.util.Log;

import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

import torvafen.android.libary.utils.ImageUtils;
import torvafen.android.libary.utils.net.HttpConnector;

/**
 * 文件下载
 * 
 */
public final class FileDownloadTask extends CallbackTask {

	private String url = null;
	private String destination = null;

	public FileDownloadTask(String url, String dest) {
		this.url = url;
		this.destination = dest;
	}

	@Override
	protected Object doInBackground(Object... arg0) {
		return downloadFile();
	}

	@Override
	protected void onProgressUpdate(Object[] params) {
		// Values are percentages from 0 to 100 published by downloadFile.
		Integer[] values = (Integer[]) params;
		if (progressCallback != null) {
			progressCallback.onProgress(values[0]);
		}
	}

	private Boolean downloadFile() {
		boolean result = false;

		InputStream input = null;
		OutputStream output = null;

		OkHttpClient client = HttpConnector.createClient();

		try {
			Request.Builder builder = new Request.Builder();
			builder.url(new URL(ImageUtils.resolveUrl(url))).get();
			Response response = client.newCall(builder.build()).execute();

			if (response.isSuccessful()) {
				// streams are closed before a failure is reported to the outer handler
				try {
					input = response.body().byteStream();
					output = new FileOutputStream(destination);
					// Reads in 4096-byte chunks until read returns -1. The percent is bytes so far
					// over contentLength, so 4096 of 10000 bytes gives 0.4096, published as 40.
					byte buffer[] = new byte[4096];
					int len = 0;
					float progressBytes = 0f;
					long totalBytes = response.body().contentLength();
					long transmittedBytes = 0;
					publishProgress(new Integer[] { 0 });

					while ((len = input.read(buffer)) >= 0) {
						progressBytes += len;
						transmittedBytes += len;
						// check current progress
						float progress = progressBytes / totalBytes;
						publishProgress(new Integer[] { (int) (progress * 100) });
						// check task canceled
						if (isCancelled()) {
							return result;
						}

						output.write(buffer, 0, len);
					}
					// When the server gives no length, contentLength is -1 and this never matches,
					// so the result stays false.
					if (transmittedBytes == totalBytes) {
						result = true;
					}
				} catch (IOException e) {
					Log.w("UI", "download file IOException", e);
				} finally {
					if (input != null)
						input.close();
					if (output != null)
						output.close();
				}
			} else {
				// A non-success status closes the body and returns false without creating the
				// file.
				response.body().close();
			}
		} catch (Exception oe) {
			// Only this handler deletes the destination; an IOException during copying is caught
			// by the inner block and leaves the partial file in place.
			Log.w("UI", "download file Exception", oe);
			try {
				File df = new File(destination);
				if (df.exists())
					df.delete();
			} catch (Exception e) {
			}
			result = false;
		}

		return result;
	}

}
