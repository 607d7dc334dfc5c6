/*
 * When run, sets the calling thread to default priority and keeps taking tasks from the front of
 * the queue in field c of its b_2, running each until that queue reports empty.
 */
package com.alipay.apmobilesecuritysdk.g;

import android.os.Process;

final class c_2 implements Runnable {
    final b_2 a;

    c_2(b_2 queue) {
        this.a = queue;
    }

    @Override
    public final void run() {
        try {
            // Priority 0 is Android's default thread priority.
            Process.setThreadPriority(0);
            // Run queued tasks until the queue is empty
            while (!this.a.c.isEmpty()) {
                Runnable runnable = (Runnable) this.a.c.pollFirst();
                // pollFirst yields null once the deque is empty, so a null result is skipped
                // rather than run.
                if (runnable != null) {
                    runnable.run();
                }
            }
        } catch (Exception e) {
        } finally {
            // The catch sits outside the loop, so one throwing task ends the drain and leaves
            // later tasks queued; this call still runs in every case.
            b_2.access$4000(this.a);
        }
    }
}
