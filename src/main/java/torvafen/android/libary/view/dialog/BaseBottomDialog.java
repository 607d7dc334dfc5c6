/*
 * Full-screen dialog that shows subclass content in a vertical panel pinned to the bottom, over a
 * dimming mask, with fade and slide animations. Subclasses fill the panel in initContent().
 * showWithAnimation() must run before present(), because it creates panel, backgroundMask and
 * rootLayout, which present() and dismissWithAnimation() use. The hidden flag makes each show act
 * once: present() clears it, while dismissWithAnimation() and onStop() set it. Tapping the mask
 * goes through onClick() to the animated dismissal.
 */
package torvafen.android.libary.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * 基于Dialog的底部弹窗容器。默认显示动画，取消显示动画，点击蒙板退出等效果。<br>
 * 使用方法：<br>
 * <li>通过拓展此类来自定义弹窗内容</li><br>
 * <li>调用{@link #showWithAnimation()}来构建弹窗布局并播放进入动画</li><br>
 * <li>调用{@link #present()}来显示弹窗</li><br>
 * <li>调用{@link #dismissWithAnimation()}来以动画效果隐藏弹窗</li>
 */
public abstract class BaseBottomDialog extends Dialog implements View.OnClickListener {
    /**
     * Starts true so the first present() actually shows the dialog.
     */
    private boolean hidden = true;
    public LinearLayout panel;
    protected View backgroundMask;
    protected View rootLayout;

    public Context context;

    public BaseBottomDialog(Context context) {
        super(context, android.R.style.Theme_Light_NoTitleBar);
        this.context = context;
    }

    /**
     * 构建带蒙板的底部布局并播放进入动画
     */
    public final void showWithAnimation() {
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // 显示弹窗前关闭键盘
        if (inputMethodManager.isActive()) {
            // This cast throws unless the context passed to the constructor is an Activity.
            View currentFocus = ((Activity)context).getCurrentFocus();
            if (currentFocus != null) {
                inputMethodManager.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
            }
        }
        getWindow().setGravity(Gravity.BOTTOM);
        ColorDrawable transparentDrawable = new ColorDrawable();
        transparentDrawable.setAlpha(0);
        // An alpha of 0 makes the window background invisible, so the only dimming comes from
        // backgroundMask.
        getWindow().setBackgroundDrawable(transparentDrawable);
        // Resize mode lets the window shrink above the keyboard, and the hidden state keeps the
        // keyboard closed when the dialog opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        FrameLayout.LayoutParams params;
        // This local shadows the field until it is copied into it after both children are added.
        FrameLayout rootLayout = new FrameLayout(context);
        params = new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.BOTTOM;
        rootLayout.setLayoutParams(params);

        backgroundMask = new View(context);
        backgroundMask.setLayoutParams(new ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // An alpha of 136 out of 255 is about 53 percent, a half-transparent black over the whole
        // screen.
        backgroundMask.setBackgroundColor(Color.argb(136, 0, 0, 0));
        backgroundMask.setId(10);
        // The dialog itself is the mask's click listener, so any tap outside the panel dismisses
        // with animation.
        backgroundMask.setOnClickListener(this);

        panel = new LinearLayout(context);
        params = new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.BOTTOM;
        panel.setLayoutParams(params);
        panel.setOrientation(LinearLayout.VERTICAL);
        // Runs after panel exists but before it is attached, so subclasses can inflate into panel;
        // any subclass fields it reads must already be set.
        initContent();
        rootLayout.addView(backgroundMask);
        // Added after the mask so the panel draws on top and takes touches over its own area.
        rootLayout.addView(panel);
        this.rootLayout = rootLayout;

        final View mask = this.backgroundMask;
        // The mask fades from 0 to full over 300 ms, the same length as the panel's slide-in.
        final Animation animation = new AlphaAnimation(0, 1.0f);
        animation.setDuration(300);
        mask.startAnimation(animation);
        panel.startAnimation(createSlideInAnimation());
    }

    /**
     * 显示弹窗并从底部推入内容
     */
    public void present() {
        if (hidden) {
            // The slide-in is restarted and rootLayout is set as content only on the first call
            // after a hide; later calls do nothing.
            show();
            panel.startAnimation(createSlideInAnimation());
            getWindow().setContentView(rootLayout);
            hidden = false;
        }
    }

    private static Animation createSlideInAnimation() {
        // The Y offset runs from 1.0 to 0.0 of the panel's own height, so the panel starts just
        // below its resting place. For example, a 400 px panel starts 400 px lower and rises over
        // 300 ms.
        final TranslateAnimation slideOut = new TranslateAnimation(
            Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
            Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF,
            0.0f);
        slideOut.setDuration(300);
        return slideOut;
    }

    /**
     * 从底部平滑移除
     */
    public final void dismissWithAnimation() {
        // Does nothing if present() has not run since the last hide.
        if (hidden) return;
        onPreDismiss();
        final LinearLayout panel = this.panel;
        final TranslateAnimation slideOut = new TranslateAnimation(
            Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
            0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
            Animation.RELATIVE_TO_SELF, 1.0f);
        slideOut.setDuration(200);
        // Fill-after keeps the panel off screen and the mask clear after 200 ms, so they do not
        // flash back before the real dismiss.
        slideOut.setFillAfter(true);
        panel.startAnimation(slideOut);
        final View mask = this.backgroundMask;
        final AlphaAnimation animation = new AlphaAnimation(1.0f, 0.0f);
        animation.setDuration(200);
        animation.setFillAfter(true);
        mask.startAnimation(animation);
        // Set before the delay, so further mask taps during the 200 ms return at the first line.
        hidden = true;
        // The 200 ms delay matches both animations, so dismiss() runs just as they finish.
        rootLayout.postDelayed(new Runnable() {
            @Override
            public final void run() {
                dismiss();
            }
        }, 200);
    }

    /**
     * 返回键等其他方式关闭弹窗后，下次 present() 仍可显示
     */
    @Override
    protected void onStop() {
        super.onStop();
        hidden = true;
    }

    /**
     * 点击蒙板
     */
    @Override
    public void onClick(View v) {
        // Reached from the mask and from any other view that uses this dialog as its click
        // listener; the view is not checked.
        dismissWithAnimation();
    }

    /**
     * <b>进行显示前的初始化内容</b>
     */
    protected abstract void initContent();

    /**
     * <b>隐藏前进行的回调</b>
     */
    protected abstract void onPreDismiss();
}
