/*
 * Handles an invite tap on a not-opened child: it builds a message to the parent naming the child
 * and signed with the logged-in user's display name, then shows a confirm dialog whose OK goes to
 * TeacherInviteConfirmListener.
 */
package torvafen.android.activity.books;


import torvafen.android.activity.R;
import com.torvafen.http.model.PictureBookVip;

import java.util.Locale;

import torvafen.android.activity.books.adapter.PictureBookVipAdapter;
import torvafen.android.db.dao.LoginDao;
import torvafen.android.db.table.UserProfile;
import torvafen.android.libary.view.PromptDialog;

final class TeacherBorrowInviteListener implements PictureBookVipAdapter.InviteListener {
    /**
     * Kept so the confirm listener can reach the activity's loading dialog.
     */
    final TeacherBorrowActivity activity;

    TeacherBorrowInviteListener(TeacherBorrowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onInvite(PictureBookVip vip) {
        UserProfile userProfile = LoginDao.getInstance().getUserProfile();
        // Without a logged-in profile no dialog is shown and the tap does nothing.
        if (userProfile == null) {
            return;
        }
        String text = String.format(Locale.CHINA,
                "%s的家长您好，我是%s老师，我园现已提供绘本阅读服务，您只需要开通借阅就可以借阅啦，比购买绘本划算很多哦~",
                vip.childName, userProfile.getDisplayName());
        PromptDialog.showWithOkListener(activity.getFragmentManager(), new TeacherInviteConfirmListener(this, vip), "邀请开通", text, R.string.send_invite, R.string.cancel);
    }

}
