package torvafen.android.modules;

import torvafen.android.libary.types.HttpUIExecuter;

/**
 * On success, data is synced and then 3053 is sent. Failure sends 3053 with 400 and triggers no
 * sync.
 */
public final class ApplyJoinCallback implements HttpUIExecuter.HttpExecuteResult {

    final UserSessionModule module;

    public ApplyJoinCallback (UserSessionModule module) {
        this.module = module;
    }

    @Override
    public void onHttpResult (boolean success, String data) {
        if (success) {
            // 申请成功，同步数据
            module.getDataSyncModule().syncData(true, true);
            module.sendMessage(3053, 200, "√申请加入幼儿园成功");
        } else {
            module.sendMessage(3053, 400, 0, null);
        }
    }
}
