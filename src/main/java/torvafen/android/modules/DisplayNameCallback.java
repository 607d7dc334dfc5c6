package torvafen.android.modules;

import torvafen.android.db.dao.LoginDao;
import torvafen.android.db.table.UserProfile;
import torvafen.android.libary.types.HttpUIExecuter;
import torvafen.android.libary.types.Msg;

/**
 * On success, the new name is written into the stored profile before BL_CHANGE_NAME_RESPONSE
 * with 200 is sent. On failure, 400 is sent and the profile stays unchanged.
 */
public final class DisplayNameCallback implements HttpUIExecuter.HttpExecuteResult {

    final UserSessionModule module;
    final String displayName;

    public DisplayNameCallback (UserSessionModule module, String displayName) {
        this.module = module;
        this.displayName = displayName;
    }

    @Override
    public void onHttpResult (boolean success, String data) {
        if (success) {
            // 更新本地LoginResponse对象和数据库中数据
            UserProfile profile = LoginDao.getInstance().getUserProfile();
            profile.setDisplayName(displayName);
            LoginDao.getInstance().updateUserProfile(profile);
            module.sendMessage(Msg.BL.BL_CHANGE_NAME_RESPONSE, 200, 0, null);
        } else {
            module.sendMessage(Msg.BL.BL_CHANGE_NAME_RESPONSE, 400, 0, null);
        }
    }
}
