package torvafen.android.activity.classgroup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import server.StandInServer;
import torvafen.android.activity.R;
import torvafen.android.aidl.ChatLine;
import torvafen.android.db.dao.ChatMessageDao;
import torvafen.android.db.table.ChatMessage;
import torvafen.android.libary.application.TeacherApplication;
import torvafen.android.libary.types.MsgState;
import torvafen.android.libary.types.Uris;

/** The class chat, opened as the class tab opens it: sent lines reach the stand-in and stay in the list. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TeacherApplication.class)
public class ChatActivityTest {

    @Test
    public void sentLineReachesServerAndShowsAndEmptyIsNotSent() throws Exception {
        final ClassGroupHost host = new ClassGroupHost().start();
        Intent intent = new Intent(host.app, ChatActivity.class);
        intent.putExtra("ChatActivity.KEY_PEER_ID", Uris.getCurrentClass());
        intent.putExtra("ChatActivity.KEY_RECV_TYPE", 1);
        intent.putExtra("ChatActivity.BACK_TOP_ON_FINISH", true);
        final ChatActivity screen = ClassGroupHost.open(ChatActivity.class, intent);

        screen.findViewById(R.id.mSendChatMessage).performClick();
        ClassGroupHost.idle();
        assertEquals(0, screen.chatLines.size());
        assertTrue(ChatMessageDao.getInstance().getRecentMessages(host.classId, 1, 10).isEmpty());

        screen.inputView.setText("明天春游");
        screen.findViewById(R.id.mSendChatMessage).performClick();
        assertTrue(ClassGroupHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return screen.chatLines.size() == 1
                        && screen.chatLines.get(0).getChatMessage().getMsgState() == MsgState.SEND_SUCCEED;
            }
        }));
        ChatLine line = screen.chatLines.get(0);
        assertEquals("明天春游", line.getChatMessage().getContent());
        assertEquals(1, ((ListView) screen.findViewById(R.id.mChatListView)).getAdapter().getCount());
        assertEquals("", screen.inputView.getText().toString());
        String stored = StandInServer.get(line.getChatMessage().getId());
        assertTrue(stored, stored != null && stored.contains("明天春游"));
    }

    /** Press and hold to talk: the voice line goes out with its length and reaches the stand-in. */
    @Test
    public void heldTalkButtonSendsTheVoiceLine() throws Exception {
        final ClassGroupHost host = new ClassGroupHost().start();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Intent intent = new Intent(host.app, ChatActivity.class);
        intent.putExtra("ChatActivity.KEY_PEER_ID", Uris.getCurrentClass());
        intent.putExtra("ChatActivity.KEY_RECV_TYPE", 1);
        final ChatActivity screen = ClassGroupHost.open(ChatActivity.class, intent);
        View talk = screen.findViewById(R.id.mTalkButton);
        talk.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // the device's part: what the microphone wrote, and its length as MediaPlayer reads it
        String file = screen.voiceView.filePath;
        FileOutputStream out = new FileOutputStream(file);
        out.write(new byte[] {'#', '!', 'A', 'M', 'R', '\n', 1, 2, 3});
        out.close();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file), new ShadowMediaPlayer.MediaInfo(2500, 0));
        talk.dispatchTouchEvent(MotionEvent.obtain(0, 2500, MotionEvent.ACTION_UP, 10, 10, 0));

        assertTrue(ClassGroupHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return screen.chatLines.size() == 1
                        && screen.chatLines.get(0).getChatMessage().getMsgState() == MsgState.SEND_SUCCEED;
            }
        }));
        ChatMessage sent = screen.chatLines.get(0).getChatMessage();
        assertEquals(3, sent.getContentType());
        assertEquals(2, sent.getContentDuration());
        String stored = StandInServer.get(sent.getId());
        assertTrue(stored, stored.contains("\"contentType\":3") && stored.contains("\"contentDuration\":2"));
    }
}
