/*
 * Prepares a public external directory for saved images and announces saved files to the media
 * scanner. saveDir is resolved once when the class loads. isStorageReady is meant to run before
 * writing into it, and addToGallery afterwards.
 */
package torvafen.android.helper;


import torvafen.android.activity.R;
import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

import java.io.File;

import torvafen.android.libary.utils.ToastHelper;

public final class GalleryHelper {
    public static final File saveDir = Environment.getExternalStoragePublicDirectory("示例");

    /**
     * An instance method, unlike the rest. The toast shows before the scan finishes, and the scan
     * callback does nothing.
     */
    public final void addToGallery(Context context, File file) {
        Toast.makeText(context, context.getString(R.string.image_save_local_tip, new Object[]{saveDir.getAbsolutePath()}), Toast.LENGTH_LONG).show();
        MediaScannerConnection.scanFile(context, new String[]{file.getPath()}, null, new MediaScannerConnection.OnScanCompletedListener() {
            @Override
            public final void onScanCompleted(String path, Uri uri) {
            }
        });
    }

    /**
     * mkdir creates only the last directory level. Example: an existing directory returns true
     * untouched, while a failed mkdir returns false and shows the check-storage toast.
     */
    public static boolean isStorageReady() {
        boolean succeed = true;
        if (saveDir.exists()) {
            // a plain file in the way is replaced by the directory
            if (!saveDir.isDirectory()) {
                saveDir.delete();
                succeed = saveDir.mkdir();
            }
        } else {
            succeed = saveDir.mkdir();
        }
        if (!succeed) {
            ToastHelper.showToast(R.string.check_sdcard);
        }
        return succeed;
    }
}
