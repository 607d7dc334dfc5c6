/*
 * Holds shared image display settings, each built once in the static initializer when the class is
 * first loaded and then reused as constants. Every setting fills a fresh DisplayOptions.Builder's
 * placeholder, error and empty drawables and calls build. The loading setting is the only one that
 * mixes drawables. The others use one drawable for all three states, so a missing or failed image
 * looks the same as the placeholder.
 */
package torvafen.android.libary.utils.imageconfig;

import com.lantemex.DisplayOptions;

import torvafen.android.libary.R;

public final class ImageOptions {
    /**
     * 图片加载的公用loading配置
     */
    public static final DisplayOptions loadingImageOptions;
    /**
     * 当图片缓存没有找到时候使用此配置
     */
    public static final DisplayOptions fallbackImageOptions;
    /**
     * 当图片加载404时候使用此配置
     */
    public static final DisplayOptions notFoundImageOptions;

    /**
     * 孩子默认使用的图标
     */
    public static final DisplayOptions childDefaultOptions;
    /**
     * 家长默认使用的图标
     */
    public static final DisplayOptions parentDefaultOptions;

    /**
     * 宝宝展主界面加载的默认图
     */
    public static final DisplayOptions bbshowMainOptions;

    /**
     * 成长记录中的light box的头部
     */
    public static final DisplayOptions childRecordListHeaderOptions;

    /**
     * profile背景图片配置
     */
    public static final DisplayOptions profileBgOptions;

    /**
     * 闪屏图片的option
     */
    public static final DisplayOptions splashOptions;
    static {
        // The loading setup shows image_loading while waiting, and image_not_found for both an
        // error and an empty source.
        DisplayOptions.Builder loadingImageOptionBuilder = new DisplayOptions.Builder();
        loadingImageOptionBuilder.placeholderRes = R.drawable.image_loading;
        loadingImageOptionBuilder.errorRes = R.drawable.image_not_found;
        loadingImageOptionBuilder.emptyRes = R.drawable.image_not_found;
        loadingImageOptions = loadingImageOptionBuilder.build();
        // The fallback and notFound settings are the same object as loadingImageOptions, not
        // copies, so they always behave identically.
        fallbackImageOptions = loadingImageOptions;
        notFoundImageOptions = loadingImageOptions;

        // Child and parent avatars use their own default drawable for all three states, so that
        // picture shows whether the image is pending, failed or absent.
        DisplayOptions.Builder childImgBuilder = new DisplayOptions.Builder();
        childImgBuilder.placeholderRes = R.drawable.child_default;
        childImgBuilder.errorRes = R.drawable.child_default;
        childImgBuilder.emptyRes = R.drawable.child_default;
        childDefaultOptions = childImgBuilder.build();

        DisplayOptions.Builder parentImgBuilder = new DisplayOptions.Builder();
        parentImgBuilder.placeholderRes = R.drawable.parent_default;
        parentImgBuilder.errorRes = R.drawable.parent_default;
        parentImgBuilder.emptyRes = R.drawable.parent_default;
        parentDefaultOptions = parentImgBuilder.build();

        // TODO 不同的主界面资源要不要换?
        DisplayOptions.Builder bbshowMainOptionsBuilder = new DisplayOptions.Builder();
        // The main-screen default drawable also serves as the error and empty image.
        bbshowMainOptionsBuilder.placeholderRes = R.drawable.image_loading_bbshow_main;
        bbshowMainOptionsBuilder.errorRes = R.drawable.image_loading_bbshow_main;
        bbshowMainOptionsBuilder.emptyRes = R.drawable.image_loading_bbshow_main;
        bbshowMainOptions = bbshowMainOptionsBuilder.build();

        // 成长记录中的light box的头部
        DisplayOptions.Builder childRecordListHeaderBuilder = new DisplayOptions.Builder();
        childRecordListHeaderBuilder.placeholderRes = R.drawable.childrecordlistheader;
        childRecordListHeaderBuilder.errorRes = R.drawable.childrecordlistheader;
        childRecordListHeaderBuilder.emptyRes = R.drawable.childrecordlistheader;
        childRecordListHeaderOptions = childRecordListHeaderBuilder.build();

        DisplayOptions.Builder profileBgOptionsbuilder = new DisplayOptions.Builder();
        // The profile background keeps img_profile_bg in view both before a loaded image and in
        // place of one.
        profileBgOptionsbuilder.placeholderRes = R.drawable.img_profile_bg;
        profileBgOptionsbuilder.errorRes = R.drawable.img_profile_bg;
        profileBgOptionsbuilder.emptyRes = R.drawable.img_profile_bg;
        profileBgOptions = profileBgOptionsbuilder.build();

        DisplayOptions.Builder splashOptionsbuilder = new DisplayOptions.Builder();
        // The splash setting works the same way with the splash drawable.
        splashOptionsbuilder.placeholderRes = R.drawable.splash;
        splashOptionsbuilder.errorRes = R.drawable.splash;
        splashOptionsbuilder.emptyRes = R.drawable.splash;
        splashOptions = splashOptionsbuilder.build();
    }
}
