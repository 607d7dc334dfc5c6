/*
 * Wraps a VideoEnabledWebView and a ProgressBar, inflated together from one layout, in a single
 * FrameLayout. The web view is handed the progress bar as soon as the view is built. The other
 * public methods pass calls straight to that web view, so callers can load content, set clients
 * and listeners, and read the URL, title and progress without reaching inside.
 */
package torvafen.android.libary.view.webview;


import torvafen.android.libary.R;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public class ProgressedWebView extends FrameLayout {

    public VideoEnabledWebView webView;
    private ProgressBar progressBar;

    public ProgressedWebView(Context context) {
        super(context);
        initView(context);
    }

    public ProgressedWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Both constructors end here. Inflating with this as root attaches the layout's children to
     * this FrameLayout, which is why findViewById then finds them. The layout must hold a
     * ProgressBar with id mProgressBar and a VideoEnabledWebView with id mWebView, or the casts or
     * setProgressBar fail.
     */
    private void initView(Context context) {
        final LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.progressed_webview, this);
        progressBar = (ProgressBar) findViewById(R.id.mProgressBar);
        webView = (VideoEnabledWebView) findViewById(R.id.mWebView);
        webView.setProgressBar(progressBar);
    }

    public VideoEnabledWebView getWebView() {
        return webView;
    }

    public void setWebChromeClient(WebChromeClient webChromeClient) {
        webView.setWebChromeClient(webChromeClient);
    }

    public String getUrl() {
        return webView.getUrl();
    }

    public final void loadData(String data, String mimeType, String encoding) {
        webView.loadData(data, mimeType, encoding);
    }

    public final void loadUrl(String url) {
        webView.loadUrl(url);
    }

    public void setDownloadListener(DownloadListener downloadListener) {
        webView.setDownloadListener(downloadListener);
    }

    /**
     * Any Throwable from destroy is caught and only logged, so teardown does not throw to the
     * caller.
     */
    public final void destroyWebView() {
        try {
            webView.destroy();
        } catch (Throwable e) {
            Log.e("UI", "error occor while destroy webview");
        }
    }

    public void setWebViewClient(WebViewClient webViewClient) {
        webView.setWebViewClient(webViewClient);

    }

    public WebSettings getSettings() {
        return webView.getSettings();
    }

    public String getTitle() {
        return webView.getTitle();
    }

    public int getProgress() {
        return webView.getProgress();
    }

    public interface UrlCallback {
        void onUrl(String url);
    }

    public interface TitleListener {
        void onReceivedTitle(String title);
    }
}
