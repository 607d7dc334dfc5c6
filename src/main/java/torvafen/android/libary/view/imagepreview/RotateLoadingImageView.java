/*
 * ImageView that draws a loading drawable at its intrinsic size through an identity image matrix.
 * It also prepares an endless rotation animation for a caller to start. The constructor loads the
 * drawable from getDefaultDrawableResId, which subclasses can override.
 */
package torvafen.android.libary.view.imagepreview;


import torvafen.android.libary.R;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

public class RotateLoadingImageView extends ImageView {

    public final Matrix rotateMatrix;
    public final Animation rotateAnimation;

    public float centerX;
    public float centerY;

    public RotateLoadingImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setScaleType(ImageView.ScaleType.MATRIX);
        rotateMatrix = new Matrix();
        this.setImageMatrix(rotateMatrix);

        // Two full turns around the view's centre every 1200 ms at constant speed, restarting
        // until cancelled.
        rotateAnimation = new RotateAnimation(0f, 720f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        LinearInterpolator linearInterpolator = new LinearInterpolator();
        rotateAnimation.setInterpolator(linearInterpolator);
        rotateAnimation.setDuration(1200);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setRepeatMode(Animation.RESTART);
        // Called from the constructor, so a subclass override runs before that subclass's own
        // fields are initialised.
        Drawable loadingDrawable = context.getResources().getDrawable(getDefaultDrawableResId());
        setLoadingDrawable(loadingDrawable);
    }

    public final void setLoadingDrawable(Drawable imageDrawable) {
        // 完成初始化
        setImageDrawable(imageDrawable);
        // 设置属性
        if (imageDrawable != null) {
            // Half the intrinsic size, rounded: a 45 by 45 drawable gives 23 and 23. A null
            // drawable leaves the previous values.
            centerX = Math.round(imageDrawable.getIntrinsicWidth() / 2.0f);
            centerY = Math.round(imageDrawable.getIntrinsicHeight() / 2.0f);
        }
    }

    protected int getDefaultDrawableResId() {
        return R.drawable.ic_profile_refresh;
    }
}
