/*
 * A click handler that opens the function's own location in WebViewActivity, titled with the
 * function's title.
 */
package torvafen.android.view.layout;

import android.view.View;

import torvafen.android.activity.WebViewActivity;
import torvafen.android.db.po.discover.DiscoverListFunction;

/**
 * Opens the row's own page of a DiscoverListItem in the web view.
 */
final class ItemIconClickListener implements View.OnClickListener {
    final DiscoverListItem listItem;
    final DiscoverListFunction item;

    ItemIconClickListener(DiscoverListItem listItem, DiscoverListFunction item) {
        this.listItem = listItem;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // The context comes from the row view when the click happens. The location and title are
        // read at click time.
        WebViewActivity.launchUrlWithTitle(listItem.getContext(), item.getLocation(), item.getTitle());
    }
}
