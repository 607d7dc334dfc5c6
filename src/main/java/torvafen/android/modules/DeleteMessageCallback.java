/*
 * Handles the server's reply to a chat message deletion. It removes the local copy and reports the
 * result through the owning module.
 */
package torvafen.android.modules;

import torvafen.android.db.dao.ChatMessageDao;
import torvafen.android.libary.types.HttpUIExecuter;
import torvafen.android.libary.types.Msg;

/**
 * The local row is deleted only after the server confirms. BL_MSG_DELETED carries the id with
 * 200 or 400.
 */
public final class DeleteMessageCallback implements HttpUIExecuter.HttpExecuteResult {

    final UserSessionModule module;
    final long messageId;

    public DeleteMessageCallback (UserSessionModule module, long messageId) {
        this.module = module;
        this.messageId = messageId;
    }

    @Override
    public void onHttpResult (boolean success, String data) {
        if (success) {
            // The id is boxed to Long for the DAO call and again for each message payload.
            ChatMessageDao.getInstance().deleteById2(Long.valueOf(messageId));
            module.sendMessage(Msg.BL.BL_MSG_DELETED, 200, 0, Long.valueOf(messageId));
        } else {
            // The id is sent on failure too, so the UI can match this reply to the message it
            // tried to delete.
            module.sendMessage(Msg.BL.BL_MSG_DELETED, 400, 0, Long.valueOf(messageId));
        }
    }
}
