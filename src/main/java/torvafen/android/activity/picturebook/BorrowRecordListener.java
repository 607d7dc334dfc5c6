/*
 * Takes one page of borrow records requested by onLoadMore, hides the footer spinner, and appends
 * the page or, when the page is empty, shows the no-more footer.
 */
package torvafen.android.activity.picturebook;

import android.view.View;

import java.util.List;

import torvafen.android.libary.types.HttpUIExecuter;
import torvafen.android.libary.utils.StringUtils;

/**
 * 加載更多借阅历史
 */
final class BorrowRecordListener implements HttpUIExecuter.ExecuteResultListener {
    final ChildBookSongVipActivity activity;

    BorrowRecordListener(ChildBookSongVipActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onHttpResult(boolean success, Object data) {
        List borrowed = (List) data;
        activity.loadingStateView.setVisibility(View.GONE);
        // A failed request changes only the spinner, so the list keeps its rows.
        if (success) {
            if (!StringUtils.isEmpty(borrowed)) {
                activity.borrowAdapter.addAll(borrowed);
            } else {
                activity.noMoreStateView.setVisibility(View.VISIBLE);
            }
        }
    }

}
