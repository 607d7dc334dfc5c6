/*
 * Adds a second fullscreen callback, FullScreenListener, on top of VideoEnabledWebChromeClient:
 * the inherited notifyFullscreen hook feeds both listeners, and exitFullScreen is another name for
 * exitFullscreen.
 */
package torvafen.android.libary.view.webview;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

/**
 * VideoEnabledWebChromeClient, 另有FullScreenListener回调
 */
public class VideoChromeClient extends VideoEnabledWebChromeClient {

    public interface FullScreenListener {
        void onFullScreenChanged(boolean isFullScreen);
    }

    public FullScreenListener fullScreenListener;

    public VideoChromeClient(View nonVideoLayout, ViewGroup videoLayout, View loadingView, WebView webView) {
        super(nonVideoLayout, videoLayout, loadingView, webView);
    }

    /**
     * Calls super first, so the inherited fullscreenListener hears each change before
     * fullScreenListener does.
     */
    @Override
    protected void notifyFullscreen(boolean fullscreen) {
        super.notifyFullscreen(fullscreen);
        if (fullScreenListener != null) {
            fullScreenListener.onFullScreenChanged(fullscreen);
        }
    }

    public boolean exitFullScreen() {
        return exitFullscreen();
    }
}
