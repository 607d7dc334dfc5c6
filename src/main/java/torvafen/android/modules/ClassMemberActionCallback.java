/*
 * Reports the outcome of a class membership action (remove, reject, cancel or quit) to the UI as
 * BL_JOIN_SCHOOL_CLASS_RESP. A sync always follows, whatever the outcome. On success the message
 * carries 200 and a text chosen by action. On failure it carries 400 with no payload.
 */
package torvafen.android.modules;

import torvafen.android.libary.types.HttpUIExecuter;
import torvafen.android.libary.types.Msg;

public final class ClassMemberActionCallback implements HttpUIExecuter.HttpExecuteResult {

    final UserSessionModule module;
    final String action;

    public ClassMemberActionCallback (UserSessionModule module, String action) {
        this.module = module;
        this.action = action;
    }

    @Override
    public void onHttpResult (boolean success, String data) {
        if (success) {
            // An action outside the four known ones still reports 200, but with this empty text.
            String text = "";
            if ("remove".equals(action)) {
                text = "√移出班级成功";
            } else if ("reject".equals(action)) {
                text = "拒绝加入班级成功";
            } else if ("cancel".equals(action)) {
                text = "取消加入班级成功";
            } else if ("quit".equals(action)) {
                text = "退出班级成功";
            }
            // Success texts go through the three-argument sendMessage, while failure uses the
            // four-argument form with a null payload.
            module.sendMessage(Msg.BL.BL_JOIN_SCHOOL_CLASS_RESP, 200, text);
        } else {
            // The sync that follows runs after either branch, so a failed action still refreshes
            // data, with false as its second flag.
            module.sendMessage(Msg.BL.BL_JOIN_SCHOOL_CLASS_RESP, 400, 0, null);
        }

        // 同步数据
        module.getDataSyncModule().syncData(true, false);
    }
}
