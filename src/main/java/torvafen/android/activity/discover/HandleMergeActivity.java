package torvafen.android.activity.discover;


import torvafen.android.activity.R;
import android.os.Bundle;
import android.os.Message;
import android.os.RemoteException;
import android.view.View;
import android.widget.TextView;

import torvafen.android.activity.base.BaseActivity;
import torvafen.android.db.po.FamilyMergeProfile;
import torvafen.android.libary.types.Msg;
import torvafen.android.libary.types.StringDefs;

/**
 * The answer to a family-merge request, opened by the message inbox with the action
 * Intents.Activity.getHandleMerge(): who asks to join the user's family, to agree or refuse. The
 * answer goes through the service (replyMergeRequest, with the message's id), which reports it
 * with BL_FAMILY_MERGE_RESULT and then deletes the message.
 */
public class HandleMergeActivity extends BaseActivity implements View.OnClickListener {
    FamilyMergeProfile profile;
    long messageId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_handle_merge);
        setTitle(R.string.handle_merge);
        profile = (FamilyMergeProfile) getIntent().getSerializableExtra(StringDefs.HANDLE_MERGE);
        messageId = getIntent().getLongExtra(StringDefs.HANDLE_MERGE_DATA_ID, 0);
        if (profile == null) {
            finish();
            return;
        }
        ((TextView) findViewById(R.id.merge_tip)).setText(getString(R.string.handle_merge_tip, profile.userName, profile.childName));
        findViewById(R.id.merge_agree).setOnClickListener(this);
        findViewById(R.id.merge_refuse).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (serviceAidl == null) {
            return;
        }
        profile.results = v.getId() == R.id.merge_agree;
        try {
            serviceAidl.replyMergeRequest(profile, messageId);
        } catch (RemoteException e) {
            // the service is gone; the screen stays for another try
        }
    }

    @Override
    protected void onServiceMessage(Message msg) {
        super.onServiceMessage(msg);
        if (msg.what == Msg.BL.BL_FAMILY_MERGE_RESULT) {
            finish();
        }
    }
}
