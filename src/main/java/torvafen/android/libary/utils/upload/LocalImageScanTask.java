/*
 * Scans the device's external image store for JPEG and PNG files and groups their paths by the
 * name of the folder that holds them. The groups are collected into imageGroups, and the inherited
 * result field points to that list. scanImages runs as the background work, and it returns false
 * if the query or any step throws.
 */
package torvafen.android.libary.utils.upload;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;

import torvafen.android.libary.types.ImageGroup;

/**
 * 扫描图片异步任务
 */
public final class LocalImageScanTask extends CallbackTask {
    /**
     * 上下文
     */
    private Context context = null;
    /**
     * 本地图片列表
     */
    private ArrayList<ImageGroup> imageGroups = new ArrayList<ImageGroup>();

    @Override
    protected final Object doInBackground(Object[] params) {
        return this.scanImages();
    }

    /**
     * 构造方法，用于初始化
     *
     * @param context  上下文
     * @param callback 回调接口
     */
    @SuppressWarnings("unchecked")
    public LocalImageScanTask(final Context context, final UploadCallback callback) {
        this.context = context;
        // result refers to the same list that scanImages fills, so the groups are reached through
        // result once the scan ends.
        this.result = this.imageGroups;
        this.setCallback(callback);
    }

    /**
     * 扫描本地图片，保存到imageGroups变量中
     */
    private Boolean scanImages() {
        // 找到SDCard
        Uri fileUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        ContentResolver contentResolver = this.context
                .getContentResolver();
        // 只查询jpeg和png的图片
        String selection = MediaStore.Images.Media.MIME_TYPE + "=? or "
                + MediaStore.Images.Media.MIME_TYPE + "=?";
        // The two arguments fill the two placeholders in the OR selection, so only rows whose MIME
        // type is exactly one of these are returned.
        String[] selectionArgs = new String[]{"image/jpeg", "image/png"};
        // 按时间升序
        String sortOrder = MediaStore.Images.Media.DATE_TAKEN;
        Cursor cur = null;
        try {
            cur = contentResolver.query(fileUri, null, selection,
                    selectionArgs, sortOrder);
            // A null cursor throws here, and the catch then makes the scan return false.
            while (cur.moveToNext()) {
                // 获取图片路径
                String path = cur.getString(cur
                        .getColumnIndex(MediaStore.Images.Media.DATA));

                File f = new File(path);

                String dirName;

                // Groups are keyed by the folder name alone, not the full path, so two folders
                // with the same name in different places fall into one group. A path with no
                // parent uses its own name.
                if (f.getParentFile() != null) {
                    dirName = f.getParentFile().getName();
                } else {
                    dirName = f.getName();
                }

                ImageGroup imageGroup = new ImageGroup();
                imageGroup.setDirName(dirName);

                // The lookup goes through ImageGroup's equals against a fresh group that holds
                // only the name. A match gets the path appended, so paths within a group stay in
                // ascending DATE_TAKEN order.
                int idx = this.imageGroups.indexOf(imageGroup);
                if (idx >= 0) {
                    ImageGroup existGroup = this.imageGroups.get(idx);
                    existGroup.addImage(path);
                } else {
                    imageGroup.addImage(path);
                    // 最新的图片通常都是最后拍摄的，将其添加到列表头部。
                    this.imageGroups.add(0, imageGroup);
                }
            }
            // On success the list is complete. A group first met later in the scan sits nearer the
            // front.
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            // The cursor is closed on every path, including the early return from the catch.
            if (cur != null && !cur.isClosed()) {
                cur.close();
            }
        }
    }
}
