/*
 * Draws an on/off switch as a rounded track with a white knob and flips its state on each tap. A
 * touch counts only when the finger lifts (ACTION_UP); that goes through performClick, which
 * toggles the state and notifies the listener. setChecked changes the state without notifying
 * anyone. In onDraw, checked decides both the track colour and which end the knob sits at.
 */
package torvafen.android.libary.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 开关按钮, 点一下切换
 */
public class SlipButton extends View {

    public interface OnChangedListener {
        void onChanged(boolean checked);
    }

    /**
     * onDraw reads this on every draw to pick the track colour and the knob position.
     */
    public boolean checked;
    private OnChangedListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF track = new RectF();

    public SlipButton(Context context) {
        this(context, null);
    }

    public SlipButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public void setOnChangedListener(OnChangedListener listener) {
        this.listener = listener;
    }

    /** 只改状态, 不通知监听者 */
    public void setChecked(boolean checked) {
        this.checked = checked;
        invalidate();
    }

    public boolean isChecked() {
        return checked;
    }

    /** 切换并通知监听者 */
    public void toggle() {
        setChecked(!checked);
        if (listener != null) {
            listener.onChanged(checked);
        }
    }

    @Override
    public boolean performClick() {
        toggle();
        // The state flips before super.performClick runs, so any attached OnClickListener already
        // sees the new state.
        return super.performClick();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled switch returns false, so it does not consume the touch.
        if (!isEnabled()) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Only the release of a touch toggles, so a press that is held down changes nothing
            // until the finger lifts.
            performClick();
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // The default size is 50×30dp; resolveSize lets an exact or at-most parent spec shrink or
        // replace it.
        setMeasuredDimension(resolveSize((int) (50 * density), widthMeasureSpec),
                resolveSize((int) (30 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        float r = h / 2;
        track.set(0, 0, w, h);
        paint.setColor(checked ? Color.rgb(0x4C, 0xD9, 0x64) : Color.rgb(0xE0, 0xE0, 0xE0));
        canvas.drawRoundRect(track, r, r, paint);
        paint.setColor(Color.WHITE);
        // The knob radius is half the height minus 2px, which leaves a thin rim of track around
        // it; the knob sits at the right end when checked.
        canvas.drawCircle(checked ? w - r : r, r, r - 2, paint);
    }
}
