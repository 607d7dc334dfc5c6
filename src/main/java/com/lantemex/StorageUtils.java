package com.lantemex;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.IOException;

public final class StorageUtils {
    /**
     * Returns Android/data/<package>/cache, or null when storage is unmounted, write permission is
     * missing, or the folder can't be made.
     */
    public static File getExternalCacheDir(Context context) {
        String externalStorageState;
        try {
            // A NullPointerException here is treated as storage not mounted.
            externalStorageState = Environment.getExternalStorageState();
        } catch (NullPointerException e) {
            externalStorageState = "";
        }
        if ("mounted".equals(externalStorageState)) {
            int i;
            // 0 is PackageManager.PERMISSION_GRANTED.
            if (context.checkCallingOrSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") == 0) {
                i = 1;
            } else {
                i = 0;
            }
            if (i != 0) {
                File file = new File(new File(Environment.getExternalStorageDirectory(), "Android"), "data");
                File file2 = new File(new File(file, context.getPackageName()), "cache");
                if (!file2.exists()) {
                    if (!file2.mkdirs()) {
                        file2 = null;
                    } else {
                        try {
                            // .nomedia is made only when the folder is first created. If it fails,
                            // the folder is still returned.
                            new File(file2, ".nomedia").createNewFile();
                        } catch (IOException e2) {
                        }
                    }
                }
                return file2;
            }
        }
        return null;
    }
}
