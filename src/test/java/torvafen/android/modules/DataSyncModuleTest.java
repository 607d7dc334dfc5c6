package torvafen.android.modules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.Callable;

import server.StandInServer;
import torvafen.android.db.dao.ChatMessageDao;
import torvafen.android.db.dao.LoginDao;
import torvafen.android.db.po.relation.SimpleClassModel;
import torvafen.android.db.table.ChatMessage;

/**
 * Login through the service: the login data (the user's classes) is stored, and the sync that
 * follows brings the class chat into the local store.
 */
@RunWith(RobolectricTestRunner.class)
public class DataSyncModuleTest {

    @Test
    public void loginStoresClassesAndSyncStoresClassChat() throws Exception {
        ServiceHost host = new ServiceHost().start();
        // addUser returns the new user's id, which is used below as teacherId and as senderId.
        long teacher = StandInServer.addUser("13800000011", "abc123", "王老师", 2);
        long parent = StandInServer.addUser("13800000012", "abc123", "李妈妈", 1);
        final long classId = StandInServer.add("school/class",
                "{\"className\":\"大一班\",\"schoolId\":1,\"teacherId\":" + teacher + "}");
        // receiverType 1 with receiverId set to the class id addresses the message to the class
        // chat. The nested sender object repeats the parent's id.
        StandInServer.add("chat", "{\"senderId\":" + parent + ",\"receiverType\":1,\"receiverId\":" + classId
                + ",\"contentType\":1,\"content\":\"老师好\",\"sendTime\":1000,\"sender\":{\"userId\":" + parent
                + ",\"userName\":\"李妈妈\"}}");

        // The callable is polled, with the main looper run between checks, for up to 10 seconds.
        // It returns false until both the class row and at least one chat message exist, so the
        // asserts below do not race the sync.
        host.login("13800000011", "abc123", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                if (LoginDao.getInstance().getClassById(classId) == null) {
                    return false;
                }
                List<ChatMessage> chat = ChatMessageDao.getInstance().getRecentMessages(classId, 1, 10);
                return chat != null && !chat.isEmpty();
            }
        });

        List<SimpleClassModel> classes = LoginDao.getInstance().getClasses();
        assertNotNull(classes);
        // Only the one seeded class is stored for this teacher.
        assertEquals(1, classes.size());
        assertEquals("大一班", classes.get(0).getClassName());
        ChatMessage message = ChatMessageDao.getInstance().getRecentMessages(classId, 1, 10).get(0);
        assertEquals("老师好", message.getContent());
        assertEquals(parent, message.getSenderId());
    }
}
