package torvafen.android.modules;

import torvafen.android.libary.types.HttpUIExecuter;
import torvafen.android.libary.types.Msg;

/**
 * Success counts only when the body is exactly "ok"; any other body sends nothing. accept sends
 * BL_PARENT_ACCEPT_SUCCESS and then syncs; any other action sends BL_PARENT_REJECT_SUCCESS.
 */
public final class ApprovalCallback implements HttpUIExecuter.HttpExecuteResult {

    final UserSessionModule module;
    final String action;

    public ApprovalCallback (UserSessionModule module, String action) {
        this.module = module;
        this.action = action;
    }

    @Override
    public void onHttpResult (boolean success, String data) {
        if (success) {
            if ("ok".equals(data)) {
                if ("accept".equals(action)) {
                    module.sendMessage(Msg.BL.BL_PARENT_ACCEPT_SUCCESS);
                    module.getDataSyncModule().syncData(true, true);
                } else {
                    module.sendMessage(Msg.BL.BL_PARENT_REJECT_SUCCESS);
                }
            }
        } else {
            module.sendMessage(Msg.BL.BL_PARENT_REJECT_FAILURE);
        }
    }
}
