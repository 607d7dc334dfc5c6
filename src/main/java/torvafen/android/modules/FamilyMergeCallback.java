package torvafen.android.modules;

import torvafen.android.db.dao.UserMessageDao;
import torvafen.android.db.po.FamilyMergeProfile;
import torvafen.android.libary.types.HttpUIExecuter;
import torvafen.android.libary.types.Msg;

/**
 * On success, sends BL_FAMILY_MERGE_RESULT with userId and deletes that user's message records.
 * A full resync follows only when profile.results is true. Failure sends nothing.
 */
public final class FamilyMergeCallback implements HttpUIExecuter.HttpExecuteResult {

    final UserSessionModule module;
    final long userId;
    final FamilyMergeProfile profile;

    public FamilyMergeCallback (UserSessionModule module, long userId, FamilyMergeProfile profile) {
        this.module = module;
        this.userId = userId;
        this.profile = profile;
    }

    @Override
    public void onHttpResult (boolean success, String data) {
        if (success) {
            module.sendMessage(Msg.BL.BL_FAMILY_MERGE_RESULT, Long.valueOf(userId));
            // 删除消息记录
            UserMessageDao.getInstance().deleteById2(Long.valueOf(userId));
            // 合并成功，重新同步数据
            if (profile.results) {
                module.getDataSyncModule().resyncAll();
            }
        }
    }
}
