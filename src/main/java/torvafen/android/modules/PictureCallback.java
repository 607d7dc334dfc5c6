package torvafen.android.modules;

import torvafen.android.db.dao.LoginDao;
import torvafen.android.db.table.UserProfile;
import torvafen.android.libary.types.HttpUIExecuter;
import torvafen.android.libary.types.Msg;

/**
 * The response data itself becomes the new picture value in the stored profile.
 * BL_UPLOAD_PROFILE_PICTURE_RESPONSE carries it with 200, or with 400 on failure.
 */
public final class PictureCallback implements HttpUIExecuter.HttpExecuteResult {

    final UserSessionModule module;

    public PictureCallback (UserSessionModule module) {
        this.module = module;
    }

    @Override
    public void onHttpResult (boolean success, String data) {
        if (success) {
            // 更新本地LoginResponse对象和数据库中数据
            UserProfile profile = LoginDao.getInstance().getUserProfile();
            profile.setPicture(data);
            LoginDao.getInstance().updateUserProfile(profile);
            module.sendMessage(Msg.BL.BL_UPLOAD_PROFILE_PICTURE_RESPONSE, 200, 0, data);
        } else {
            module.sendMessage(Msg.BL.BL_UPLOAD_PROFILE_PICTURE_RESPONSE, 400, 0, data);
        }
    }
}
