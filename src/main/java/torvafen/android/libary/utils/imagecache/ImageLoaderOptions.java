/*
 * Exposes three ImageOptions display settings under older constant names. Each constant takes the
 * value of its ImageOptions field once, when this class is initialized. The private constructor
 * blocks instances.
 */
package torvafen.android.libary.utils.imagecache;

import com.lantemex.DisplayOptions;

import torvafen.android.libary.utils.imageconfig.ImageOptions;

/**
 * 旧名字的图片显示配置, 同ImageOptions
 */
public final class ImageLoaderOptions {
    /** 宝宝秀列表的默认图 */
    public static final DisplayOptions OPTIONS_LOADING_BBSHOW = ImageOptions.bbshowMainOptions;
    /** 孩子头像 */
    public static final DisplayOptions OPTIONS_CAPTURE_CHILD = ImageOptions.childDefaultOptions;
    /** 成长记录头部 */
    public static final DisplayOptions OPTIONS_CHILD_RECORD_HEADER = ImageOptions.childRecordListHeaderOptions;

    private ImageLoaderOptions() {
    }
}
