/*
 * Full-screen image viewer. The image URL arrives as an intent extra, the activity closes at once
 * without one, and any tap on the image closes it.
 */
package torvafen.android.activity.common;


import torvafen.android.activity.R;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import torvafen.android.activity.base.BaseActivity;
import torvafen.android.libary.utils.ImageUtils;
import torvafen.android.libary.view.imagepreview.PreviewImageView;

public class ImageActivity extends BaseActivity {
    /**
     * Key under which start puts the URL and onCreate reads it back.
     */
    public static String EXTRA_URL = "EXTRA_URL";

    private String imageUrl;

    public static void start(Context context, String url) {
        Intent intent = new Intent();
        intent.setClass(context, ImageActivity.class);
        intent.putExtra(EXTRA_URL, url);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image);
        imageUrl = getIntent().getStringExtra(EXTRA_URL);
        // A missing extra ends the activity before any view is added.
        if (imageUrl == null) {
            finish();
        } else {
            setActionBarHidden(true);
            // The view is built from the URL after it passes through
            // ImageUtils.urlWidthMatchHeight, with null as the third argument.
            PreviewImageView preview = new PreviewImageView(this, ImageUtils.urlWidthMatchHeight(imageUrl), null);
            RelativeLayout container = (RelativeLayout)findViewById(R.id.image_container);
            // The preview is added in code and fills the container in both directions.
            container.addView(preview, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
            preview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }
}
