package torvafen.android.util;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import torvafen.android.activity.CropActivity;

/**
 * Crops started from a fragment, so that the result (REQUEST_CROP, the same as CropHelper's)
 * comes back to that fragment's onActivityResult.
 */
public final class CropUtils {
    public static final int REQUEST_CROP = 203;

    /** 成长记录封面: 640x360 */
    public static void cropRecordCover(Fragment fragment, Uri uri) {
        Intent intent = new Intent(fragment.getActivity(), CropActivity.class);
        intent.setData(uri);
        Bundle extras = new Bundle();
        extras.putInt("image_width", 640);
        extras.putInt("image_height", 360);
        intent.putExtras(extras);
        fragment.startActivityForResult(intent, REQUEST_CROP);
    }
}
