/*
 * Shows a teacher's invitation to a parent and sends the parent's answer. onCreate closes at once
 * when there is no "message" extra; otherwise it shows the sender's name, picture and text. Each
 * button calls respond, which asks the connected service to report "accept" or "refuse" for the
 * message's sender and data ids. The outcome arrives as a service message: acceptance returns 90,
 * refusal returns RESULT_OK, and a failed refusal shows a toast and keeps the screen open.
 */
package torvafen.android.activity.school;

import torvafen.android.activity.R;
import android.os.Bundle;
import android.os.Message;
import android.os.RemoteException;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lantemex.ImageLoader;

import torvafen.android.activity.base.BaseActivity;
import torvafen.android.db.table.UserMessage;
import torvafen.android.libary.types.Msg;
import torvafen.android.libary.utils.ImageUtils;
import torvafen.android.libary.utils.ToastHelper;

/**
 * 老师邀请家长加入幼儿园的消息。extra: message（UserMessage）。接受后返回 90（消息页随之关闭），拒绝后返回 RESULT_OK。
 */
public class InviteActivity extends BaseActivity {
    UserMessage message;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school_invite);
        setTitle(R.string.school_invite_title);
        message = getIntent().getParcelableExtra("message");
        // Returning right after finish skips the view setup, which would otherwise read the null
        // message.
        if (message == null) {
            finish();
            return;
        }
        ((TextView) findViewById(R.id.mInviteSender)).setText(message.getSenderName());
        ((TextView) findViewById(R.id.mInviteContent)).setText(message.getContent());
        ImageLoader.getInstance().display(ImageUtils.urlSquareQuarter(message.getSenderPicture()),
                (ImageView) findViewById(R.id.mInviteSenderPicture));
        Button accept = (Button) findViewById(R.id.mInviteAccept);
        Button refuse = (Button) findViewById(R.id.mInviteRefuse);
        accept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                respond("accept");
            }
        });
        refuse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                respond("refuse");
            }
        });
    }

    void respond(String action) {
        // Before the service is connected a tap does nothing and no loading dialog appears.
        if (serviceAidl == null) {
            return;
        }
        try {
            loadingDialog.showLoading();
            serviceAidl.teacherInviteParentResult(message.getSenderId(), message.getDataId(), action);
        } catch (RemoteException e) {
            // The call failed before reaching the service, so no service message will come to hide
            // the dialog. It is hidden here instead.
            loadingDialog.dismissLoading();
            Log.e("UI", "respond invite exception", e);
        }
    }

    @Override
    protected void onServiceMessage(Message msg) {
        super.onServiceMessage(msg);
        if (msg.what == Msg.BL.BL_PARENT_ACCEPT_SUCCESS) {
            loadingDialog.dismissLoading();
            // Result code 90 differs from RESULT_OK, so the caller can tell acceptance apart from
            // refusal.
            setResult(90);
            finish();
        } else if (msg.what == Msg.BL.BL_PARENT_REJECT_SUCCESS) {
            loadingDialog.dismissLoading();
            setResult(RESULT_OK);
            finish();
        } else if (msg.what == Msg.BL.BL_PARENT_REJECT_FAILURE) {
            // The dialog is hidden and the screen stays open, so the parent can answer again.
            loadingDialog.dismissLoading();
            ToastHelper.showToast(R.string.school_card_save_failed);
        }
    }
}
