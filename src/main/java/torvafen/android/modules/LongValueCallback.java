package torvafen.android.modules;

import torvafen.android.libary.types.HttpUIExecuter;
import torvafen.android.libary.types.Msg;

/**
 * Echoes the value back in BL_CHILD_RECORD_REMOVED with 200 on success. On failure, 400 is sent
 * with a null payload.
 */
public final class LongValueCallback implements HttpUIExecuter.HttpExecuteResult {

    final UserSessionModule module;
    final long value;

    public LongValueCallback (UserSessionModule module,long value) {
        this.module = module;
        this.value = value;

    }

    @Override
    public void onHttpResult (boolean success, String data) {
        if (success) {
            module.sendMessage(Msg.BL.BL_CHILD_RECORD_REMOVED, 200, Long.valueOf(value));
        } else {
            module.sendMessage(Msg.BL.BL_CHILD_RECORD_REMOVED, 400, null);
        }
    }
}
