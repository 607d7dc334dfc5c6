package torvafen.android.modules;

import torvafen.android.libary.types.HttpUIExecuter;
import torvafen.android.libary.types.Msg;

/**
 * On success, data is synced and then BL_JOIN_SCHOOL_CLASS_RESP is sent. Failure sends it with
 * 400 and triggers no sync.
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
            module.sendMessage(Msg.BL.BL_JOIN_SCHOOL_CLASS_RESP, 200, "√申请加入幼儿园成功");
        } else {
            module.sendMessage(Msg.BL.BL_JOIN_SCHOOL_CLASS_RESP, 400, 0, null);
        }
    }
}
