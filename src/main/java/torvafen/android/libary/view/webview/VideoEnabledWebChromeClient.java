/*
 * Moves a page's video between the normal layout and a fullscreen container when WebView asks to
 * show or hide its custom view, and keeps the shown view and its callback until the hide. The
 * videoFullscreen flag links the entry points: onShowCustomView sets it, and onHideCustomView
 * clears it or returns at once when it is already clear, so exitFullscreen and hideCustomView may
 * be called in either state. Each switch ends in notifyFullscreen, which subclasses override to
 * add listeners.
 */
package torvafen.android.libary.view.webview;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * 网页里的视频全屏时, 隐藏nonVideoLayout, 把视频放进videoLayout; 退出时复原.
 * 同时把加载进度交给VideoEnabledWebView, 标题与地址交给titleListener/urlCallback.
 */
public class VideoEnabledWebChromeClient extends WebChromeClient {

    /** 全屏切换; 各页面只实现其中一个方法 */
    public interface FullscreenListener {
        /**
         * notifyFullscreen calls both defaults on every change, so a listener that overrides both
         * hears each change twice.
         */
        default void onFullscreenToggled(boolean fullscreen) {
        }

        default void onFullscreen(boolean fullscreen) {
        }
    }

    private final View nonVideoLayout;
    private final ViewGroup videoLayout;
    private final View loadingView;
    private final WebView webView;
    /**
     * True from onShowCustomView until onHideCustomView; isVideoFullscreen and exitFullscreen read
     * nothing else.
     */
    private boolean videoFullscreen;
    private View videoView;
    private CustomViewCallback videoViewCallback;

    public FullscreenListener fullscreenListener;
    public ProgressedWebView.UrlCallback urlCallback;
    public ProgressedWebView.TitleListener titleListener;

    public VideoEnabledWebChromeClient(View nonVideoLayout, ViewGroup videoLayout, View loadingView, WebView webView) {
        this.nonVideoLayout = nonVideoLayout;
        this.videoLayout = videoLayout;
        this.loadingView = loadingView;
        this.webView = webView;
    }

    public boolean isVideoFullscreen() {
        return videoFullscreen;
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        videoFullscreen = true;
        videoView = view;
        videoViewCallback = callback;
        // INVISIBLE rather than GONE keeps the page's layout space while the video covers it.
        nonVideoLayout.setVisibility(View.INVISIBLE);
        videoLayout.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        videoLayout.setVisibility(View.VISIBLE);
        // Notified last, so listeners find the layouts already switched and isVideoFullscreen
        // already true.
        notifyFullscreen(true);
    }

    @Override
    public void onHideCustomView() {
        // Stops repeated hides: without it a second call would run onCustomViewHidden and notify
        // listeners again.
        if (!videoFullscreen) {
            return;
        }
        videoFullscreen = false;
        videoLayout.setVisibility(View.INVISIBLE);
        if (videoView != null) {
            videoLayout.removeView(videoView);
        }
        nonVideoLayout.setVisibility(View.VISIBLE);
        if (videoViewCallback != null) {
            videoViewCallback.onCustomViewHidden();
        }
        // Cleared after the callback so the hidden view is not held until the next show.
        videoView = null;
        videoViewCallback = null;
        notifyFullscreen(false);
    }

    @Override
    public View getVideoLoadingProgressView() {
        if (loadingView != null) {
            // With no loadingView given, super's view is returned instead.
            loadingView.setVisibility(View.VISIBLE);
            return loadingView;
        }
        return super.getVideoLoadingProgressView();
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // Progress goes to the WebView given at construction, not to the view argument; a plain
        // WebView shows none.
        if (webView instanceof VideoEnabledWebView) {
            ((VideoEnabledWebView) webView).showProgress(newProgress);
        }
        if (newProgress >= 100 && urlCallback != null) {
            urlCallback.onUrl(view.getUrl());
        }
        super.onProgressChanged(view, newProgress);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        if (titleListener != null) {
            titleListener.onReceivedTitle(title);
        }
        super.onReceivedTitle(view, title);
    }

    protected void notifyFullscreen(boolean fullscreen) {
        if (fullscreenListener != null) {
            fullscreenListener.onFullscreenToggled(fullscreen);
            fullscreenListener.onFullscreen(fullscreen);
        }
    }

    /** 全屏时退出并返回true, 否则false */
    public boolean exitFullscreen() {
        if (videoFullscreen) {
            onHideCustomView();
            return true;
        }
        return false;
    }

    public void hideCustomView() {
        onHideCustomView();
    }
}
