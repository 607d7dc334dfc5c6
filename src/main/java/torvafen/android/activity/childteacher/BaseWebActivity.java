/*
 * Hosts a web page in a video-capable WebView for subclasses, which call setupWebView once with a
 * root view, a URL and a data id after assigning progressBar, loadingView and pageListener,
 * because those fields are used during setup and when a page finishes. Setup configures the
 * WebView, registers two JavaScript bridge objects and installs a chrome client for fullscreen
 * video and a WebViewClient that handles every navigation itself. Page scripts fill the shared
 * title, description and image URL through WebShareBridge, and the share menu later passes those
 * values to ShareManager. Back handling, pause, resume and destroy keep the fullscreen video state
 * and the WebView in step with the activity lifecycle.
 */
package torvafen.android.activity.childteacher;


import torvafen.android.activity.R;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.rockerhieu.emojicon.EmojiconGridFragment;
import com.rockerhieu.emojicon.EmojiconsFragment;
import com.rockerhieu.emojicon.emoji.Emojicon;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Locale;

import torvafen.android.activity.base.BaseActivity;
import torvafen.android.activity.classgroup.SaveLocalPhotoSwapActivity;
import torvafen.android.activity.common.BasePhotoSwapActivity;
import torvafen.android.db.po.UNProguard;
import torvafen.android.db.po.childteacher.WebPic;
import torvafen.android.helper.NativeUrlHandler;
import torvafen.android.share.ShareManager;
import torvafen.android.share.ShareManager.ShareType;
import torvafen.android.libary.types.Uris;
import torvafen.android.libary.types.UrisServerDefine;
import torvafen.android.libary.utils.ImageUtils;
import torvafen.android.libary.utils.JsonUtils;
import torvafen.android.libary.utils.StringUtils;
import torvafen.android.libary.utils.ViewUtils;
import torvafen.android.libary.view.HeaderFooterGridView;
import torvafen.android.libary.view.dialog.TopicActionsDialog.OnChannelSelectedListener;
import torvafen.android.libary.view.dialog.ShareDialog;
import torvafen.android.libary.view.dialog.ShareDialog.ShareListener;
import torvafen.android.libary.view.dialog.ShareSelectDialog;
import torvafen.android.libary.view.dialog.ShareSelectDialog.ShareChannel;
import torvafen.android.libary.view.text.PrefixEditText;
import torvafen.android.libary.view.webview.ProgressedWebView;
import torvafen.android.libary.view.webview.VideoEnabledWebChromeClient;
import torvafen.android.libary.view.webview.VideoEnabledWebChromeClient.FullscreenListener;
import torvafen.android.libary.view.webview.VideoEnabledWebView;

public abstract class BaseWebActivity extends BaseActivity implements EmojiconGridFragment.OnEmojiconClickedListener, EmojiconsFragment.OnEmojiconBackspaceClickedListener {

    /**
     * Exposed to page scripts under the name "android"; it only stores the activity context and
     * declares no methods of its own.
     */
    public final class ContextBridge {
        @SuppressWarnings("unused")
        private Context context;

        public ContextBridge(Context context) {
            this.context = context;
        }
    }

    /**
     * Exposed to page scripts under the name "torvafen"; these setters are the only code that
     * writes the three shared fields read by the share listener.
     */
    public final class WebShareBridge implements UNProguard {

        @JavascriptInterface
        public final void setSharedTitle(String title) {
            sharedTitle = title;
        }

        @JavascriptInterface
        public final void setSharedDesc(String desc) {
            sharedDesc = desc;
        }

        @JavascriptInterface
        public final void setSharedImgUrl(String imgUrl) {
            sharedImgUrl = imgUrl;
        }
    }

    /**
     * Page kinds returned by getPageType; NEWS_TYPE changes link handling, and OTHER_TYPE skips
     * fetching share metadata and maps to a null share type.
     */
    public static final class PageType {
        public static final int NEWS_TYPE = 1;
        public static final int TRAINS_TYPE = 2;
        public static final int OTHER_TYPE = 3;

        protected PageType() {
        }

        private static final int[] TYPE_VALUES = new int[] { NEWS_TYPE, TRAINS_TYPE, OTHER_TYPE };
    }

    View loadingView;
    PageLoadListener pageListener;
    ProgressBar progressBar;

    /**
     * Emoji panel created by setupEmojiInput; it stays null when a subclass never calls that
     * method.
     */
    protected com.rockerhieu.emojicon.emoji.a_2 emojiconsView;
    private View loadErrorView;
    private VideoEnabledWebChromeClient webChromeClient;
    /**
     * Current page URL; it is rewritten by each intercepted navigation and by loadPage, and it is
     * also the link that the copy and open-in-browser actions use.
     */
    protected String url;
    /**
     * Id of the shown item; the inside-share channel does nothing while it is 0.
     */
    protected long dataId;
    public int pageType;
    private String sharedTitle, sharedDesc, sharedImgUrl;
    private ShareManager shareHelper;

    private View rootView, dataView;

    private PrefixEditText editText; // 输入框

    private VideoEnabledWebView webView;

    /**
     * Marker that a page-side image click puts in front of a URL-encoded JSON description of the
     * images.
     */
    private String imagePreviewPrefix = "torvafen_image_preview:";

    private boolean shareEnabled = true;

    private int currentMode = 0;

    private boolean errorShown = false;

    private final Handler handler = new Handler();

    abstract public int getPageType();

    /**
     * Must run after progressBar, loadingView and pageListener are assigned, because the progress
     * bar is handed to the WebView here and the other two are dereferenced when a page finishes
     * loading.
     */
    protected final void setupWebView(View view, String url, long dataId) {
        rootView = view;
        this.url = url;
        this.dataId = dataId;
        pageType = getPageType();
        dataView = view.findViewById(R.id.dataView);
        loadErrorView = view.findViewById(R.id.urlLoadError);
        webView = (VideoEnabledWebView) rootView.findViewById(R.id.webView);
        // Prepends a fixed marker to the default user agent so that servers can recognise requests
        // coming from this app's pages.
        webView.getSettings().setUserAgentString("andrord_wawaface" + webView.getSettings().getUserAgentString());
        webView.getSettings().setGeolocationEnabled(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setSupportZoom(false);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.addJavascriptInterface(new WebShareBridge(), "torvafen");

        webView.setProgressBar(progressBar);

        View nonVideoLayout = rootView.findViewById(R.id.nonVideoLayout);
        ViewGroup videoLayout = (ViewGroup) rootView.findViewById(R.id.videoLayout);
        View loadingVideoView = getLayoutInflater().inflate(R.layout.view_loading_video, null);

        // The chrome client moves the video between the normal layout and the video layout, and
        // shows the inflated loading view while a video is buffering.
        webChromeClient = new VideoEnabledWebChromeClient(nonVideoLayout, videoLayout, loadingVideoView, webView);
        webChromeClient.fullscreenListener = new FullscreenListener() {
            @Override
            public final void onFullscreenToggled(boolean fullscreen) {
                setActionBarHidden(fullscreen);
                if (!fullscreen) {
                    WindowManager.LayoutParams attrs = getWindow().getAttributes();
                    attrs.flags &= ~WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
                    getWindow().setAttributes(attrs);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
                        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else {
                    WindowManager.LayoutParams attrs = getWindow().getAttributes();
                    attrs.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
                    getWindow().setAttributes(attrs);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
                        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
            }
        };

        webView.setWebChromeClient(webChromeClient);
        webChromeClient.urlCallback = new ProgressedWebView.UrlCallback() {

            @Override
            public final void onUrl(String url) {
                if (!StringUtils.isEmpty(url) && !errorShown) {
                    loadErrorView.getVisibility();
                }
            }
        };
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public final boolean shouldOverrideUrlLoading(WebView view, String url) {
                BaseWebActivity.this.url = url;
                if (url.indexOf(imagePreviewPrefix) != -1) {
                    // 是否是图片显示
                    try {
                        // Takes the text after the marker, URL-decodes it and parses it as WebPic
                        // JSON; any parse or decode failure is printed and the click is ignored.
                        String img = url.substring(url.indexOf(imagePreviewPrefix) + imagePreviewPrefix.length());
                        img = URLDecoder.decode(img, "utf-8");
                        WebPic webPic = JsonUtils.fromJson(img, WebPic.class);

                        if (webPic != null && webPic.srcList != null && webPic.srcList.size() > 0) {
                            int position = 0;
                            // Finds the index of the clicked image, with the last match winning
                            // and 0 used when nothing matches; for example, srcList [a, b, c] with
                            // currentPic b opens the viewer at position 1.
                            for (int i = 0; i < webPic.srcList.size(); i++) {
                                if (webPic.currentPic.equals(webPic.srcList.get(i))) {
                                    position = i;
                                }
                            }
                            BasePhotoSwapActivity.launch(BaseWebActivity.this, SaveLocalPhotoSwapActivity.class,
                                    BasePhotoSwapActivity.fromUrls(webPic.srcList), position);
                        }
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    if (pageType == PageType.NEWS_TYPE) {
                        final String key = "detail_";
                        final String endKey = ".shtml";
                        // Extracts the text between the last "detail_" and the first ".shtml" as
                        // the article id, so ".../detail_123.shtml" becomes 123; that text must be
                        // a decimal number for Long.parseLong. News links without both markers are
                        // ignored.
                        if (url.contains(key) && url.contains(endKey)) {
                            final int sIndex = BaseWebActivity.this.url.lastIndexOf(key);
                            final int eIndex = BaseWebActivity.this.url.indexOf(endKey);
                            final String res = url.substring(sIndex + key.length(), eIndex);
                            final Intent intent = new Intent(BaseWebActivity.this,
                                    ChildTeacherNewsInfoActivity.class);
                            intent.putExtra("EXTRA_KEY_URL", Uris
                                    .buildChildTeacherInfoUrl(Long.parseLong(res)).toString());
                            intent.putExtra("mDataId", Long.parseLong(res));
                            startActivity(intent);
                        }
                    } else {
                        loadPage();
                    }
                }
                return true;
            }

            @Override
            public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Swaps the data view for the error view; tapping the error view calls loadPage
                // again.
                setErrorVisible(true);
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public final void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                loadingView.setVisibility(View.GONE);// 隐藏进度条
                // Page scripts are asked for their share title, image and description; the values
                // come back through WebShareBridge and are not returned here.
                pageListener.onPageReady();
                if (pageType != PageType.OTHER_TYPE) {
                    String jsString1 = "javascript:getSharedTitle()";
                    webView.loadUrl(jsString1);

                    String jsString2 = "javascript:getSharedImgUrl()";
                    webView.loadUrl(jsString2);

                    String jsString3 = "javascript:getSharedDesc()";
                    webView.loadUrl(jsString3);
                }
            }
        });

        webView.addJavascriptInterface(new ContextBridge(BaseWebActivity.this), "android");

        loadErrorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                loadPage();
            }
        });

        shareHelper = new ShareManager(BaseWebActivity.this);

        loadPage();
    }

    /**
     * Shows the error view or the data view, never both; on leaving the error state the WebView is
     * cleared first, so stale error content is not shown.
     */
    private void setErrorVisible(boolean visible) {
        if (!visible && loadErrorView.getVisibility() == View.VISIBLE) {
            webView.clearView();
        }
        ViewUtils.setVisible(loadErrorView, visible);
        ViewUtils.setVisible(dataView, !visible);
    }

    /**
     * Hides the error view, then sends the current URL to an external app, a native handler or the
     * WebView, in that order of preference.
     */
    private void loadPage() {
        setErrorVisible(false);
        if (url != null) {
            // Lowercases with a fixed locale so that the scheme checks ignore case, for example
            // "TEL:123" still counts as a phone link.
            String tmpUrl = url.toLowerCase(Locale.CHINA);
            if (tmpUrl.startsWith("tel:") || tmpUrl.startsWith("mailto:")) {
                try {
                    // Phone and mail links open in another app and are never loaded in the
                    // WebView; if no app can handle them, nothing happens beyond the printed
                    // trace.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                return;
            }
            // TODO 兼容非标准url处理
            if (!tmpUrl.startsWith("http://") && !tmpUrl.startsWith("https://") && !tmpUrl.startsWith("intent://")) {
                url = "http://" + url;
            }
            // Only while the page currently shown is from the app's own server may
            // NativeUrlHandler take over the URL; when it does, it returns true and may later load
            // a URL through loadUrlCallback.
            if (webView.getUrl() != null && UrisServerDefine.isWaWaServer(webView.getUrl())) {
                if (NativeUrlHandler.handleNativeCall(this, url, loadUrlCallback)) {
                    return;
                }
            }
        }
        webView.loadUrl(url);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webChromeClient.exitFullscreen()) {
            return true;
        }
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops and blanks the WebView before destroying it and then removes every cookie; any
        // exception during this teardown is swallowed.
        try {
            webView.stopLoading();
            webView.loadData("", "text/html", "utf-8");
            webView.destroy();
            CookieSyncManager.createInstance(getApplicationContext());
            CookieManager.getInstance().removeAllCookie();
        } catch (Exception e) {
        }
    }

    /**
     * Connects the emoji panel to the given input box; any touch on the grid calls two methods on
     * the panel and returns false, so the grid still handles the touch itself.
     */
    final void setupEmojiInput(HeaderFooterGridView gridView, PrefixEditText editText,
            com.rockerhieu.emojicon.emoji.a_2.a_3 listener) {
        this.editText = editText;
        emojiconsView = new com.rockerhieu.emojicon.emoji.a_2(getSupportFragmentManager(), findViewById(R.id.emojicons),
                findViewById(R.id.face_btn), editText, this);
        emojiconsView.b = listener;
        gridView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public final boolean onTouch(View v, MotionEvent event) {
                emojiconsView.b(true);
                emojiconsView.a(true);
                return false;
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.clear();
        // Item id 2 is the share action that onOptionsItemSelected matches.
        final MenuItem menuItem = menu.add(0, 2, 0, R.string.share);
        menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onBackPressed() {
        if (!webChromeClient.exitFullscreen()) {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    protected void onPause() {
        if (webChromeClient != null && webView != null) {
            webChromeClient.exitFullscreen();
            webView.onPause();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        if (webView != null) {
            webView.onResume();
        }
        super.onResume();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == 2) {
            // Opens the channel picker with the ZONE_INSIDE channel removed.
            ArrayList<ShareChannel> removeChannels = new ArrayList<ShareChannel>();
            removeChannels.add(ShareChannel.ZONE_INSIDE);
            ShareSelectDialog shareSelectDialog = new ShareSelectDialog(BaseWebActivity.this, getString(R.string.share_to),
                    getString(R.string.cancel), shareDialogListener);
            shareSelectDialog.removeChannels(removeChannels);
            shareSelectDialog.present();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Gives NativeUrlHandler a way to load the URL it produces into this WebView.
     */
    private NativeUrlHandler.UrlCallback loadUrlCallback = new NativeUrlHandler.UrlCallback() {

        @Override
        public final void onResult(String url) {
            webView.loadUrl(url);
        }
    };

    /**
     * Chooses the share type from the page type (null for other pages) and passes the metadata
     * that the page set through WebShareBridge to ShareManager.
     */
    private OnChannelSelectedListener shareDialogListener = new OnChannelSelectedListener() {
        @Override
        public final void onChannelSelected(ShareChannel channel) {
            if (channel == ShareChannel.ZONE_INSIDE) {
                if (dataId != 0) {
                    ShareType shareType = null;
                    if (pageType == PageType.NEWS_TYPE) {
                        shareType = ShareType.CHILD_TEACHER_NEWS;
                    } else if (pageType == PageType.TRAINS_TYPE) {
                        shareType = ShareType.CHILD_TEACHER_TRAINS;
                    }
                    shareHelper.launchShareActivity(dataId, shareType, sharedTitle, sharedDesc, ImageUtils.urlSquareQuarter(sharedImgUrl),
                            ImageUtils.urlSquareQuarter(sharedImgUrl));
                }
            } else {
                ShareType shareType = null;
                if (pageType == PageType.NEWS_TYPE) {
                    shareType = ShareType.CHILD_TEACHER_NEWS;
                } else if (pageType == PageType.TRAINS_TYPE) {
                    shareType = ShareType.CHILD_TEACHER_TRAINS;
                }
                shareHelper.shareChannel = channel;
                shareHelper.shareDataId = dataId;
                shareHelper.shareType = shareType;
                shareHelper.shareTitle = sharedTitle;
                // A null or empty description becomes "" before it is shared; the title and image
                // URL are passed as they are.
                shareHelper.shareContent = TextUtils.isEmpty(sharedDesc) ? "" : sharedDesc;
                shareHelper.pictureUrl = ImageUtils.urlSquareQuarter(sharedImgUrl);
                // Without a picture the channels are shown at once; with one, a loading dialog is
                // shown while the thumbnail loads into the share manager, which continues the
                // share from there.
                if (StringUtils.isEmpty(shareHelper.pictureUrl)) {
                    shareHelper.showShareChannels();
                } else {
                    // load the thumbnail first, the share manager continues once it is loaded
                    shareHelper.loadingDialog.show();
                    shareHelper.bitmapUrl = ImageUtils.urlSquareQuarter(shareHelper.pictureUrl);
                    com.lantemex.ImageLoader.getInstance().loadInto(shareHelper.bitmapUrl, shareHelper);
                }
            }
        }
    };

    /**
     * Handles the three share actions; the copied link and the link opened in a browser both have
     * the session key query replaced by "from=torvafen", so the session key is never shared.
     */
    private ShareListener menuItemListener = new ShareListener() {
        @Override
        public final void onShare(int action) {
            switch (action) {
                case ShareDialog.ShareAction.COPY_URL:
                    ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    String url = BaseWebActivity.this.url;
                    if (url != null) {
                        url = url.replace(Uris.getSessionKeyQuery(), "from=torvafen");
                    }
                    cmb.setPrimaryClip(ClipData.newPlainText(null, url));
                    Toast.makeText(BaseWebActivity.this, R.string.action_copy_done, Toast.LENGTH_SHORT).show();
                    break;
                case ShareDialog.ShareAction.OPEN_IN_BROWSER:
                    String href = BaseWebActivity.this.url;
                    if (href != null) {
                        href = href.replace(Uris.getSessionKeyQuery(), "from=torvafen");
                    }
                    final Uri uri = Uri.parse(href);
                    final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                    break;
                case ShareDialog.ShareAction.REFRESH:
                    webView.reload();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onEmojiconBackspaceClicked(View v) {
        if (editText != null) {
            EmojiconsFragment.backspace(editText);
        }
    }

    @Override
    public final void onEmojiconClicked(Emojicon emojicon) {
        if (editText != null) {
            EmojiconsFragment.input(editText, emojicon);
        }
    }

    /**
     * Notified each time a page finishes loading, after the loading view has been hidden.
     */
    public interface PageLoadListener {
        void onPageReady();
    }
}
