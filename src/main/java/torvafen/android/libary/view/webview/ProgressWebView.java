/*
 * Extends WebView with a thin progress bar held at the top edge of the visible area during page
 * loads. initViews adds the bar as an absolutely positioned child with a two-layer drawable and
 * installs ChromeClient. ChromeClient drives the bar from page progress, hides it at 100, relays
 * titles to an optional TitleListener and asks the user before granting a page's location request.
 * onScrollChanged follows the scroll offset so the bar stays in view.
 */
package torvafen.android.libary.view.webview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

import torvafen.android.libary.utils.DensityUtils;

public class ProgressWebView extends WebView {

    private ProgressBar progressBar;
    private TitleListener titleListener;

    public ProgressWebView(Context context) {
        super(context);
        initViews();
    }

    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        progressBar = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleHorizontal);
        // WebView lays out children with AbsoluteLayout params: x and y start at 0 and are changed
        // on scroll, and the height is 3 dp converted to pixels.
        AbsoluteLayout.LayoutParams layoutParams = new AbsoluteLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                DensityUtils.dip2px(getContext(), 3f),
                0, 0);
        progressBar.setLayoutParams(layoutParams);
        setupProgressDrawable();
        addView(progressBar);
        this.setWebChromeClient(new ChromeClient(getContext()));
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // Placing the bar at the scroll offset (l, t) keeps it at the top-left of what is on
        // screen, e.g. after scrolling down 500 px its y becomes 500. Reassigning the params makes
        // the change take effect.
        AbsoluteLayout.LayoutParams layoutParams = (AbsoluteLayout.LayoutParams) progressBar.getLayoutParams();
        layoutParams.x = l;
        layoutParams.y = t;
        progressBar.setLayoutParams(layoutParams);
        super.onScrollChanged(l, t, oldl, oldt);
    }

    public void setTitleReceivedListener(TitleListener listener) {
        this.titleListener = listener;
    }

    private void setupProgressDrawable() {
        Drawable ld = new ThinLineDrawable(getContext());
        ColorDrawable adrawable = new ColorDrawable(0xFF00ACD1);

        Drawable[] layers = new Drawable[]{ld, new ClipBarDrawable(adrawable, Gravity.LEFT, ClipDrawable.HORIZONTAL, getContext())};

        // ProgressBar sets the level of the layer tagged android.R.id.progress from its progress,
        // and the ClipDrawable turns that level into a width: progress 40 of the default max 100
        // gives level 4000 of 10000, so the left 40% is drawn.
        LayerDrawable layerDrawable = new LayerDrawable(layers);
        layerDrawable.setId(0, android.R.id.background);
        layerDrawable.setId(1, android.R.id.progress);

        progressBar.setProgressDrawable(layerDrawable);
    }

    /**
     * Background layer: a white band centred vertically across the full width. With thickness 0,
     * its top and bottom coincide.
     */
    public class ThinLineDrawable extends Drawable {

        private Paint paint;
        private float thickness;


        public ThinLineDrawable(Context context) {
            super();
            paint = new Paint();
            paint.setColor(0xffffffff);
            thickness = 0;
        }

        @Override
        public void draw(Canvas canvas) {
            float left = getBounds().left;
            float top = getBounds().centerY() - thickness / 2;
            float right = getBounds().right;
            float bottom = getBounds().centerY() + thickness / 2;
            canvas.drawRect(left, top, right, bottom, paint);
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter cf) {
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }

    public class ChromeClient extends WebChromeClient {

        private Context context;

        public ChromeClient(Context context) {
            this.context = context;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // 100 means the page finished, so the bar is hidden rather than drawn full.
            if (newProgress == 100) {
                progressBar.setVisibility(GONE);
            } else {
                // A later load re-shows a bar that was hidden at 100.
                if (progressBar.getVisibility() == GONE)
                    progressBar.setVisibility(VISIBLE);
                // Low values are raised to 10 so a sliver shows from the start, e.g. 3 is drawn as
                // 10. The raised value is also what super receives.
                newProgress = newProgress < 10 ? 10 : newProgress;
                progressBar.setProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(
                final String origin, final GeolocationPermissions.Callback callback) {
            // Each dialog outcome answers the callback: OK allows, while Cancel or dismissing
            // denies. The last argument false means the decision is not retained for the origin.
            new AlertDialog.Builder(context)
                    .setMessage(origin + " 请求获取您的位置信息")
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            callback.invoke(origin, true, false);
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            callback.invoke(origin, false, false);
                        }
                    })
                    .setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            callback.invoke(origin, false, false);
                        }
                    })
                    .show();
            super.onGeolocationPermissionsShowPrompt(origin, callback);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            // The listener is optional and may be set after construction, so it is checked on
            // every title.
            if (null != titleListener) {
                titleListener.onTitleReceived(view, title);
            }
        }
    }

    /**
     * Progress layer: draws the wrapped colour clipped by level, within a band thickness pixels
     * tall centred in its bounds.
     */
    public class ClipBarDrawable extends ClipDrawable {

        private Paint paint;
        private float thickness;

        private Rect cachedBounds;

        public ClipBarDrawable(Drawable drawable, int gravity, int orientation, Context context) {
            super(drawable, gravity, orientation);
            paint = new Paint();
            paint.setColor(0xffffffff);
            // getContext() here is the enclosing ProgressWebView's, since this inner class has
            // none of its own.
            thickness = DensityUtils.dip2px(getContext(), 4f);
        }

        @Override
        public void draw(Canvas canvas) {
            // The band is computed from the first bounds seen and then kept. For example, bounds 6
            // px tall give centerY 3, and a thickness of 8 px gives top -1 and bottom 7. setBounds
            // with the band makes super.draw clip and draw within it.
            if (null == cachedBounds) {
                float top = getBounds().centerY() - thickness / 2;
                float bottom = getBounds().centerY() + thickness / 2;
                cachedBounds = new Rect(getBounds().left, (int) top, getBounds().right, (int) bottom);
                setBounds(cachedBounds);
            }
            super.draw(canvas);
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter cf) {
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }

    public interface TitleListener {

        /**
         * 当WebChromeClient收到title时回调
         */
        void onTitleReceived(WebView webView, String title);

    }


}
