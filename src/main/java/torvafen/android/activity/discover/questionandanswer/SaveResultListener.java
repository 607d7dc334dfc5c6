/*
 * Handles the save reply for ExpertEditActivity: when it succeeds it shows a one-button dialog
 * whose confirm sets a result and closes the screen.
 */
package torvafen.android.activity.discover.questionandanswer;


import torvafen.android.activity.R;
import torvafen.android.libary.types.HttpUIExecuter;
import torvafen.android.libary.view.PromptDialog;

final class SaveResultListener implements HttpUIExecuter.ExecuteResultListener {
    final ExpertEditActivity activity;

    SaveResultListener(final ExpertEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onHttpResult(final boolean b, final Object o) {
        final String s = (String)o;
        // A save needs both a success flag and a non-null string reply; any other outcome shows
        // nothing and the screen stays open.
        if (b && s != null) {
            PromptDialog.showSingleButtonWithListener(this.activity.getFragmentManager(), new ConfirmExitListener(this), "\u63d0\u9192", "\u4fdd\u5b58\u6210\u529f", R.string.ok);
        }
    }
}
