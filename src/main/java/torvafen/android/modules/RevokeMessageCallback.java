package torvafen.android.modules;

import torvafen.android.db.dao.ChatMessageDao;
import torvafen.android.db.table.ChatMessage;
import torvafen.android.libary.types.HttpUIExecuter;
import torvafen.android.libary.types.Msg;

/**
 * On success, the stored message is marked revoked if it is still in the database. BL_MSG_REVOKED
 * carries the id either way, with 200 or 400.
 */
public final class RevokeMessageCallback implements HttpUIExecuter.HttpExecuteResult {

    final UserSessionModule module;
    final long messageId;

    public RevokeMessageCallback (UserSessionModule module, long messageId) {
        this.module = module;
        this.messageId = messageId;
    }

    @Override
    public void onHttpResult (boolean success, String data) {
        if (success) {
            // update revoke state
            ChatMessage msg = ChatMessageDao.getInstance().getById(messageId);
            if(msg != null){
                msg.setMessageRevoked(true);
                ChatMessageDao.getInstance().update2(msg);
            }
            module.sendMessage(Msg.BL.BL_MSG_REVOKED, 200, 0, Long.valueOf(messageId));
        } else {
            module.sendMessage(Msg.BL.BL_MSG_REVOKED, 400, 0, Long.valueOf(messageId));
        }
    }
}
