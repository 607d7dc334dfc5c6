/*
 * Shows the help URL in the web view activity it extends and, unless the "hideOptionMenu" extra is
 * set, adds an online customer service item. That item opens FeedBackActivity with its own menu
 * hidden. startFeedBack builds the intent that carries the URL, title and flag.
 */
package torvafen.android.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import torvafen.android.libary.types.Uris;

/**
 * 帮助和反馈
 */
public class HelpAndFeedBackActivity extends WebViewActivity {

    boolean hideOptionMenu;

    @SuppressLint("SetJavaScriptEnabled")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideOptionMenu = getIntent().getBooleanExtra("hideOptionMenu", false);
    }

    /**
     * Puts the help URL, the flag and the feedback title into the intent under the keys this
     * activity and its base read.
     */
    public static void startFeedBack(Context context, boolean hideOptionMenu) {
        Intent intent = new Intent(context,HelpAndFeedBackActivity.class);
        intent.putExtra("EXTRA_KEY_URL", Uris.getHelpUrl().toString());
        intent.putExtra("hideOptionMenu", hideOptionMenu);
        intent.putExtra("EXTRA_KEY_TITLE", context.getString(R.string.feedback_title));
        context.startActivity(intent);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if(!hideOptionMenu) {
            MenuItem item = menu.add(Menu.NONE, 4, 0, R.string.online_customer_service);
            item.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM|MenuItem.SHOW_AS_ACTION_WITH_TEXT);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Opens the chat screen with its menu hidden, so it cannot open this page again and stack
        // the two screens in a loop.
        if(item.getItemId() == 4) {
            Intent intent = new Intent(this, FeedBackActivity.class);
            intent.putExtra("hideOptionMenu", true);
            startActivity(intent);
        }
        return super.onOptionsItemSelected(item);
    }

}
