package torvafen.android.modules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.Callable;

import server.StandInServer;
import torvafen.android.db.dao.ChatMessageDao;
import torvafen.android.db.dao.GroupMenuDao;
import torvafen.android.db.dao.LoginDao;
import torvafen.android.db.po.classmoment.ClassGroupMenu;
import torvafen.android.db.table.ChatMessage;
import torvafen.android.db.table.GroupMenu;
import torvafen.android.libary.types.MsgState;

/**
 * A chat message to the class, sent through the service: the stand-in keeps it, the local copy
 * takes the server's id, and the next chat sync brings it back into the class's chat menu.
 */
@RunWith(RobolectricTestRunner.class)
public class UserSessionModuleTest {

    @Test
    public void chatMessageReachesServerAndComesBackInNextSync() throws Exception {
        ServiceHost host = new ServiceHost().start();
        long teacher = StandInServer.addUser("13800000021", "abc123", "王老师", 2);
        final long classId = StandInServer.add("school/class",
                "{\"className\":\"大一班\",\"schoolId\":1,\"teacherId\":" + teacher + "}");
        // Waiting only for the class row is enough here, since no chat was seeded.
        host.login("13800000021", "abc123", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return LoginDao.getInstance().getClassById(classId) != null;
            }
        });

        host.binder.sendStringMessage("明天春游", classId, 1);
        // A one-element array lets the anonymous Callable hand out the message it found, because
        // locals it captures must be final.
        final ChatMessage[] sent = new ChatMessage[1];
        assertTrue(ServiceHost.waitFor(10000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                List<ChatMessage> chat = ChatMessageDao.getInstance().getRecentMessages(classId, 1, 10);
                sent[0] = chat == null || chat.isEmpty() ? null : chat.get(0);
                // Only the newest recent message is checked. It counts once its state is
                // SEND_SUCCEED, which per the class note is when the local copy carries the
                // server's id.
                return sent[0] != null && sent[0].getMsgState() == MsgState.SEND_SUCCEED;
            }
        }));
        String stored = StandInServer.get(sent[0].getId());
        assertTrue(stored, stored.contains("明天春游"));

        UserSessionModule.getInstance().getDataSyncModule().syncNewChatMessages();
        assertTrue(ServiceHost.waitFor(10000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // A menu matches only if its type is CLASS_GROUP and its content equals the sent
                // text.
                for (GroupMenu menu : GroupMenuDao.getInstance().getMenus(classId, false)) {
                    if (menu.getMenuType() == ClassGroupMenu.CLASS_GROUP && "明天春游".equals(menu.getContent())) {
                        return true;
                    }
                }
                return false;
            }
        }));
        // There is still one message after the sync, so the message coming back from the server
        // does not add a second local copy.
        assertEquals(1, ChatMessageDao.getInstance().getRecentMessages(classId, 1, 10).size());
    }
}
