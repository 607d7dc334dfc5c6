/*
 * A click handler that opens the row's function item at index 1 in WebViewActivity, using that
 * item's location as the address and its title as the page title.
 */
package torvafen.android.view.layout;

import android.view.View;

import torvafen.android.activity.WebViewActivity;
import torvafen.android.db.po.discover.DiscoverListFunction;

/**
 * Opens the second preview entry of a DiscoverListItem in the web view.
 */
final class BottomItemClickListener implements View.OnClickListener {
    final DiscoverListItem listItem;
    final DiscoverListFunction item;

    BottomItemClickListener(DiscoverListItem listItem, DiscoverListFunction item) {
        this.listItem = listItem;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // The row's function item list must hold at least two entries when the click happens. The
        // context is read from the row view at click time.
        WebViewActivity.launchUrlWithTitle(listItem.getContext(), item.getFunctionItems().get(1).location, item.getFunctionItems().get(1).title);
    }
}
