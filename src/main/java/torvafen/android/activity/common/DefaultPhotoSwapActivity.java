/*
 * Photo viewer built on BasePhotoSwapActivity that rewrites each image URL through
 * ImageUtils.urlWidthMatchHeight and hides an image by removing it from layout; both overrides are
 * final.
 */
package torvafen.android.activity.common;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import torvafen.android.libary.utils.ImageUtils;

public class DefaultPhotoSwapActivity extends BasePhotoSwapActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * 给照片浏览调用接口，有可能有的场景单张的图片的url地址是有特殊的地方，需要资源URI建立的地方特殊处理，<br/>
     * 默认是利用进行{@link ImageUtils#urlWidthMatchHeight(String)}处理
     */
    @Override
    public final String resolveUrl(String imageUrl) {
        return ImageUtils.urlWidthMatchHeight(imageUrl);
    }

    @Override
    public final void hideImage(ImageView iV) {
        // GONE rather than INVISIBLE, so the hidden view takes up no layout space.
        iV.setVisibility(View.GONE);
    }
}
