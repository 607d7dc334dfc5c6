// Stand-in for the Qupai video SDK (com.duanqu.qupai, not served by any registry). There is no
// recorder on the host: the service keeps the session settings and music list, and opening the
// record page reports a failure.
package com.duanqu.qupai.sdk.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.SparseArray;

import com.alibaba.sdk.android.callback.FailureCallback;
import com.duanqu.qupai.editor.EditorResult;
import com.duanqu.qupai.engine.session.VideoSessionCreateInfo;

import java.io.File;

public interface QupaiService {
    void initRecord(VideoSessionCreateInfo info);

    void addMusic(int index, String name, String path);

    void showRecordPage(Activity activity, int requestCode, boolean hasVideo, FailureCallback callback);

    void deleteDraft(Context context, Intent data);

    final class Factory {
        public static final int ERROR_NO_RECORDER = -1;

        private Factory() {
        }

        public static QupaiService create() {
            return new QupaiService() {
                private VideoSessionCreateInfo info;
                private final SparseArray<String[]> music = new SparseArray<String[]>();

                @Override
                public void initRecord(VideoSessionCreateInfo createInfo) {
                    info = createInfo;
                }

                @Override
                public void addMusic(int index, String name, String path) {
                    music.put(index, new String[]{name, path});
                }

                @Override
                public void showRecordPage(Activity activity, int requestCode, boolean hasVideo, FailureCallback callback) {
                    if (callback != null) {
                        callback.onFailure(ERROR_NO_RECORDER, info == null ? "record not initialised" : "no video recorder");
                    }
                }

                @Override
                public void deleteDraft(Context context, Intent data) {
                    // The draft is the recorder's output file.
                    String path = data == null ? null : new EditorResult(data).getPath();
                    if (path != null) {
                        new File(path).delete();
                    }
                }
            };
        }
    }
}
