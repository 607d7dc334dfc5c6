/*
 * Shows a picture chosen by the caller in a cropper with a fixed aspect ratio and hands the
 * cropped result back. onCreate takes the intent's data Uri and asks ImageLoader to load it into
 * this activity, which acts as the Picasso Target. onBitmapLoaded then builds the CropImageView,
 * while onBitmapFailed or a bad Uri end the activity with RESULT_CANCELED. The crop menu action
 * scales the cropped area to the output size and stores it in the static
 * DensityUtils.croppedBitmap rather than in the result intent. It then finishes with RESULT_OK, so
 * callers read that field after a successful result.
 */
package torvafen.android.activity.common;


import torvafen.android.activity.R;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.lantemex.ImageLoader;
import com.edmodo.cropper.CropImageView;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import torvafen.android.activity.base.BaseMobileActivity;
import torvafen.android.libary.utils.DensityUtils;
import torvafen.android.libary.utils.ToastUtils;

/**
 * <b>功能描述</b> : 图片裁剪页面
 * <p/>
 * <p/>
 * <b>使用方法</b> :
 * <p/>
 *第一步：打开Activity，可以传入输出图片宽和高<br/>
 * IMAGE_WIDTH、IMAGE_HEIGHT:默认输出宽和高均为320
 * <p/>
 * 第二步：在onActivityResult()中接收返回结果<br/>
 * 需要根据resultCode来判断是否操作成功(RESULT_OK-成功，RESULT_CANCELED-失败)
 */
public class CropActivity extends BaseMobileActivity implements Target {

    public static final String TYPE_CAMERA = "type_camera";

    public static final String TYPE_GALLERY = "type_gallery";

    public static final String IMAGE_WIDTH = "image_width";

    public static final String IMAGE_HEIGHT = "image_height";

    private static final int REQUEST_CODE = 1;

    private CropImageView cropImageView;

    private RelativeLayout container;

    /**
     * Default output size, replaced in showCropView by positive IMAGE_WIDTH and IMAGE_HEIGHT
     * extras.
     */
    private int outputWidth = 320;

    private int outputHeight = 320;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_crop_image);
        container = (RelativeLayout) this.findViewById(R.id.container_layout);
        try {
            Uri uri = this.getIntent().getData();
            // A missing data Uri makes uri.toString() throw, which lands in the catch below and
            // cancels.
            ImageLoader.getInstance().load(DensityUtils.toLoadableUri(uri.toString()), this);
        } catch (Exception e) {
            // URI获取失败
            this.setResult(RESULT_CANCELED);
            this.finish();
        }
    }

    /**
     * Runs only after the bitmap arrives, so cropImageView stays null while loading and
     * cropAndReturn shows a toast instead of cropping.
     */
    private void showCropView(Bitmap bitmap) {
        // 裁剪界面
        cropImageView = new CropImageView(CropActivity.this);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        cropImageView.setLayoutParams(params);
        // The container is cleared first, so whatever it showed during loading is replaced by the
        // cropper.
        container.removeAllViews();
        container.addView(cropImageView);
        // 设置裁剪图片
        cropImageView.setImageBitmap(bitmap);
        cropImageView.setFixedAspectRatio(true);
        // -1 marks an absent extra; only values above zero override the 320 default, e.g.
        // IMAGE_WIDTH 640 with no height gives 640x320 and a 2:1 crop frame.
        int width = getIntent().getIntExtra(IMAGE_WIDTH, -1);
        if (width > 0) {
            outputWidth = width;
        }
        int height = getIntent().getIntExtra(IMAGE_HEIGHT, -1);
        if (height > 0) {
            outputHeight = height;
        }
        cropImageView.setAspectRatio(outputWidth, outputHeight);
        cropImageView.setGuidelines(1);
    }

    @Override
    public void onNavigateBack() {
        // Leaving by navigation reports RESULT_CANCELED, so the caller sees a cancel rather than a
        // success.
        setResult(RESULT_CANCELED);
        super.onNavigateBack();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The crop item is matched by its title text, since onCreateOptionsMenu adds it without an
        // item id; true is returned for every item.
        if (getResources().getString(R.string.crop_and_save).equals(item.getTitle())) {
            cropAndReturn();
        }
        return true;
    }

    /** 裁剪图片并返回 */
    private void cropAndReturn() {
        if (cropImageView != null) {
            // The crop is resized to exactly outputWidth x outputHeight; the frame was fixed to
            // that ratio in showCropView, so the image is only scaled, not reshaped.
            DensityUtils.croppedBitmap = Bitmap.createScaledBitmap(cropImageView.getCroppedImage(), outputWidth, outputHeight, true);
            this.setResult(RESULT_OK);
            this.finish();
        } else {
            Toast.makeText(this, R.string.image_loading, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(R.string.crop_and_save).setShowAsAction(
                MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onBitmapFailed(Drawable drawable) {
        ToastUtils.show(R.string.load_image_failed);
        this.setResult(RESULT_CANCELED);
        this.finish();
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom loadedFrom) { showCropView(bitmap); }

    @Override
    public void onPrepareLoad(Drawable drawable) { }

}
