/*
 * Photo viewer whose image URL is passed through ImageUtils.urlWidthMatchHeight before loading,
 * and whose action button saves the current image on the device.
 */
package torvafen.android.activity.classgroup;

import android.view.View;
import android.widget.ImageView;

import torvafen.android.activity.R;
import torvafen.android.activity.common.BasePhotoSwapActivity;
import torvafen.android.libary.utils.ImageUtils;

public class SaveLocalPhotoSwapActivity extends BasePhotoSwapActivity {
    
    @Override
    public final String resolveImageUrl(String targetSizeImageUrl) {
        return ImageUtils.urlWidthMatchHeight(targetSizeImageUrl);
    }

    @Override
    public final void bindActionButton(ImageView actionBtn) {
        // The button gets the save icon, is made visible and calls the base class saveCurrentImage
        // when tapped.
        actionBtn.setImageResource(R.drawable.save_local);
        actionBtn.setVisibility(ImageView.VISIBLE);
        actionBtn.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public final void onClick(View v) {
                saveCurrentImage();
            }
        });
    }
    
}
