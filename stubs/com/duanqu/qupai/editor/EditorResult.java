// Stand-in for the Qupai video SDK (com.duanqu.qupai, not served by any registry): what the
// recorder page hands back, read from its result intent.
package com.duanqu.qupai.editor;

import android.content.Intent;

public class EditorResult {
    public static final String EXTRA_PATH = "qupai.edit.result.path";
    public static final String EXTRA_THUMBNAIL = "qupai.edit.result.thumbnail";
    public static final String EXTRA_DURATION = "qupai.edit.result.duration";

    private final Intent intent;

    public EditorResult(Intent intent) {
        this.intent = intent;
    }

    public String getPath() {
        return intent.getStringExtra(EXTRA_PATH);
    }

    public String[] getThumbnail() {
        String[] thumbnails = intent.getStringArrayExtra(EXTRA_THUMBNAIL);
        return thumbnails == null ? new String[]{null} : thumbnails;
    }

    /** Duration in nanoseconds. */
    public long getDuration() {
        return intent.getLongExtra(EXTRA_DURATION, 0L);
    }
}
