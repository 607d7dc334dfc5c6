package torvafen.android.modules;

import torvafen.android.libary.types.HttpUIExecuter;

/**
 * Uses the same 3053 code as the other class callbacks, but no sync follows.
 */
public final class JoinClassCallback implements HttpUIExecuter.HttpExecuteResult {

    final UserSessionModule module;

    public JoinClassCallback (UserSessionModule module) {
        this.module = module;
    }

    @Override
    public void onHttpResult (boolean success, String data) {
        if (success) {
            module.sendMessage(3053, 200, "√同意加入班级成功");
        } else {
            module.sendMessage(3053, 400, 0, null);
        }
    }
}
