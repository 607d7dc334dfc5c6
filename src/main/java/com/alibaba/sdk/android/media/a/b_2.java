/*
 * Writes report messages to one log file per day in the app cache's "log" folder, naming each file
 * from the current date through e. The constructor opens today's file, then scans the folder with
 * d, which totals sizes and queues older non-empty log files in g, and runs a second pass with e
 * when the total exceeds the limit. a(Map) switches files under a class lock when the day changes,
 * then queues a task for the ThreadDispatcher thread reading h. c() starts an upload thread only
 * when files are waiting, the network is up and f flips from false to true.
 */
package com.alibaba.sdk.android.media.a;

import android.content.Context;
import android.util.Log;

import com.alibaba.sdk.android.media.utils.NetUtils;
import com.alibaba.sdk.android.media.utils.Process;
import com.alibaba.sdk.android.media.utils.ThreadDispatcher;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;

public final class b_2 implements i {

	private final File d;
	final ArrayList<File> g = new ArrayList<File>();
	/**
	 * Byte total of the log folder, filled by the d scan and checked against the limit right after
	 * it.
	 */
	int i = 0;
	FileWriter b;
	File a;

	private final BlockingQueue<Runnable> h = new LinkedBlockingQueue<Runnable>();
	private final SimpleDateFormat e = new SimpleDateFormat(
			"'log'_yyyyMMdd", Locale.getDefault());

	int c = 2;
	/**
	 * Set true by c() just before it starts its thread; while true, a(Map) does not queue the file
	 * it rotates away from.
	 */
	final AtomicBoolean f = new AtomicBoolean(false);

	public b_2(Context context) {
		d = new File(context.getCacheDir(), "log");
		if (!d.exists()) {
			d.mkdirs();
		}
		// Must run before the scan so that a is set and d can skip today's open file.
		a();
		a(d, new d(this));
		// 18 MB
		if (i > 18874368) {
			a(d, new e(this));
		}

		new ThreadDispatcher(h).start();
		c();
		NetUtils.getInstance(context).register(new c_2(this));

	}

	private void a() {
		a = new File(d, b());
		if (b != null) {
			try {
				b.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		b = a(a);
	}

	private String b() {
		Date date = new Date(System.currentTimeMillis());
		return e.format(date);
	}

	/**
	 * Opens in append mode so a restart keeps today's earlier lines; returns null if opening
	 * fails.
	 */
	private static FileWriter a(File file) {
		FileWriter writer = null;
		try {
			writer = new FileWriter(file, true);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return writer;
	}

	private static void a(File dir, Process<File> processor) {
		// listFiles gives null when the path is not a readable folder, in which case nothing is
		// processed.
		File[] files = dir.listFiles();
		if (files != null) {
			for (File file : files) {
				if (file != null) {
					processor.perform(file);
				}
			}
		}
	}

	@Override
	public final void a(Map<String, String> message) {
		synchronized (b_2.class) {
			String newFileName = b();
			// Rotation happens when the formatted day no longer matches the open file's name, for
			// example on the first message after midnight.
			boolean needRotateFile = !newFileName.equals(a.getName());
			if (needRotateFile) {
				// An empty old file is deleted rather than uploaded.
				if (a.length() == 0) {
					a.delete();
				} else if (!f.get()) {
					g.add(a);
				}
				a();
			}
		}
		// Queued outside the lock, so writing never blocks callers; the dispatcher thread does the
		// work.
		h.add(new f(this, message));
	}

	final void c() {
		Log.i("MediaReport", "inUpload:" + f.get()
				+ " uploadFiles.size:" + g.size()
				+ " Net.isConnection: " + NetUtils.isConnection());
		// Any of: nothing queued, no connection, or an upload already running ends the call
		// without starting a thread.
		if (g.size() == 0 || !NetUtils.isConnection()
				|| !f.compareAndSet(false, true)) {
			return;
		}
		Thread thread = new Thread(new g(this));
		thread.start();
	}

	// Consumes one retry if any are left.
	static boolean access$4700(b_2 target) {
		if (target.c > 0) {
			target.c--;
			return true;
		}
		return false;
	}
}
