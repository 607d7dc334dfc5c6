/*
 * Handles the action chosen in a feedback message's long-press dialog: item 1 copies the message
 * text to the system clipboard and shows a confirmation toast, and every other item is ignored.
 */
package torvafen.android.adapter;


import torvafen.android.activity.R;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.Toast;

import com.torvafen.http.model.UserFeedbackChat;

import torvafen.android.libary.view.ActionListDialog;

final class FeedbackMenuListener implements ActionListDialog.ChildSelectListener {
    final FeedbackChatAdapter adapter;
    final UserFeedbackChat chat;

    FeedbackMenuListener(FeedbackChatAdapter feedbackChatAdapter, UserFeedbackChat userFeedbackChat) {
        this.adapter = feedbackChatAdapter;
        this.chat = userFeedbackChat;
    }

    @Override
    public void onMenuItemSelected(int i) {
        // The cases must match the item ids given to ActionListDialog.createItem in
        // FeedbackChatAdapter, where copy is 1.
        switch (i) {
            case 1:
                ((ClipboardManager) adapter.context.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText(null, chat.content));
                Toast.makeText(adapter.context, R.string.action_copy_done, Toast.LENGTH_SHORT).show();
                return;
            default:
                return;
        }
    }
}
