/*
 * Loads the image named by the intent's data URI through ImageLoader, with this activity as the
 * Picasso Target. Only when the bitmap arrives does it build a CropImageView, put it in the
 * container and lock its aspect ratio to the intent's size extras or 320:320. The save item stores
 * the cropped bitmap in ImageUtils.cachedBitmap and returns RESULT_OK, so the result intent itself
 * carries no image. A failed load, a bad or missing URI, or finishActivity returns
 * RESULT_CANCELED.
 */
package torvafen.android.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.edmodo.cropper.CropImageView;
import com.lantemex.ImageLoader;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import torvafen.android.activity.base.BaseActivity;
import torvafen.android.libary.utils.ImageUtils;
import torvafen.android.libary.utils.ToastHelper;

/**
 * 图片裁剪
 */
public class CropActivity extends BaseActivity implements Target {

    /**
     * Default 1:1 ratio, kept for either side whose "image_width" or "image_height" extra is
     * absent or not positive.
     */
    private int aspectRatioX = 320;
    private int aspectRatioY = 320;

    /**
     * Stays null until onBitmapLoaded runs, which is how save tells that the image is still
     * loading.
     */
    private CropImageView cropView;

    private RelativeLayout container;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop_image);
        container = (RelativeLayout)findViewById(R.id.container_layout);
        Uri uri = null;
        // A null data URI throws on toString and is caught here, so the activity cancels instead
        // of waiting for a load that never starts.
        try {
            uri = getIntent().getData();
            ImageLoader.getInstance().loadInto(ImageUtils.urlWidthMatchHeight(uri.toString()), this);
        }catch (Exception e){
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    public final void finishActivity() {
        setResult(RESULT_CANCELED);
        super.finishActivity();
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        // The item is matched by its title because onCreateOptionsMenu adds it without an id.
        if (getResources().getString(R.string.save).equals(item.getTitle())) {
            if(cropView != null) {
                ImageUtils.cachedBitmap = cropView.getCroppedImage();
                setResult(RESULT_OK);
                finish();
            }else{
                Toast.makeText(this, R.string.image_loading, Toast.LENGTH_SHORT).show();
            }
        }
        return true;
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        MenuItem save = menu.add(R.string.save);
        save.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onBitmapFailed(Drawable errorDrawable) {
        ToastHelper.showToast(R.string.load_image_failed);
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        cropView = new CropImageView(this);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        cropView.setLayoutParams(params);
        // Clears whatever the layout put in the container, so the crop view is its only child.
        container.removeAllViews();
        container.addView(cropView);

        cropView.setImageBitmap(bitmap);
        cropView.setFixedAspectRatio(true);

        // Example: "image_width" 640 and no "image_height" gives 640:320, a 2:1 crop box.
        int width = getIntent().getIntExtra("image_width", -1);
        if (width > 0) {
            aspectRatioX = width;
        }
        int height = getIntent().getIntExtra("image_height", -1);
        if (height > 0) {
            aspectRatioY = height;
        }
        // 设置裁剪框宽高比
        cropView.setAspectRatio(aspectRatioX, aspectRatioY);
        cropView.setGuidelines(1);
    }

    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {

    }

    /**
     * Empty on purpose; this screen does no menu margin adjustment.
     */
    @Override
    public final void updateMenuMargin() {
    }

}
