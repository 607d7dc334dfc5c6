/*
 * Stacks a full-size image view with a centered play icon added after it, so the icon draws on
 * top. Callers fill in the image through getImageView.
 */
package torvafen.android.libary.view.video;


import torvafen.android.libary.R;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class VideoContainerView extends RelativeLayout {
    private ImageView imageView;
    private ImageView playIcon;

    public VideoContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Both constructors build the children here, so XML-inflated and code-created instances
        // get the same layout.
        initViews();
    }

    public VideoContainerView(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        imageView = new ImageView(getContext());
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        imageView.setLayoutParams(lp);

        playIcon = new ImageView(getContext());
        playIcon.setImageResource(R.drawable.ic_video_play);
        LayoutParams lpp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lpp.addRule(CENTER_IN_PARENT);
        playIcon.setLayoutParams(lpp);
        addView(imageView);
        addView(playIcon);

    }

    public ImageView getImageView(){
        return imageView;
    }
}
