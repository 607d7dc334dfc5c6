package torvafen.android.modules;

import torvafen.android.libary.types.HttpUIExecuter;
import torvafen.android.libary.types.Msg;

/**
 * Uses the same BL_JOIN_SCHOOL_CLASS_RESP code as the other class callbacks, but no sync follows.
 */
public final class JoinClassCallback implements HttpUIExecuter.HttpExecuteResult {

    final UserSessionModule module;

    public JoinClassCallback (UserSessionModule module) {
        this.module = module;
    }

    @Override
    public void onHttpResult (boolean success, String data) {
        if (success) {
            module.sendMessage(Msg.BL.BL_JOIN_SCHOOL_CLASS_RESP, 200, "√同意加入班级成功");
        } else {
            module.sendMessage(Msg.BL.BL_JOIN_SCHOOL_CLASS_RESP, 400, 0, null);
        }
    }
}
