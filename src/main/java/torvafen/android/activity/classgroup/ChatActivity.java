/*
 * The activity reads the peer, the receiver type and the title from its intent, then shows
 * chatLines through a ChatLineAdapter. When the service connects, onServiceReady marks this chat
 * as visible, clears its notifications and loads the newest stored lines. Service messages either
 * patch a line in place by local id or trigger a full reload. Text goes out through sendText;
 * voice goes out through onTalkTouch, which drives VoiceRecordView from press to release and hands
 * the file to sendAudioChatMessage. onDestroy marks the chat as no longer visible.
 */
package torvafen.android.activity.classgroup;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.os.RemoteException;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import torvafen.android.activity.R;
import torvafen.android.activity.base.BaseActivity;
import torvafen.android.adapter.ChatLineAdapter;
import torvafen.android.aidl.ChatLine;
import torvafen.android.aidl.IServiceAIDL;
import torvafen.android.db.dao.LoginDao;
import torvafen.android.db.table.ChatMessage;
import torvafen.android.db.table.UserProfile;
import torvafen.android.helper.RecordingStateRunnable;
import torvafen.android.helper.VoiceRecordView;
import torvafen.android.libary.types.Msg;
import torvafen.android.libary.types.StringDefs;
import torvafen.android.libary.utils.StringUtils;

/**
 * One chat: the class group (receiver type 1, peer = class id), the teacher group (2, peer =
 * school id) or a private chat (3, peer = the other user). Lines come from the local store that
 * the service fills; sending, revoking and deleting go through the service, which answers with
 * BL_MSG_SENDING, BL_SEND_MSG_RESULT, BL_MSG_UPDATE (new messages synced), BL_MSG_REVOKED and
 * BL_MSG_DELETED.
 */
public class ChatActivity extends BaseActivity implements ChatLineAdapter.ChatActionListener {

    /** How many of the newest stored messages are shown. */
    static final int PAGE_SIZE = 50;
    /**
     * Item id of the chat-info menu entry, which only group chats add.
     */
    private static final int MENU_INFO = Menu.FIRST;

    public static void start(Context context, long peerId, String displayName) {
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra(StringDefs.KEY_PEER_ID, peerId);
        intent.putExtra(StringDefs.KEY_PEER_DISPLAY_NAME, displayName);
        // start always opens a private chat, so group chats must be opened with their own
        // KEY_RECV_TYPE.
        intent.putExtra(StringDefs.KEY_RECV_TYPE, 3);
        context.startActivity(intent);
    }

    long peerId;
    int recvType;
    private boolean backTopOnFinish;
    private ListView listView;
    EditText inputView;
    VoiceRecordView voiceView;
    ChatLineAdapter adapter;
    final List<ChatLine> chatLines = new ArrayList<ChatLine>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        Intent intent = getIntent();
        // A missing peer id becomes 0, and a missing type falls back to a private chat.
        peerId = intent.getLongExtra(StringDefs.KEY_PEER_ID, 0);
        recvType = intent.getIntExtra(StringDefs.KEY_RECV_TYPE, 3);
        backTopOnFinish = intent.getBooleanExtra(StringDefs.BACK_TOP_ON_FINISH, false);
        String name = intent.getStringExtra(StringDefs.KEY_PEER_DISPLAY_NAME);
        // With no name given, the title comes from the type: 1 gives the class chat, 2 the teacher
        // chat, anything else the peer chat.
        if (StringUtils.isEmpty(name)) {
            name = getString(recvType == 1 ? R.string.group_title_class_chat
                    : recvType == 2 ? R.string.group_title_teacher_chat : R.string.group_title_peer_chat);
        }
        setTitle(name);

        UserProfile profile = LoginDao.getInstance().getUserProfile();
        adapter = new ChatLineAdapter(this, chatLines, getFragmentManager(), this,
                profile != null && profile.isTeacher() ? 1 : 0);
        adapter.currentUserId = profile != null ? profile.getId() : 0;
        listView = (ListView) findViewById(R.id.mChatListView);
        listView.setAdapter(adapter);
        inputView = (EditText) findViewById(R.id.mChatInput);
        findViewById(R.id.mSendChatMessage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendText();
            }
        });
        // press and hold to talk, slide up to cancel; the line goes out as a voice message
        voiceView = new VoiceRecordView((ViewGroup) findViewById(R.id.voice_rcd_hint), (TextView) findViewById(R.id.mTalkButton),
                new VoiceRecordView.OnRecordFinishedListener() {
                    @Override
                    public void onRecordFinished(String filePath, int duration) {
                        try {
                            // A failed remote send is dropped silently; the recording is not
                            // retried.
                            serviceAidl.sendAudioChatMessage(filePath, peerId, recvType, duration);
                        } catch (RemoteException e) {
                        }
                    }
                }, this);
        voiceView.talkButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return onTalkTouch(event);
            }
        });
    }

    /**
     * Returning true on ACTION_DOWN is what makes the later MOVE and UP events arrive; returning
     * false drops the gesture.
     */
    final boolean onTalkTouch(MotionEvent event) {
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            // Recording starts only when the service is bound and the storage check passes.
            if (serviceAidl == null || !voiceView.checkSdcard()) {
                return false;
            }
            // Each recording gets a new file in the app's files dir, named after the current time
            // in milliseconds with an .amr suffix.
            voiceView.filePath = new File(getFilesDir(), System.currentTimeMillis() + ".amr").getAbsolutePath();
            voiceView.isCanceled = false;
            voiceView.rootView.setVisibility(View.VISIBLE);
            voiceView.talkButton.setPressed(true);
            voiceView.showState(VoiceRecordView.RecordState.LOADING);
            // If the recorder fails to start, the hint is reset and the gesture is dropped.
            if (!voiceView.audioHelper.startRecording(voiceView.filePath)) {
                voiceView.resetState();
                return false;
            }
            voiceView.handler.postDelayed(new RecordingStateRunnable(voiceView), 300);
            return true;
        case MotionEvent.ACTION_MOVE:
            // The y coordinate is relative to the button, so dragging above it goes negative; with
            // a cancelDistance of 100, y = -150 cancels while y = -50 keeps recording, and sliding
            // back down un-cancels.
            voiceView.isCanceled = event.getY() < -voiceView.cancelDistance;
            voiceView.showState(voiceView.isCanceled ? VoiceRecordView.RecordState.CANCEL : VoiceRecordView.RecordState.RECORDING);
            return true;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            // A system ACTION_CANCEL always discards the recording, even without a slide.
            if (voiceView.isCanceled || event.getAction() == MotionEvent.ACTION_CANCEL) {
                voiceView.discardRecording();
                return true;
            }
            voiceView.stopRecording();
            int duration = voiceView.audioHelper.getAudioDuration(voiceView.filePath);
            // A duration under 1 counts as too short: the file is deleted and the hint shows for
            // 800 ms, then resets.
            if (duration < 1) {
                voiceView.deleteFile();
                voiceView.rootView.setVisibility(View.VISIBLE);
                voiceView.showState(VoiceRecordView.RecordState.TOO_SHORT);
                voiceView.handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        voiceView.resetState();
                    }
                }, 800);
                return true;
            }
            // Passes the path and duration to the listener set in onCreate, which sends the voice
            // message.
            voiceView.callback.onRecordFinished(voiceView.filePath, duration);
            return true;
        default:
            return false;
        }
    }

    final void sendText() {
        String text = inputView.getText().toString().trim();
        // Whitespace-only input is not sent, and the text stays in the box when the service is
        // missing or the call throws, because it is cleared only after a successful send.
        if (StringUtils.isEmpty(text) || serviceAidl == null) {
            return;
        }
        try {
            serviceAidl.sendStringMessage(text, peerId, recvType);
            inputView.setText("");
        } catch (RemoteException e) {
        }
    }

    @Override
    protected void onServiceReady(IServiceAIDL service) {
        try {
            // Done before reload, so the service knows this chat is on screen before the lines are
            // shown.
            service.setInChatView(true, peerId, recvType);
            service.clearChatNotif(peerId, recvType);
        } catch (RemoteException e) {
        }
        reload();
    }

    /** Reads the newest stored lines again; lines not stored yet (sending, failed) stay at the end. */
    final void reload() {
        if (serviceAidl == null) {
            return;
        }
        List<ChatLine> pending = new ArrayList<ChatLine>();
        for (ChatLine line : chatLines) {
            // Lines with no stored id (0 or less) are kept aside and appended after the stored
            // ones, so pending and failed sends stay at the bottom.
            if (line.getChatMessage().getId() <= 0) {
                pending.add(line);
            }
        }
        chatLines.clear();
        try {
            // At most PAGE_SIZE lines come back; older messages are not shown.
            List<ChatLine> stored = serviceAidl.queryChatMessageByLimit(peerId, recvType, PAGE_SIZE);
            if (stored != null) {
                // the store answers newest first
                Collections.reverse(stored);
                chatLines.addAll(stored);
            }
        } catch (RemoteException e) {
        }
        chatLines.addAll(pending);
        adapter.notifyDataSetChanged();
        // Scrolls to the newest line.
        listView.setSelection(chatLines.size() - 1);
    }

    private boolean isThisChat(ChatMessage message) {
        // Both the type and the peer must match, so a class chat and a private chat with the same
        // id stay apart.
        return message != null && message.getReceiverType() == recvType && message.getPeerId() == peerId;
    }

    private ChatLine findByLocalId(long localId) {
        for (ChatLine line : chatLines) {
            // Linear scan that returns the first line with that local id, or null.
            if (line.getChatMessage().getLocalId() == localId) {
                return line;
            }
        }
        return null;
    }

    @Override
    protected void onServiceMessage(Message msg) {
        switch (msg.what) {
        case Msg.BL.BL_MSG_SENDING: {
            ChatLine line = (ChatLine) msg.obj;
            if (line != null && isThisChat(line.getChatMessage())) {
                // A line already present, as on a resend, gets its message replaced; otherwise the
                // line is appended and the list scrolls to the bottom.
                ChatLine old = findByLocalId(line.getChatMessage().getLocalId());
                if (old != null) {
                    old.setChatMessage(line.getChatMessage());
                } else {
                    chatLines.add(line);
                }
                adapter.notifyDataSetChanged();
                listView.setSelection(chatLines.size() - 1);
            }
            break;
        }
        case Msg.BL.BL_SEND_MSG_RESULT: {
            ChatMessage message = (ChatMessage) msg.obj;
            if (isThisChat(message)) {
                ChatLine old = findByLocalId(message.getLocalId());
                // A result for a line that is no longer in the list is ignored, and the list does
                // not scroll.
                if (old != null) {
                    old.setChatMessage(message);
                    adapter.notifyDataSetChanged();
                }
            }
            break;
        }
        case Msg.BL.BL_MSG_UPDATE:
        case Msg.BL.BL_MSG_REVOKED:
        case Msg.BL.BL_MSG_DELETED:
            // These changes touch stored rows, so the list is re-read from the store.
            reload();
            break;
        default:
            break;
        }
    }

    @Override
    public void onResend(ChatLine chatLine) {
        try {
            // Failures are dropped; the service messages drive any later change to the line.
            serviceAidl.resendChatMessage(chatLine);
        } catch (RemoteException e) {
        }
    }

    @Override
    public void onRevoke(ChatLine chatLine) {
        try {
            serviceAidl.revokeChatMessage(chatLine);
        } catch (RemoteException e) {
        }
    }

    @Override
    public void onDelete(ChatLine chatLine) {
        try {
            serviceAidl.deleteChatMessage(chatLine);
        } catch (RemoteException e) {
        }
    }

    @Override
    public void onVoicePlayStart() {
    }

    @Override
    public void onVoicePlayStop() {
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // the group chats show their members and settings
        if (recvType != 3) {
            menu.add(0, MENU_INFO, 0, R.string.chat_info)
                    .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == MENU_INFO) {
            ChatInfoActivity.start(this, peerId, recvType);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // Skipped when the service was never bound; otherwise the service learns this chat is no
        // longer on screen.
        if (serviceAidl != null) {
            try {
                serviceAidl.setInChatView(false, peerId, recvType);
            } catch (RemoteException e) {
            }
        }
        super.onDestroy();
    }

    @Override
    public void finish() {
        // opened from a notification or the class tab: go back to the main screen
        if (backTopOnFinish && isTaskRoot()) {
            // Only when this activity is the task root, so there is no screen below it to return
            // to.
            startActivity(torvafen.android.libary.types.Intents.getMainIntent());
        }
        super.finish();
    }
}
