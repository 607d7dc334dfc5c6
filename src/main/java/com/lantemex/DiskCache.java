/*
 * Maps string keys to files in an external cache folder, naming each file by a hash of its key and
 * keeping the key's extension. The constructor resolves that folder once per instance through
 * StorageUtils. The first construction also records a shared workspace folder that clearDefaultDir
 * can empty. Every lookup returns null or false when no cache folder could be found.
 */
package com.lantemex;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public final class DiskCache {
    private static File defaultDir;
    public File cacheDir;

    public DiskCache(Context context) {
        File externalCacheDir = StorageUtils.getExternalCacheDir(context);
        // No external cache folder leaves cacheDir null, which disables createFile, getFile and
        // contains.
        if (externalCacheDir == null) {
            externalCacheDir = null;
        } else {
            File file = new File(externalCacheDir, "uil-images");
            // If the uil-images subfolder can be neither found nor made, the parent cache folder
            // itself is used.
            if (file.exists() || file.mkdir()) {
                externalCacheDir = file;
            }
        }
        this.cacheDir = externalCacheDir;
        if (this.cacheDir != null && !this.cacheDir.exists()) {
            this.cacheDir.mkdirs();
        }
        // The path is static and fixed by the first instance's package name; later constructions
        // keep it.
        if (defaultDir == null) {
            defaultDir = new File(new File(new File(new File(Environment.getExternalStorageDirectory(), "Android"), "data"), context.getPackageName()), "files");
            defaultDir = new File(defaultDir, "qupai_simple_workspace");
        }
    }

    public static void clearDefaultDir() {
        if (defaultDir != null) {
            deleteRecursively(defaultDir);
        }
    }

    /**
     * Empties the folder's contents but never deletes the folder passed in; listFiles gives null
     * for a missing path or a plain file, which ends the walk.
     */
    private static void deleteRecursively(File file) {
        File[] listFiles = file.listFiles();
        if (listFiles != null) {
            for (File child : listFiles) {
                if (child.isDirectory()) {
                    deleteRecursively(child);
                    child.delete();
                } else {
                    child.delete();
                }
            }
        }
    }

    /**
     * Any existing file for the key is deleted first, so callers always get a fresh empty file, or
     * null if creation throws.
     */
    public final File createFile(String key) {
        if (this.cacheDir == null || key == null) {
            return null;
        }
        File file = new File(this.cacheDir, DiskCache.generateFileName(key));
        try {
            if (file.exists()) {
                file.delete();
            }
            file.createNewFile();
            return file;
        } catch (Exception e) {
            return null;
        }
    }

    public final File getFile(String key) {
        if (key == null || this.cacheDir == null) {
            return null;
        }
        // A key that is already an absolute path inside cacheDir is used unchanged, so a path
        // obtained from getFile can be passed back as a key.
        if (key.startsWith(this.cacheDir.getAbsolutePath())) {
            return new File(key);
        }
        return new File(this.cacheDir, DiskCache.generateFileName(key));
    }

    public final boolean contains(String key) {
        if (key == null || this.cacheDir == null) {
            return false;
        }
        if (key.startsWith(this.cacheDir.getAbsolutePath())) {
            return new File(key).exists();
        }
        return new File(this.cacheDir, DiskCache.generateFileName(key)).exists();
    }

    // Hashed name that keeps the original extension, if any
    private static String generateFileName(String key) {
        if (key.lastIndexOf(".") > 0 && key.lastIndexOf(".") > key.lastIndexOf("/")) {
            return HashUtils.hash(key) + key.substring(key.lastIndexOf("."), key.length());
        }
        return HashUtils.hash(key);
    }
}
