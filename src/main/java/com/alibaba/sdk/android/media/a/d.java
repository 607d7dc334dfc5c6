/*
 * Scan step used by b_2: adds every file's size to the total, keeps today's file, queues non-empty
 * "log" files for upload and deletes the rest.
 */
package com.alibaba.sdk.android.media.a;

import com.alibaba.sdk.android.media.utils.Process;

import java.io.File;

final class d implements Process<File> {

    final b_2 a;

    d(b_2 owner) {
        this.a = owner;
    }

    @Override
    public final void perform(File file) {
        a.i += file.length();
        if (file.equals(a.a)) {
            return;
        }
        if (file.getName().startsWith("log") && file.length() != 0) {
            a.g.add(file);
        } else {
            long length = file.length();
            if (file.delete()) {
                // Subtracts only after a successful delete, so the total stays accurate.
                a.i -= length;
            }
        }
    }
}
