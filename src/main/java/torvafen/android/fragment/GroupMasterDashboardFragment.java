/*
 * Shows a server page in an embedded web view and sends every navigation through one routing
 * method. onViewCreated binds the views, sets up the web view, installs a video-capable chrome
 * client and a WebViewClient, then loads the URL from Uris.getGroupMasterUrl(). Each clicked link
 * is stored in the url field and handed to loadUrl, which lets NativeUrlHandler claim it, opens it
 * in a WebViewActivity, or loads it in place. A load error swaps the data view for an error view,
 * and clicking that view retries the stored URL.
 */
package torvafen.android.fragment;


import torvafen.android.activity.R;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import torvafen.android.activity.WebViewActivity;
import torvafen.android.activity.base.BaseFragment;
import torvafen.android.helper.NativeUrlHandler;
import torvafen.android.libary.types.Uris;
import torvafen.android.libary.types.UrisServerDefine;
import torvafen.android.libary.utils.ViewUtils;
import torvafen.android.libary.view.webview.ProgressedWebView;
import torvafen.android.libary.view.webview.VideoChromeClient;

public class GroupMasterDashboardFragment extends BaseFragment {

    ProgressedWebView webView;


    /**
     * Last requested URL: shouldOverrideUrlLoading overwrites it, so a retry from the error view
     * reloads the latest link rather than the start page.
     */
    String url = "";
    View dataView;
    View urlLoadErrorView;
    VideoChromeClient videoChromeClient;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_group_master, container,
                false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        webView = (ProgressedWebView) view.findViewById(R.id.webView);
        urlLoadErrorView = view.findViewById(R.id.urlLoadError);
        dataView = view.findViewById(R.id.dataView);

        url = Uris.getGroupMasterUrl().toString();

        webView.getSettings().setGeolocationEnabled(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setSupportZoom(false);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setDomStorageEnabled(true);

        View nonVideoLayout = getView().findViewById(R.id.nonVideoLayout);
        ViewGroup videoLayout = (ViewGroup) getView().findViewById(R.id.videoLayout);
        View loadingVideoView = getHostActivity().getLayoutInflater().inflate(R.layout.view_loading_video, null);
        // The chrome client receives the normal layout, the video container, a loading view and
        // the inner WebView, which lets it move full-screen video between them; onPause calls its
        // hideCustomView.
        videoChromeClient = new VideoChromeClient(
                nonVideoLayout, videoLayout, loadingVideoView, webView.getWebView()
        );

        videoChromeClient.fullscreenListener = new VideoChromeClient.FullscreenListener() {
            @Override
            public void onFullscreen(boolean fullscreen) {
            }
        };

        webView.setWebChromeClient(videoChromeClient);

        videoChromeClient.urlCallback = new ProgressedWebView.UrlCallback() {
            @Override
            public void onUrl(String url) {
            }
        };

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true stops the WebView from loading the link itself, so links get the
                // same native or new-window routing as the first page.
                GroupMasterDashboardFragment.this.url = url;
                loadUrl();
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description,
                                        String failingUrl) {
                setErrorVisible(true);
                super.onReceivedError(view, errorCode, description, failingUrl);
            }
        });

        urlLoadErrorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View text) {
                loadUrl();
            }
        });

        loadUrl();
    }

    private NativeUrlHandler.UrlCallback jsCallback = new NativeUrlHandler.UrlCallback() {
        @Override
        public void onResult(String url) {
            webView.loadUrl(url);
        }
    };


    // Lets the native handler take the url first; otherwise loads it here or in a new WebViewActivity.
    final void loadUrl() {
        setErrorVisible(false);

        // The native handler is asked only when the web view already reports a current URL that
        // isWaWaServer accepts; if the handler returns true, nothing is loaded here. While
        // getUrl() is null, the URL is always loaded.
        if (url == null
                || webView.getUrl() == null
                || !UrisServerDefine.isWaWaServer(webView.getUrl())
                || !NativeUrlHandler.handleNativeCall(
                getHostActivity(), url, jsCallback)) {
            // A URL containing new_webview=true opens in a separate WebViewActivity, and this web
            // view keeps its current page.
            if (url.contains("new_webview=true"))
                WebViewActivity.launchUrlWithOptions(getHostActivity(), url, null, true);
            else
                webView.loadUrl(url);
        }
    }

    private void setErrorVisible(boolean visible) {
        // Leaving the error state clears the web view so the failed page does not show behind the
        // restored data view.
        if (!visible && urlLoadErrorView.getVisibility() == View.VISIBLE)
            webView.webView.clearView();
        ViewUtils.setVisible(urlLoadErrorView, visible);
        ViewUtils.setVisible(dataView, !visible);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        try {
            // The web view stops loading and is blanked before it is destroyed; any exception is
            // swallowed so onDestroy itself does not throw.
            webView.webView.stopLoading();
            webView.loadData("", "text/html", "utf-8");
            webView.destroyWebView();
        } catch (Exception e) {
        }
    }

    @Override
    public void onPause() {
        // Full-screen video is closed before the web view is paused.
        videoChromeClient.hideCustomView();
        webView.webView.onPause();
        super.onPause();
    }

    @Override
    public void onResume() {
        // webView is assigned only in onViewCreated, hence the null check.
        if (webView != null)
            webView.webView.onResume();
        super.onResume();
    }


}
