package torvafen.android.modules;

import torvafen.android.libary.types.HttpUIExecuter;

/**
 * Success counts only when the body is exactly "ok"; any other body sends nothing. accept sends
 * 4501 and then syncs; any other action sends 4503.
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
                    module.sendMessage(4501);
                    module.getDataSyncModule().syncData(true, true);
                } else {
                    module.sendMessage(4503);
                }
            }
        } else {
            module.sendMessage(4504);
        }
    }
}
