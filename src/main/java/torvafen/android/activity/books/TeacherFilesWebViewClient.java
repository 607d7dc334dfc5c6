/*
 * WebViewClient for TeacherFilesFragment; it keeps the fragment reference, and its only override
 * passes page-finished events to the default handling.
 */
package torvafen.android.activity.books;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class TeacherFilesWebViewClient extends WebViewClient {
    final TeacherFilesFragment fragment;

    TeacherFilesWebViewClient(TeacherFilesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
    }
}
