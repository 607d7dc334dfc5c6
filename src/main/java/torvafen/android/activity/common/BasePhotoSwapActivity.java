/*
 * Shows a swipeable pager of PreviewModel photos read from the intent extras, starting at a
 * clamped index, with an n/total label kept in step by the page listener. models and position are
 * the shared state: PhotoAdapter builds one PhotoView per model, tags it with that model, and
 * loads it through a PhotoTarget that marks the model loaded, and saveCurrentImage finds the page
 * again by that tag. Subclasses change the URL through resolveUrl and the corner button through
 * bindActionButton, and may call removeCurrent, which reports through onPhotosChanged. The static
 * helpers build the intent and the model lists, many under several alias names.
 */
package torvafen.android.activity.common;

import torvafen.android.activity.R;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lantemex.ImageLoader;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import torvafen.android.activity.base.BaseActivity;
import torvafen.android.aidl.PreviewModel;
import torvafen.android.helper.GalleryHelper;
import torvafen.android.libary.utils.ToastHelper;
import torvafen.android.libary.view.photoview.PhotoView;
import torvafen.android.libary.view.photoview.PhotoViewAttacher;

/**
 * 多图查看: 左右滑动浏览extra "photos"里的图片, 从extra "position"开始; 子类决定图片地址和右上角按钮.
 */
public class BasePhotoSwapActivity extends BaseActivity {
    public static final String EXTRA_PHOTOS = "photos";
    public static final String EXTRA_POSITION = "position";

    /**
     * Read from EXTRA_PHOTOS and never null after onCreate; removeCurrent shrinks it and the
     * adapter reads it live.
     */
    protected ArrayList<PreviewModel> models;
    /**
     * Index of the shown page; set in onCreate, by the page listener and by removeCurrent.
     */
    protected int position;
    protected ViewPager viewPager;
    protected TextView indexText;
    protected ImageView actionButton;
    protected PhotoAdapter adapter;

    public static Intent buildIntent(Context context, Class<? extends BasePhotoSwapActivity> cls, ArrayList<PreviewModel> photos, int position) {
        Intent intent = new Intent(context, cls);
        intent.putExtra(EXTRA_PHOTOS, photos);
        intent.putExtra(EXTRA_POSITION, position);
        return intent;
    }

    public static void start(Context context, Class<? extends BasePhotoSwapActivity> cls, ArrayList<PreviewModel> photos, int position) {
        Intent intent = buildIntent(context, cls, photos, position);
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * launch and startActivity only forward to start.
     */
    public static void launch(Context context, Class<? extends BasePhotoSwapActivity> cls, ArrayList<PreviewModel> photos, int position) {
        start(context, cls, photos, position);
    }

    public static void startActivity(Context context, Class<? extends BasePhotoSwapActivity> cls, ArrayList<PreviewModel> photos, int position) {
        start(context, cls, photos, position);
    }

    public static void startForResult(Activity activity, Class<? extends BasePhotoSwapActivity> cls, ArrayList<PreviewModel> photos, int position, int requestCode) {
        activity.startActivityForResult(buildIntent(activity, cls, photos, position), requestCode);
    }

    /**
     * launchForResult and startPhotoSwap only forward to startForResult.
     */
    public static void launchForResult(Activity activity, Class<? extends BasePhotoSwapActivity> cls, ArrayList<PreviewModel> photos, int position, int requestCode) {
        startForResult(activity, cls, photos, position, requestCode);
    }

    public static void startPhotoSwap(Activity activity, Class<? extends BasePhotoSwapActivity> cls, ArrayList<PreviewModel> photos, int position, int requestCode) {
        startForResult(activity, cls, photos, position, requestCode);
    }

    /** 图片地址列表转为查看模型 */
    public static ArrayList<PreviewModel> buildPhotoList(List<String> urls) {
        ArrayList<PreviewModel> list = new ArrayList<PreviewModel>();
        // A null list yields an empty list, not null.
        if (urls != null) {
            for (String url : urls) {
                list.add(new PreviewModel(url));
            }
        }
        return list;
    }

    /**
     * The List helpers from here through wrapPhotos only forward to buildPhotoList.
     */
    public static ArrayList<PreviewModel> fromUrls(List<String> urls) {
        return buildPhotoList(urls);
    }

    public static ArrayList<PreviewModel> toPhotoList(List<String> urls) {
        return buildPhotoList(urls);
    }

    public static ArrayList<PreviewModel> toPhotoItems(List<String> urls) {
        return buildPhotoList(urls);
    }

    public static ArrayList<PreviewModel> buildPreviewModels(List<String> urls) {
        return buildPhotoList(urls);
    }

    public static ArrayList<PreviewModel> toExtras(List<String> urls) {
        return buildPhotoList(urls);
    }

    public static ArrayList<PreviewModel> buildPhotoArgs(List<String> urls) {
        return buildPhotoList(urls);
    }

    public static ArrayList<PreviewModel> wrapPhotos(List<String> urls) {
        return buildPhotoList(urls);
    }

    /**
     * Wraps one URL, null included, in a one-element list.
     */
    public static ArrayList<PreviewModel> buildPreviewModel(String url) {
        ArrayList<PreviewModel> list = new ArrayList<PreviewModel>();
        list.add(new PreviewModel(url));
        return list;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideActionBar();
        setContentView(R.layout.activity_photo_swap);
        // The extra holds a serialized ArrayList; a missing extra gives an empty list.
        models = (ArrayList<PreviewModel>) getIntent().getSerializableExtra(EXTRA_PHOTOS);
        if (models == null) {
            models = new ArrayList<PreviewModel>();
        }
        // Clamps the start index to [0, size-1]: e.g. 7 with 3 photos gives 2, -1 gives 0, and an
        // empty list gives 0.
        position = Math.max(0, Math.min(getIntent().getIntExtra(EXTRA_POSITION, 0), models.size() - 1));
        viewPager = (ViewPager) findViewById(R.id.photo_pager);
        indexText = (TextView) findViewById(R.id.photo_index);
        actionButton = (ImageView) findViewById(R.id.photo_action);
        adapter = new PhotoAdapter();
        viewPager.setAdapter(adapter);
        // Keeps position and the label in step with swipes.
        viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int index) {
                position = index;
                showIndex();
            }
        });
        viewPager.setCurrentItem(position);
        showIndex();
        bindActionButton(actionButton);
    }

    void showIndex() {
        // The label is 1-based, e.g. position 2 of 5 photos shows 3/5.
        indexText.setText((position + 1) + "/" + models.size());
    }

    /** 显示用的图片地址, 子类可改尺寸 */
    public String resolveUrl(String imageUrl) {
        // resolveUrl, resolveImageUrl and toDisplayPath form one chain that ends in the unchanged
        // URL; a subclass may override any link of it.
        return resolveImageUrl(imageUrl);
    }

    public String resolveImageUrl(String imageUrl) {
        return toDisplayPath(imageUrl);
    }

    public String toDisplayPath(String imageUrl) {
        return imageUrl;
    }

    /** 右上角按钮, 默认隐藏 */
    public void bindActionButton(ImageView actionBtn) {
        // The default chain ends in hideImage, which sets the button GONE.
        setupSaveButton(actionBtn);
    }

    public void setupSaveButton(ImageView actionBtn) {
        hideImage(actionBtn);
    }

    public void hideImage(ImageView iV) {
        iV.setVisibility(View.GONE);
    }

    /** 把当前图片存到相册目录 */
    public void saveCurrentImage() {
        // With no photos there is nothing to save.
        if (models.isEmpty()) {
            return;
        }
        PreviewModel model = models.get(position);
        // The page is found by the model tag set in instantiateItem; a page not yet built gives
        // null, which leads to the not-loaded toast.
        View page = viewPager.findViewWithTag(model);
        Drawable drawable = page instanceof ImageView ? ((ImageView) page).getDrawable() : null;
        // Both checks are needed: the loaded flag is set only by onBitmapLoaded, while the
        // drawable may still be a placeholder.
        if (!model.isDataLoaded() || !(drawable instanceof BitmapDrawable)) {
            ToastHelper.showToast(R.string.toast_image_not_loaded);
            return;
        }
        // With storage not ready it returns silently, with no toast.
        if (!GalleryHelper.isStorageReady()) {
            return;
        }
        // The file name is the current time in milliseconds plus .jpg.
        File file = new File(GalleryHelper.saveDir, System.currentTimeMillis() + ".jpg");
        try {
            FileOutputStream out = new FileOutputStream(file);
            // JPEG at quality 100; the finally closes the stream even if compress throws.
            try {
                ((BitmapDrawable) drawable).getBitmap().compress(Bitmap.CompressFormat.JPEG, 100, out);
            } finally {
                out.close();
            }
            // Registered with the gallery only after the file is written and closed.
            new GalleryHelper().addToGallery(this, file);
        } catch (Exception e) {
            // Any failure, from opening the file through the gallery step, gives the sdcard toast.
            ToastHelper.showToast(R.string.check_sdcard);
        }
    }

    public void saveToLocal() {
        saveCurrentImage();
    }

    /** 去掉当前图片, 没有图片时关闭 */
    protected void removeCurrent() {
        // Removes by index, so position must be valid, which the onCreate clamp and the page
        // listener keep while photos remain.
        models.remove(position);
        if (models.isEmpty()) {
            // Subclasses hear of the change before the screen closes on an empty list.
            onPhotosChanged();
            finish();
            return;
        }
        // Removing the last of 3 photos at position 2 leaves 2, so position becomes 1.
        position = Math.min(position, models.size() - 1);
        // Redraws the pager with the shorter list, then re-selects position.
        adapter.notifyDataSetChanged();
        viewPager.setCurrentItem(position);
        showIndex();
        onPhotosChanged();
    }

    /**
     * Hook for subclasses, called after each removal; empty here.
     */
    protected void onPhotosChanged() {
    }

    /** 图片加载完才算已加载, 才能保存或转存 */
    static final class PhotoTarget implements Target {
        private final ImageView imageView;
        private final PreviewModel model;

        PhotoTarget(ImageView imageView, PreviewModel model) {
            this.imageView = imageView;
            this.model = model;
        }

        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            imageView.setImageBitmap(bitmap);
            // Only a delivered bitmap sets the flag that saveCurrentImage checks; failure and
            // placeholder leave it unset.
            model.setDataLoaded(true);
        }

        @Override
        public void onBitmapFailed(Drawable errorDrawable) {
            imageView.setImageDrawable(errorDrawable);
        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {
            imageView.setImageDrawable(placeHolderDrawable);
        }
    }

    protected class PhotoAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return models.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // Treats every page as changed on notifyDataSetChanged, so a removed photo leaves no
            // old page behind.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int index) {
            final PreviewModel model = models.get(index);
            PhotoView photoView = new PhotoView(container.getContext());
            // The model tag is how saveCurrentImage finds this page.
            photoView.setTag(model);
            photoView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
                @Override
                public void onViewTap(View view) {
                    // A single tap on the photo closes the viewer.
                    finish();
                }
            });
            container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            PhotoTarget target = new PhotoTarget(photoView, model);
            // Stores the target on the view under the photo_pager id, so it lives as long as the
            // page does.
            photoView.setTag(R.id.photo_pager, target);
            ImageLoader.getInstance().loadInto(resolveUrl(model.getDataUrl()), target);
            return photoView;
        }

        @Override
        public void destroyItem(ViewGroup container, int index, Object object) {
            // Drops the page the pager no longer needs; its target goes with it.
            container.removeView((View) object);
        }
    }
}
