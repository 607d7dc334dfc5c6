/*
 * Exercises ChatActivity and PeerChatActivity against StandInServer in five tests, each on a fresh
 * ClassGroupHost. The class config is the teacher app, and the two parent tests override it. The
 * class-chat tests open ChatActivity with extras for the peer id and a receive type of 1. A send
 * is triggered by a click or a held touch, the test polls chatLines until the newest line reports
 * SEND_SUCCEED, and it then reads the stored JSON by the message id. The private-chat tests reach
 * ChatActivity through contacts, user cards or the 私聊 list, and check receiverType 3 with the
 * other side's id.
 */
package torvafen.android.activity.classgroup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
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
import java.time.Duration;
import java.util.concurrent.Callable;

import server.StandInServer;
import torvafen.android.activity.AppRunner;
import torvafen.android.activity.R;
import torvafen.android.activity.classgroup.classmember.ClassMembersForPeerActivity;
import torvafen.android.activity.common.UserCardActivity;
import torvafen.android.adapter.PeerContactAdapter;
import torvafen.android.aidl.ChatLine;
import torvafen.android.db.dao.ChatMessageDao;
import torvafen.android.db.table.ChatMessage;
import torvafen.android.db.table.PeerChatMenu;
import torvafen.android.db.po.login.LoginType;
import torvafen.android.libary.application.ParentApplication;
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
        // The extras use these literal key strings, and the peer is the current class, matching
        // the class id that ChatMessageDao is queried with below.
        intent.putExtra("ChatActivity.KEY_PEER_ID", Uris.getCurrentClass());
        intent.putExtra("ChatActivity.KEY_RECV_TYPE", 1);
        intent.putExtra("ChatActivity.BACK_TOP_ON_FINISH", true);
        final ChatActivity screen = ClassGroupHost.open(ChatActivity.class, intent);

        // Sending with empty input must add no line and write no message for the class.
        screen.findViewById(R.id.mSendChatMessage).performClick();
        ClassGroupHost.idle();
        assertEquals(0, screen.chatLines.size());
        // getRecentMessages is asked for the class with type 1, matching the receive type in the
        // Intent, and the same query returns the synced lines in the last test.
        assertTrue(ChatMessageDao.getInstance().getRecentMessages(host.classId, 1, 10).isEmpty());

        screen.inputView.setText("明天春游");
        screen.findViewById(R.id.mSendChatMessage).performClick();
        // Sending is asynchronous, so the poll waits for both the line to appear and its state to
        // reach SEND_SUCCEED.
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
        // A successful send clears the input box.
        assertEquals("", screen.inputView.getText().toString());
        // The local message id is the key StandInServer stored the line under, and the message is
        // the stored text so a failure shows it.
        String stored = StandInServer.get(line.getChatMessage().getId());
        assertTrue(stored, stored != null && stored.contains("明天春游"));
    }

    /** Press and hold to talk: the voice line goes out with its length and reaches the stand-in. */
    @Test
    public void heldTalkButtonSendsTheVoiceLine() throws Exception {
        final ClassGroupHost host = new ClassGroupHost().start();
        // External storage is reported mounted before the screen opens, as part of what the
        // recorder needs in this test.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Intent intent = new Intent(host.app, ChatActivity.class);
        intent.putExtra("ChatActivity.KEY_PEER_ID", Uris.getCurrentClass());
        intent.putExtra("ChatActivity.KEY_RECV_TYPE", 1);
        final ChatActivity screen = ClassGroupHost.open(ChatActivity.class, intent);
        View talk = screen.findViewById(R.id.mTalkButton);
        // ACTION_DOWN at time 0 starts the recording, which sets voiceView.filePath, so the path
        // is read only after this event.
        talk.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // the device's part: what the microphone wrote, and its length as MediaPlayer reads it
        String file = screen.voiceView.filePath;
        // Writes a small file at the recorder's path, since no microphone writes one under
        // Robolectric.
        FileOutputStream out = new FileOutputStream(file);
        out.write(new byte[] {'#', '!', 'A', 'M', 'R', '\n', 1, 2, 3});
        out.close();
        // Registers a 2500 ms length for exactly this file, which is read when the recording ends.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file), new ShadowMediaPlayer.MediaInfo(2500, 0));
        // ACTION_UP at event time 2500 ends the hold and sends the voice line.
        talk.dispatchTouchEvent(MotionEvent.obtain(0, 2500, MotionEvent.ACTION_UP, 10, 10, 0));

        assertTrue(ClassGroupHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return screen.chatLines.size() == 1
                        && screen.chatLines.get(0).getChatMessage().getMsgState() == MsgState.SEND_SUCCEED;
            }
        }));
        ChatMessage sent = screen.chatLines.get(0).getChatMessage();
        // Content type 3 marks a voice line, as in the voice lines seeded by the last test.
        assertEquals(3, sent.getContentType());
        // The 2500 ms length is stored as 2, so partial seconds are dropped rather than rounded
        // up.
        assertEquals(2, sent.getContentDuration());
        String stored = StandInServer.get(sent.getId());
        assertTrue(stored, stored.contains("\"contentType\":3") && stored.contains("\"contentDuration\":2"));

        // a tap on the line plays it (the line as the stand-in serves it: 2.5 s)
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2500, 0));
        // Only one line is in the list, so the first ll_message_container found is that line.
        View line = screen.findViewById(R.id.mChatListView).findViewById(R.id.ll_message_container);
        torvafen.android.activity.AppRunner.tap(line);
        // An AnimationDrawable on the voice icon is how the test sees that playback started.
        assertTrue(((android.widget.ImageView) line.findViewById(R.id.image_voice)).getDrawable() instanceof android.graphics.drawable.AnimationDrawable);
    }

    /**
     * 私聊 > 发消息 as the class tab opens it: the class's two parents are the contacts; a parent's card
     * opens the private chat and the line reaches the stand-in for that parent. After a line to each
     * parent, the teacher's 私聊 list holds both chats at once.
     */
    @Test
    public void privateLinesToTwoParentsChosenFromTheContactsShowInTheList() throws Exception {
        final ClassGroupHost host = new ClassGroupHost().start();
        long father = StandInServer.addUser("13800000031", "abc123", "小明爸爸", 1);
        long mother = StandInServer.addUser("13800000032", "abc123", "小红妈妈", 1);
        // One child is linked through fatherId and the other through motherId, so both ways of
        // linking a parent to a class are exercised.
        StandInServer.add("child", "{\"displayName\":\"小明\",\"classId\":" + host.classId + ",\"fatherId\":" + father + "}");
        StandInServer.add("child", "{\"displayName\":\"小红\",\"classId\":" + host.classId + ",\"motherId\":" + mother + "}");
        final PeerChatActivity chats = ClassGroupHost.open(PeerChatActivity.class, new Intent(host.app, PeerChatActivity.class));
        String[] parents = {"小明爸爸", "小红妈妈"};
        long[] ids = {father, mother};
        for (int n = 0; n < 2; n++) {
            // The first options item of the 私聊 screen opens the contact list, once per parent.
            chats.onOptionsItemSelected(shadowOf(chats).getOptionsMenu().getItem(0));
            Activity contacts = ClassGroupHost.open(ClassMembersForPeerActivity.class, host.nextStarted());
            final ListView list = (ListView) contacts.findViewById(R.id.mClassMemberPeerChatList);
            // Contacts load asynchronously, so the poll waits for one section holding both
            // parents.
            assertTrue(ClassGroupHost.waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    PeerContactAdapter adapter = (PeerContactAdapter) list.getAdapter();
                    return adapter.getSectionCount() == 1 && adapter.groups.get(0).datas.size() == 2;
                }
            }));
            PeerContactAdapter adapter = (PeerContactAdapter) list.getAdapter();
            // The section title includes the member count, here 2.
            assertEquals("大一班(2人)", adapter.groups.get(0).groupName);
            // The order of the two parents is not fixed, so the row is chosen by name.
            int row = parents[n].equals(adapter.groups.get(0).datas.get(0).getUserName()) ? 0 : 1;
            // A parent's description is their child's name.
            assertEquals(n == 0 ? "小明" : "小红", adapter.groups.get(0).datas.get(row).getDesp());
            // Group 0, row row is the chosen parent, and clicking it opens that parent's user
            // card.
            adapter.getItemView(0, row, null, list).performClick();

            final UserCardActivity card = ClassGroupHost.open(UserCardActivity.class, host.nextStarted());
            // The card's chat button becomes visible only after the card has loaded, so it is
            // polled before tapping.
            assertTrue(ClassGroupHost.waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    View chat = card.findViewById(R.id.mSendChatMessage);
                    return chat != null && chat.getVisibility() == View.VISIBLE;
                }
            }));
            AppRunner.tap(card.findViewById(R.id.mSendChatMessage));
            final ChatActivity chat = ClassGroupHost.open(ChatActivity.class, host.nextStarted());
            chat.inputView.setText("明天早点来接");
            AppRunner.tap(chat.findViewById(R.id.mSendChatMessage));
            assertTrue(ClassGroupHost.waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return chat.chatLines.size() == 1
                            && chat.chatLines.get(0).getChatMessage().getMsgState() == MsgState.SEND_SUCCEED;
                }
            }));
            String stored = StandInServer.get(chat.chatLines.get(0).getChatMessage().getId());
            // receiverType 3 and the parent's id show the line went out as a private line to that
            // parent.
            assertTrue(stored, stored.contains("\"receiverType\":3") && stored.contains("\"receiverId\":" + ids[n]));
        }

        // both chats are in the teacher's 私聊 list without a new login
        final ListView peers = (ListView) chats.findViewById(R.id.listview);
        assertTrue(ClassGroupHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)); // the menus post their update after 500 ms
                return peers.getAdapter().getCount() == 2;
            }
        }));
        // The later chat, with the second parent, is listed first.
        assertEquals("小红妈妈", ((PeerChatMenu) peers.getAdapter().getItem(0)).getTitle());
        assertEquals("小明爸爸", ((PeerChatMenu) peers.getAdapter().getItem(1)).getTitle());
    }

    /** The parent's 私聊 list holds the teacher's private line after the sync; the parent opens it and answers the teacher. */
    @Test
    @Config(application = ParentApplication.class)
    public void parentAnswersTheTeachersPrivateLine() throws Exception {
        // Starts as a parent in the teacher's class, so host.teacherId and host.classId refer to
        // that class.
        final ClassGroupHost host = new ClassGroupHost().startParentInClass();
        // the teacher's line, as chat/send keeps it, and the sync of the next login
        StandInServer.add("chat", "{\"contentType\":1,\"receiverType\":3,\"receiverId\":" + host.userId + ",\"content\":\"明天早点来接\","
                + "\"sendTime\":" + System.currentTimeMillis() + ",\"msgState\":\"SEND_SUCCEED\",\"senderId\":" + host.teacherId
                + ",\"sender\":{\"userId\":" + host.teacherId + ",\"userName\":\"王老师\",\"userType\":2}}");
        // Logging in again runs the sync that brings the seeded line into the local database.
        host.binder.login("13800000022", "abc123", null, LoginType.USER_LOGIN, null, null);
        final PeerChatActivity chats = ClassGroupHost.open(PeerChatActivity.class, new Intent(host.app, PeerChatActivity.class));
        final ListView list = (ListView) chats.findViewById(R.id.listview);
        assertTrue(ClassGroupHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The list is asked to reload on every poll so it picks up the line once the sync
                // has stored it.
                chats.refreshChatList();
                return list.getAdapter().getCount() == 1;
            }
        }));
        // Clicking position 0, the only chat, opens ChatActivity for the teacher through
        // host.nextStarted.
        list.performItemClick(null, 0, 0);
        final ChatActivity chat = ClassGroupHost.open(ChatActivity.class, host.nextStarted());
        assertTrue(ClassGroupHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return chat.chatLines.size() == 1;
            }
        }));
        assertEquals("明天早点来接", chat.chatLines.get(0).getChatMessage().getContent());
        chat.inputView.setText("好的");
        chat.findViewById(R.id.mSendChatMessage).performClick();
        assertTrue(ClassGroupHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The reply is line index 1, after the teacher's line, and must reach
                // SEND_SUCCEED.
                return chat.chatLines.size() == 2
                        && chat.chatLines.get(1).getChatMessage().getMsgState() == MsgState.SEND_SUCCEED;
            }
        }));
        String stored = StandInServer.get(chat.chatLines.get(1).getChatMessage().getId());
        // The reply is a private line, receiverType 3, addressed to the teacher's id.
        assertTrue(stored, stored.contains("\"receiverType\":3") && stored.contains("\"receiverId\":" + host.teacherId));
    }

    /**
     * 班级群聊 as a parent hears it: the teacher's two voice lines, sent after the parent's database was
     * made, show their unread dots; a tap plays the first to its end and its beep, the second follows,
     * and the chat goes on with both dots hidden.
     */
    @Test
    @Config(application = ParentApplication.class)
    public void parentHearsTheTeachersTwoVoiceLinesToTheirEnd() throws Exception {
        final ClassGroupHost host = new ClassGroupHost().startParentInClass();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0)); // each voice and the beep: 2 s
        for (int n = 1; n <= 2; n++) {
            // receiverType 1 with the class id makes these class-chat lines, and sendTime plus n
            // keeps voice1 strictly before voice2.
            StandInServer.add("chat", "{\"contentType\":3,\"contentDuration\":2,\"receiverType\":1,\"receiverId\":" + host.classId
                    + ",\"content\":\"/files/voice" + n + ".amr\",\"sendTime\":" + (System.currentTimeMillis() + n) + ",\"msgState\":\"SEND_SUCCEED\","
                    + "\"senderId\":" + host.teacherId + ",\"sender\":{\"userId\":" + host.teacherId + ",\"userName\":\"王老师\",\"userType\":2}}");
        }
        host.binder.login("13800000022", "abc123", null, LoginType.USER_LOGIN, null, null);
        // Login syncs both lines into the local database, and the screen is opened only after both
        // are stored.
        assertTrue(ClassGroupHost.waitFor(() -> ChatMessageDao.getInstance().getRecentMessages(host.classId, 1, 10).size() == 2));
        Intent intent = new Intent(host.app, ChatActivity.class);
        intent.putExtra("ChatActivity.KEY_PEER_ID", host.classId);
        intent.putExtra("ChatActivity.KEY_RECV_TYPE", 1);
        final ChatActivity chat = ClassGroupHost.open(ChatActivity.class, intent);
        ListView list = (ListView) chat.findViewById(R.id.mChatListView);
        // Both voice lines are laid out as child views, so indexes 0 and 1 are the two lines.
        assertEquals(2, list.getChildCount());
        // Lines synced from the server start unread, so each shows its unread dot.
        assertTrue(list.getChildAt(0).findViewById(R.id.voice_message_unread).isShown() && list.getChildAt(1).findViewById(R.id.voice_message_unread).isShown());

        AppRunner.tap(list.getChildAt(0).findViewById(R.id.ll_message_container));
        // Ten seconds of main-looper time covers the first 2 s voice, its 2 s beep and the second
        // 2 s voice, given that every source reports 2000 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertFalse(chat.isFinishing());
        assertFalse(list.getChildAt(0).findViewById(R.id.voice_message_unread).isShown() || list.getChildAt(1).findViewById(R.id.voice_message_unread).isShown());
        // The second line is marked read as well, because it played after the first without a tap
        // of its own.
        assertTrue(chat.chatLines.get(1).getChatMessage().isReaded());
    }
}
