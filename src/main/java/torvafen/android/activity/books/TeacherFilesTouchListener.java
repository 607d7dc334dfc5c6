/*
 * On each touch of the fragment's web view, tells the hosting BookDetailActivity whether the page
 * is at its top; the host must be a BookDetailActivity or the cast fails.
 */
package torvafen.android.activity.books;

import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

final class TeacherFilesTouchListener implements View.OnTouchListener {
    final TeacherFilesFragment fragment;

    TeacherFilesTouchListener(TeacherFilesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        BookDetailActivity activity = (BookDetailActivity) fragment.getHostActivity();
        WebView webView = fragment.webView;
        // 网页未滚动（位于顶部）时通知宿主页面
        activity.setWebViewAtTop(webView == null || webView.getScrollY() <= 0);
        // Returning false leaves the event to the web view, so scrolling and taps still reach it.
        return false;
    }
}
