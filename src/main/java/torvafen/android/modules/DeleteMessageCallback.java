package torvafen.android.modules;

import torvafen.android.db.dao.ChatMessageDao;
import torvafen.android.libary.types.HttpUIExecuter;

/**
 * The local row is deleted only after the server confirms. 3052 carries the id with 200 or 400.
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
            ChatMessageDao.getInstance().deleteById2(Long.valueOf(messageId));
            module.sendMessage(3052, 200, 0, Long.valueOf(messageId));
        } else {
            module.sendMessage(3052, 400, 0, Long.valueOf(messageId));
        }
    }
}
