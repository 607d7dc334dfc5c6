/*
 * A click handler that opens the row's function item at index 0 in WebViewActivity, using that
 * item's location as the address and its title as the page title.
 */
package torvafen.android.view.layout;

import android.view.View;

import torvafen.android.activity.WebViewActivity;
import torvafen.android.db.po.discover.DiscoverListFunction;

/**
 * Opens the first preview entry of a DiscoverListItem in the web view.
 */
final class TopItemClickListener implements View.OnClickListener {
    final DiscoverListItem listItem;
    final DiscoverListFunction item;

    TopItemClickListener(DiscoverListItem listItem, DiscoverListFunction item) {
        this.listItem = listItem;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // The row's function item list must hold at least one entry when the click happens. The
        // context is read from the row view at click time.
        WebViewActivity.launchUrlWithTitle(listItem.getContext(), item.getFunctionItems().get(0).location, item.getFunctionItems().get(0).title);
    }
}
