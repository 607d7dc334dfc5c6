/*
 * A WebView that remembers whether its chrome client is a VideoEnabledWebChromeClient, so
 * isVideoFullscreen can ask it, and that lets that client drive an optional progress bar through
 * the package-private showProgress.
 */
package torvafen.android.libary.view.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

/**
 * 可全屏播放视频的WebView; 配合VideoEnabledWebChromeClient, 加载进度显示在setProgressBar给的进度条上
 */
public class VideoEnabledWebView extends WebView {
    private ProgressBar progressBar;
    private VideoEnabledWebChromeClient videoChromeClient;

    public VideoEnabledWebView(Context context) {
        super(context);
    }

    public VideoEnabledWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoEnabledWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setProgressBar(ProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    /** 进度到100时隐藏进度条, 其余时候显示(至少10) */
    void showProgress(int progress) {
        // With no bar set by setProgressBar, progress updates are dropped.
        if (progressBar == null) {
            return;
        }
        if (progress >= 100) {
            progressBar.setVisibility(View.GONE);
        } else {
            progressBar.setVisibility(View.VISIBLE);
            // Raised to a floor so the bar shows some fill from the start: progress 3 shows 10,
            // progress 45 shows 45.
            progressBar.setProgress(Math.max(10, progress));
        }
    }

    @Override
    public void setWebChromeClient(WebChromeClient client) {
        // Any other client type, or null, clears the reference, and isVideoFullscreen then answers
        // false.
        videoChromeClient = client instanceof VideoEnabledWebChromeClient ? (VideoEnabledWebChromeClient) client : null;
        super.setWebChromeClient(client);
    }

    /** 正在全屏播放视频 */
    public boolean isVideoFullscreen() {
        return videoChromeClient != null && videoChromeClient.isVideoFullscreen();
    }
}
