/*
 * Launches CropActivity on an image uri for a result under CropUtils.REQUEST_CROP, which the
 * caller's onActivityResult must match.
 */
package torvafen.android.helper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import torvafen.android.activity.CropActivity;
import torvafen.android.util.CropUtils;

public final class CropHelper {
    public static void startCropForResult(Activity activity, Uri uri) {
        Intent intent = new Intent(activity, CropActivity.class);
        intent.setData(uri);
        activity.startActivityForResult(intent, CropUtils.REQUEST_CROP);
    }

    /**
     * Uses the same request code as startCropForResult, so the result cannot tell the two apart by
     * code. It also passes a 640 by 360 target size as extras.
     */
    public static void startCropWithSize(Activity activity, Uri uri) {
        Intent intent = new Intent(activity, CropActivity.class);
        intent.setData(uri);
        Bundle extras = new Bundle();
        extras.putInt("image_width", 640);
        extras.putInt("image_height", 360);
        intent.putExtras(extras);
        activity.startActivityForResult(intent, CropUtils.REQUEST_CROP);
    }
}
