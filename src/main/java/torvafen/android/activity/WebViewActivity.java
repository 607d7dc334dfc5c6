/*
 * Shows one web page inside a ProgressedWebView and keeps all navigation under the activity's
 * control. The static launch helpers pack the URL, title and options flag into extras. onCreate
 * reads them, decides whether to append a session key and whether to hide the overflow menu,
 * configures the WebView, wires a VideoChromeClient for full-screen video and page titles, and
 * then loads. Every link the page follows is intercepted and routed through loadUrl, which adds a
 * missing scheme and may hand the URL to NativeUrlHandler. The back key walks page history before
 * closing. The share menu strips the session-key query before the URL leaves the app. A JavaScript
 * bridge lets the page copy text.
 */
package torvafen.android.activity;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import java.util.Locale;

import torvafen.android.activity.base.BaseActivity;
import torvafen.android.activity.classgroup.course.ShareNativeActivity;
import torvafen.android.helper.NativeUrlHandler;
import torvafen.android.share.ShareManager;
import torvafen.android.libary.types.Uris;
import torvafen.android.libary.types.UrisServerDefine;
import torvafen.android.libary.utils.StringUtils;
import torvafen.android.libary.utils.ViewUtils;
import torvafen.android.libary.utils.net.HttpConnector;
import torvafen.android.libary.view.dialog.ShareDialog;
import torvafen.android.libary.view.dialog.ShareSelectDialog;
import torvafen.android.libary.view.dialog.TopicActionsDialog;
import torvafen.android.libary.view.webview.ProgressedWebView;
import torvafen.android.libary.view.webview.VideoChromeClient;

public class WebViewActivity extends BaseActivity {
    /**
     * Holds the last requested URL. It is overwritten on each intercepted navigation, so sharing,
     * copying and retrying all use this value rather than the WebView's own URL.
     */
    private String url = "";
    private String title = "";
    private View dataContainer;
    private View errorView;
    /**
     * True only when the caller supplied a title. It keeps the load-failure title from being
     * applied in that case.
     */
    private boolean hasTitleExtra = false;
    /**
     * When true, the overflow "more" item is not added, which removes the sharing, copy, browser
     * and refresh actions.
     */
    private boolean disableOptions;
    public boolean showAddressManagement;
    private final Handler handler = new Handler();
    private ProgressedWebView webView;


    public static void launchUrl(Context context, String url) {
        launchUrlWithOptions(context, url, null, false);
    }

    public static void launchUrlWithTitle(Context context, String url, String title) {
        launchUrlWithOptions(context, url, title, false);
    }

    /**
     * A null title makes onCreate fall back to the close string. disableOptions only forces the
     * menu off; it cannot re-enable a menu the URL disables.
     */
    public static void launchUrlWithOptions(Context context, String url, String title, boolean disableOptions) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("EXTRA_KEY_URL", url);
        intent.putExtra("EXTRA_KEY_TITLE", title);
        // These extra keys must match the keys read in onCreate.
        intent.putExtra("disableOptions", disableOptions);
        context.startActivity(intent);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        url = getIntent().getStringExtra("EXTRA_KEY_URL");
        title = getIntent().getStringExtra("EXTRA_KEY_TITLE");
        showAddressManagement = getIntent().getBooleanExtra("showAddressManagement", false);
        disableOptions = getIntent().getBooleanExtra("disableOptions", false);

        if (null == url) {
            url = "";
        }

        // 网址要认证时。
        boolean needAuthenticate = url.contains("with_authenticate=app_native")
                && Uris.isOurServerUrl(url)
                && !(url.contains("sessionKey="));// 已带有sessionKey参数时不再追加。

        // The menu is hidden if the caller asked for it, or if one of our server URLs carries
        // options_disabled=true.
        disableOptions = disableOptions
                || (url.contains("options_disabled=true") && Uris.isOurServerUrl(url));

        // This test runs on the URL as launched, before appendSessionKey below. So only a session
        // key already in the incoming URL hides the menu; the key appended here does not.
        if (!disableOptions) {
            disableOptions = Uris.isOurServerUrl(url) && url.contains("sessionKey=");
        }

        // This is captured before the fallback title is assigned, since the fallback would make
        // the title non-null.
        hasTitleExtra = (null != title);
        if (null == title) {
            title = getString(torvafen.android.activity.R.string.close);
        }

        if (needAuthenticate) {
            url = HttpConnector.appendSessionKey(url);
        }

        setContentView(torvafen.android.activity.R.layout.video_enable_layout);
        dataContainer = findViewById(torvafen.android.activity.R.id.dataView);
        errorView = findViewById(torvafen.android.activity.R.id.urlLoadError);
        webView = (ProgressedWebView) findViewById(torvafen.android.activity.R.id.webView);
        // The default user agent is prefixed rather than replaced, so servers still see the
        // standard WebView string after the prefix.
        webView.getSettings().setUserAgentString("andrord_wawaface" + webView.getSettings().getUserAgentString());
        webView.getSettings().setGeolocationEnabled(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setSupportZoom(false);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setDomStorageEnabled(true);


        View nonVideoLayout = findViewById(torvafen.android.activity.R.id.nonVideoLayout);
        ViewGroup videoLayout = (ViewGroup) findViewById(torvafen.android.activity.R.id.videoLayout);
        View loadingView = getLayoutInflater().inflate(torvafen.android.activity.R.layout.view_loading_video, null);
        fullScreenHelper = new VideoChromeClient(nonVideoLayout, videoLayout, loadingView, webView.getWebView());
        fullScreenHelper.fullScreenListener = new VideoChromeClient.FullScreenListener() {
            @Override
            public void onFullScreenChanged(boolean isFullScreen) {
                setActionBarHidden(isFullScreen);
                // Entering full screen hides the action bar, keeps the screen on, dims the system
                // bars and forces landscape. Leaving undoes each step but forces portrait, so the
                // activity ends in portrait whatever its starting orientation.
                if (isFullScreen) {
                    WindowManager.LayoutParams attr = getWindow().getAttributes();
                    attr.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
                    getWindow().setAttributes(attr);

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
                    }

                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                } else {
                    WindowManager.LayoutParams attrs = getWindow().getAttributes();
                    attrs.flags &= ~WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
                    getWindow().setAttributes(attrs);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                    }

                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            }
        };
        webView.setWebChromeClient(fullScreenHelper);
        webView.setDownloadListener(new ExternalDownloadListener());
        // Each page title is shown. If the caller gave no title and the error view is visible, a
        // non-empty page title is replaced with the load-failure title.
        fullScreenHelper.titleListener = new ProgressedWebView.TitleListener() {
            @Override
            public void onReceivedTitle(String pageTitle) {
                setTitle(pageTitle);
                if (!StringUtils.isEmpty(pageTitle)
                        && !hasTitleExtra
                        && errorView.getVisibility() == View.VISIBLE) {
                    setTitle(torvafen.android.activity.R.string.loaded_fail_title);
                }
            }
        };
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url != null) {
                    if (url.contains("new_webview=true")) {
                        String newUrl = url.replace("new_webview=true", "1=1");
                        WebViewActivity.launchUrl(WebViewActivity.this, newUrl);
                    } else {
                        WebViewActivity.this.url = url;
                        loadUrl();
                    }
                }
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                // Passing true shows the error view and hides the data container. The error view
                // then doubles as a retry button.
                setLoadingVisible(true);
                super.onReceivedError(view, errorCode, description, failingUrl);
            }
        });
        // The page reaches the bridge as window.android.
        webView.webView.addJavascriptInterface(new ClipboardBridge(this), "android");
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadUrl();
            }
        });
        shareHelper = new ShareManager(WebViewActivity.this);
        setTitle(title);
        loadUrl();
    }

    private VideoChromeClient fullScreenHelper;

    /**
     * When an error view that was showing is hidden again, the old page is cleared first so stale
     * content does not flash before the new load.
     */
    private void setLoadingVisible(boolean isLoadError) {
        if (!isLoadError && errorView.getVisibility() == View.VISIBLE) {
            webView.webView.clearView();
        }
        ViewUtils.setVisible(errorView, isLoadError);
        ViewUtils.setVisible(dataContainer, !isLoadError);
    }

    private void loadUrl() {
        setLoadingVisible(false);

        if (null != url) {
            String prefix = url.toLowerCase(Locale.CHINA);
            if (!(prefix.startsWith("http://") || prefix.startsWith("https://") || prefix.startsWith("intent://"))) {
                url = "http://" + url;
            }

            if (webView.getUrl() != null && UrisServerDefine.isWaWaServer(webView.getUrl())
                    && NativeUrlHandler.handleNativeCall(this, url, urlLoadCallback)) {
                return;
            }
        }

        webView.loadUrl(url);
    }

    private NativeUrlHandler.UrlCallback urlLoadCallback = new NativeUrlHandler.UrlCallback() {

        @Override
        public void onResult(String url) {
            webView.loadUrl(url);
        }
    };

    private ShareManager shareHelper;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is routed through finishActivity, so it leaves full screen or goes back in history
        // before closing.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishActivity();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Teardown stops loading, blanks the page, destroys the WebView, then clears every cookie
        // in the process-wide CookieManager. Any exception is caught so onDestroy always
        // completes.
        try {
            webView.webView.stopLoading();
            webView.loadData("", "text/html", "utf-8");
            webView.destroyWebView();

            CookieSyncManager.createInstance(getApplicationContext());
            CookieManager.getInstance().removeAllCookie();
        } catch (Exception e) {
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.clear();
        if (!disableOptions) {
            // Item id 2 is the value onOptionsItemSelected checks to open the share dialog.
            menu.add(Menu.NONE, 2, 0, torvafen.android.activity.R.string.more)
                .setIcon(torvafen.android.activity.R.drawable.action_item_more)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public final void finishActivity() {
        // The order matters here. Leaving full screen consumes the back press first. Otherwise the
        // WebView goes back one page and shows the close button if the base class provides one.
        // Only with no history does the activity finish.
        setTitle(webView.getTitle());
        boolean handled = fullScreenHelper.exitFullScreen();
        if (!handled) {
            if (webView.webView.canGoBack()) {
                webView.webView.goBack();
                if (closeButton != null) {
                    ViewUtils.setVisible(closeButton, true);
                }
                super.updateTitlePadding();
            } else {
                super.finishActivity();
            }
        }
    }

    @Override
    protected void onPause() {
        // Full screen is left on every pause, so the activity never returns to a stale full-screen
        // video layout.
        fullScreenHelper.exitFullScreen();
        webView.webView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        if (webView != null) {
            webView.webView.onResume();
        }
        super.onResume();
    }

    @Override
    public boolean onOptionsItemSelected(android.view.MenuItem item) {
        int id = item.getItemId();
        if (id == 2) {
            new ShareDialog(this, shareItemListener, menuActionListener).present();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private TopicActionsDialog.OnChannelSelectedListener shareItemListener = new TopicActionsDialog.OnChannelSelectedListener() {
        @Override
        public void onChannelSelected(ShareSelectDialog.ShareChannel channel) {
            // Sharing inside the app starts ShareNativeActivity with the cleaned URL as both
            // content and link. Every other channel goes to ShareManager, with the title text used
            // as both title and description.
            if (channel == ShareSelectDialog.ShareChannel.ZONE_INSIDE) {
                Intent intent = new Intent(WebViewActivity.this, ShareNativeActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("isWebView", true);
                intent.putExtra("shareDataType", ShareManager.ShareType.WEB_VIEW);
                intent.putExtra("shareTitle", getTitleText());
                intent.putExtra("shareContent", getUrlForSharing());
                intent.putExtra("shareUrl", getUrlForSharing());
                startActivity(intent);
            } else
                shareHelper.shareByChannel(channel, getUrlForSharing(), getTitleText(), getTitleText(), null, null);
        }
    };

    private ShareDialog.ShareListener menuActionListener = new ShareDialog.ShareListener() {
        @Override
        public void onShare(int action) {
            switch (action) {
                case ShareDialog.ShareAction.COPY_URL:
                    // Copying and opening in the browser both use the cleaned URL, so the session
                    // key is not exposed. Refresh reloads whatever the WebView currently shows.
                    ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    cm.setPrimaryClip(ClipData.newPlainText(null, getUrlForSharing()));
                    Toast.makeText(WebViewActivity.this, torvafen.android.activity.R.string.action_copy_done, Toast.LENGTH_SHORT).show();
                    break;
                case ShareDialog.ShareAction.OPEN_IN_BROWSER:
                    Uri url = Uri.parse(getUrlForSharing());
                    Intent urlIntent = new Intent(Intent.ACTION_VIEW, url);
                    startActivity(urlIntent);
                    break;
                case ShareDialog.ShareAction.REFRESH:
                    webView.webView.reload();
                    break;
            }
        }
    };

    private String getUrlForSharing() {
        // Only exact occurrences of the session-key query text are replaced with "from=torvafen".
        // A URL without that text is returned unchanged.
        return (url != null) ? url.replace(Uris.getSessionKeyQuery(), "from=torvafen") : url;
    }

    /**
     * Downloads are never fetched by the WebView. The URL is handed to whichever app handles
     * ACTION_VIEW for it.
     */
    private final class ExternalDownloadListener implements DownloadListener {
        @Override
        public void onDownloadStart(String url, String userAgent,
                                    String contentDisposition, String mimetype,
                                    long contentLength) {
            Uri fileUri = Uri.parse(url);
            Intent downLoadIntent = new Intent(Intent.ACTION_VIEW, fileUri);
            startActivity(downLoadIntent);
        }
    }

    public final class ClipboardBridge {
        Context context;

        public ClipboardBridge(Context context) {
            this.context = context;
        }

        @JavascriptInterface
        public final void copyToClipboard(final String text) {
            // The copy runs on the main thread through the activity's handler. Text that is empty,
            // or 1024 × 1024 = 1,048,576 characters or longer, is dropped without a toast.
            handler.post(new Runnable() {
                public void run() {
                    // 1MB
                    if (!StringUtils.isEmpty(text)
                            && text.length() < 1024 * 1024) {
                        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                        ClipData clip = ClipData.newPlainText(null, text);
                        clipboard.setPrimaryClip(clip);
                        Toast.makeText(context, torvafen.android.activity.R.string.action_copy_done, Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }
}
