/*
 * Runs when the teacher confirms an invite: shows the activity's loading dialog and sends a PUT to
 * the invite endpoint for the chosen child, with the session key as query. The response is routed
 * through BorrowInviteCallback to a TeacherInviteResultListener, which dismisses the dialog and
 * reloads the lists on success.
 */
package torvafen.android.activity.books;

import com.torvafen.http.api.PictureBookRequests;
import com.torvafen.http.api.PictureBookRequests.BorrowInviteCallback;
import com.torvafen.http.model.PictureBookVip;

import java.util.Locale;

import torvafen.android.libary.types.HttpUIExecuter;
import torvafen.android.libary.types.Uris;
import torvafen.android.libary.utils.request.PutRequest;
import torvafen.android.libary.view.PromptDialog;

final class TeacherInviteConfirmListener implements PromptDialog.PromptListener {
    final TeacherBorrowInviteListener listener;
    final PictureBookVip vip;

    TeacherInviteConfirmListener(
			TeacherBorrowInviteListener teacherBorrowInviteListener,
			PictureBookVip vip) {
		this.listener = teacherBorrowInviteListener;
		this.vip = vip;
	}

	@Override
    public void onConfirm() {
        // Shown before the request goes out; TeacherInviteResultListener dismisses it when the
        // response arrives.
        listener.activity.loadingDialog.show();
        TeacherBorrowActivity activity = listener.activity;
        long childId = vip.childId;
        PictureBookRequests requests = PictureBookRequests.getInstance();
        TeacherInviteResultListener resultListener = new TeacherInviteResultListener(activity);
        // For child 7 the path becomes "/v4/book/invite/7".
        String path = "/v4/book/invite/{childId}".replace("{childId}", String.valueOf(childId));
        String query = String.format(Locale.CHINA, "sessionKey=%s", Uris.getSessionKey());
        HttpUIExecuter.execute(new PutRequest(Uris.buildRestURL(path, query)), new BorrowInviteCallback(requests, resultListener));
    }
}
