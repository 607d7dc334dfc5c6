/*
 * Copies a file through an 8 KB buffer and reports the outcome as a boolean instead of throwing.
 * It returns false for null paths, a missing source, an existing target without overwrite, or an
 * I/O error, and it closes both streams on every exit.
 */
package com.duanqu.qupai.sdk;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {
	/**
	 * 复制文件；overwrite为false时已存在的目标文件保持不变。源文件不存在或复制失败时返回false
	 */
	public static boolean copyFile(String source, String target, boolean overwrite) {
		if (source == null || target == null) {
			return false;
		}
		File from = new File(source);
		File to = new File(target);
		// isFile() is false for directories as well as missing paths, so neither can be copied.
		if (!from.isFile() || (to.exists() && !overwrite)) {
			return false;
		}
		InputStream in = null;
		OutputStream out = null;
		try {
			in = new FileInputStream(from);
			out = new FileOutputStream(to);
			byte[] buffer = new byte[8192];
			int count;
			while ((count = in.read(buffer)) != -1) {
				out.write(buffer, 0, count);
			}
			return true;
		} catch (IOException e) {
			Log.e("FileUtils", "copyFile failed", e);
			return false;
		} finally {
			// Each stream is closed on its own and close errors are ignored, so a failure closing
			// the input still lets the output close.
			close(in);
			close(out);
		}
	}

	private static void close(java.io.Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (IOException ignored) {
			}
		}
	}
}
