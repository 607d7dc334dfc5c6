/*
 * Finds the app's folder Android/data/<package>/cache on external storage and creates it with a
 * .nomedia marker when absent. It returns null when storage is not mounted, write permission is
 * not granted, or the folder can't be made.
 */
package com.lantemex;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.IOException;

public final class StorageUtils {
    public static File getExternalCacheDir(Context context) {
        String externalStorageState;
        try {
            externalStorageState = Environment.getExternalStorageState();
        } catch (NullPointerException e) {
            externalStorageState = "";
        }
        if ("mounted".equals(externalStorageState)) {
            int hasWritePermission;
            // 0 is PackageManager.PERMISSION_GRANTED.
            if (context.checkCallingOrSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") == 0) {
                hasWritePermission = 1;
            } else {
                hasWritePermission = 0;
            }
            if (hasWritePermission != 0) {
                File dataDir = new File(new File(Environment.getExternalStorageDirectory(), "Android"), "data");
                File cacheDir = new File(new File(dataDir, context.getPackageName()), "cache");
                // An existing folder is returned as it is, without adding the marker.
                if (!cacheDir.exists()) {
                    if (!cacheDir.mkdirs()) {
                        cacheDir = null;
                    } else {
                        try {
                            // .nomedia keeps the media scanner from indexing cached images;
                            // failing to create it still returns the folder.
                            new File(cacheDir, ".nomedia").createNewFile();
                        } catch (IOException ignored) {
                        }
                    }
                }
                return cacheDir;
            }
        }
        return null;
    }
}
