/*
 * Exercises the per-user database layer under Robolectric. Setup gives DbContextHolder the
 * application context and the "test" prefix, records user 42 with its session key as the logged-in
 * user in the system database, and clears UserDatabaseManager.currentDb so each test reaches the
 * user database through getCurrentDb. The tests then store a login result, user messages and class
 * menus through the DAO singletons and read them back. Teardown drops the cached login and closes
 * both databases, nulling the static holders so that no state carries into the next test.
 */
package torvafen.android.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import torvafen.android.db.dao.GroupMenuDao;
import torvafen.android.db.dao.LoginDao;
import torvafen.android.db.dao.UserMessageDao;
import torvafen.android.db.po.UserMessageCategory;
import torvafen.android.db.po.classmoment.ClassGroupMenu;
import torvafen.android.db.po.login.LoginResult;
import torvafen.android.db.po.relation.SimpleClassModel;
import torvafen.android.db.table.ChildProfile;
import torvafen.android.db.table.GroupMenu;
import torvafen.android.db.table.SystemTable;
import torvafen.android.db.table.UserMessage;
import torvafen.android.db.table.UserProfile;
import torvafen.android.libary.types.Uris;

/**
 * The login store the way the app uses it: the system database names the active user, whose own
 * database is opened with its tables; the login result (user, children, classes) and the user
 * messages stored there come back.
 */
@RunWith(RobolectricTestRunner.class)
public class UserDatabaseTest {

    @Before
    public void openDatabases() {
        // Both static fields are set before anything below touches a database.
        DbContextHolder.contextRef = new WeakReference<android.content.Context>(RuntimeEnvironment.getApplication());
        DbContextHolder.dbPrefix = "test";
        // The instance is not kept; the test relies only on what its construction does, and it
        // runs before saveLoginUser.
        new UserDatabaseManager(null);
        SystemDbHelper.saveLoginUser(42L, "abc123");
        // Cleared after the save so that getCurrentDb has to find the user database again from the
        // active user instead of reusing one opened earlier.
        UserDatabaseManager.currentDb = null;
    }

    @After
    public void closeDatabases() {
        // The cached login result is static, so a later test would otherwise see this test's login
        // from memory.
        LoginDao.cachedLoginResult = null;
        if (DbContextHolder.userDb != null) {
            DbContextHolder.userDb.close();
            DbContextHolder.userDb = null;
        }
        UserDatabaseManager.currentDb = null;
        // Once a database is closed its static field is nulled, so the next test never receives a
        // closed handle.
        DbContextHolder.getSystemDb().close();
        DbContextHolder.systemDb = null;
    }

    @Test
    public void activeUserOpensItsDatabaseAndTheLoginComesBack() {
        // These values are the ones openDatabases saved: user 42 and key "abc123".
        SystemTable active = DbContextHolder.getSystemDb().getActiveSystemTable();
        assertEquals(42L, active.getUserId());
        assertEquals("abc123", active.getSessionKey());
        // The user database is found through the active user.
        assertNotNull(UserDatabaseManager.getCurrentDb());

        UserProfile user = new UserProfile();
        user.setId(42L);
        user.setDisplayName("王老师");
        user.setUserType(2);
        ChildProfile child = new ChildProfile();
        child.setId(7L);
        child.setDisplayName("小明");
        // Class id 3 is the id of the single class in the result, so the child belongs to a class
        // the result knows about.
        child.setClassId(3L);
        SimpleClassModel classModel = new SimpleClassModel();
        classModel.setClassId(3L);
        classModel.setSchoolId(1L);
        classModel.setClassName("大一班");
        LoginResult result = new LoginResult();
        result.setId(LoginResult.STATIC_ID);
        result.setSessionKey("abc123");
        result.setUserProfile(user);
        result.setChildren(new ArrayList<ChildProfile>(Arrays.asList(child)));
        result.setClasses(new ArrayList<SimpleClassModel>(Arrays.asList(classModel)));
        LoginDao.getInstance().save(result);
        // As after a login: the stored class (none yet) falls back to the user's first class.
        LoginDao.refreshCurrentClass();
        // The result has only one class, so the first class is class 3.
        assertEquals(3L, Uris.getCurrentClass());

        // With the cache cleared, the reads below cannot be served from the object saved above.
        LoginDao.cachedLoginResult = null;
        assertEquals("王老师", LoginDao.getInstance().getUserProfile().getDisplayName());
        // The user was stored with user type 2, which isTeacher reports as a teacher.
        assertTrue(LoginDao.getInstance().getUserProfile().isTeacher());
        assertEquals("小明", LoginDao.getInstance().getChildById(7L).getDisplayName());
        assertTrue(LoginDao.getInstance().getChildById(7L).isInClass());
        assertEquals("大一班", LoginDao.getInstance().getClassById(3L).getClassName());
        // School id 1 comes from the class model of the current class, class 3.
        assertEquals(1L, LoginDao.getInstance().getCurrentSchoolId());
        // An unknown child id gives null rather than an exception.
        assertNull(LoginDao.getInstance().getChildById(8L));
    }

    @Test
    public void newMessagesAreUnreadUntilMarkedRead() {
        UserDatabaseManager.getCurrentDb();
        // Dated one minute ahead, so this message is newer than the database that was just opened.
        UserMessage fresh = message(5L, System.currentTimeMillis() + 60000L);
        // Messages older than the database count as read.
        UserMessage old = message(4L, 1L);
        UserMessageDao.getInstance().saveAll(Arrays.asList(fresh, old));

        List<UserMessage> unread = UserMessageDao.getInstance().getUnreadMessages();
        assertEquals(1, unread.size());
        // Only id 5 is unread, because id 4 has a create time of 1 ms.
        assertEquals(5L, unread.get(0).getId());
        assertTrue(unread.get(0).isSystemMsg());
        // Counts are kept per category: both messages are PICTURE_BOOK, so that category has 1
        // unread message and USER_MESSAGE has 0.
        assertEquals(1L, UserMessageDao.getInstance().getUnreadCount(UserMessageCategory.PICTURE_BOOK));
        assertEquals(0L, UserMessageDao.getInstance().getUnreadCount(UserMessageCategory.USER_MESSAGE));
        // Called with 0, getMessagesBefore returns both stored messages, whether read or not.
        assertEquals(2, UserMessageDao.getInstance().getMessagesBefore(0).size());

        UserMessageDao.getInstance().markAllRead();
        // The main looper is idled before the count, so any work markAllRead leaves queued on it
        // has already run.
        ShadowLooper.idleMainLooper();
        assertEquals(0L, UserMessageDao.getInstance().getUnreadCount());

        // A deleted message sent again is removed.
        UserMessage deleted = message(5L, fresh.getCreateTime());
        // The message has the same id 5 and is flagged deleted. Saving it removes the stored row,
        // which leaves only id 4.
        deleted.setDeleted(true);
        UserMessageDao.getInstance().saveAll(Arrays.asList(deleted));
        assertEquals(1, UserMessageDao.getInstance().getMessagesBefore(0).size());
    }

    @Test
    public void classMenusAreCreatedOnceAndCountNotifications() {
        UserDbHelper db = UserDatabaseManager.getCurrentDb();
        // A second load for the same class must not create duplicates. Exactly one CLASS_GROUP
        // menu below proves this.
        db.loadClassMenus(3L);
        db.loadClassMenus(3L);
        List<GroupMenu> menus = GroupMenuDao.getInstance().getMenus(3L, false);
        int groups = 0;
        for (GroupMenu menu : menus) {
            assertFalse(menu.getTitle().isEmpty());
            if (menu.getMenuType() == ClassGroupMenu.CLASS_GROUP) {
                groups++;
            }
        }
        assertEquals(1, groups);

        // The count of 2 given for class 3's class-notice menu is the number getNotificationCount
        // then reports for that class.
        GroupMenuDao.getInstance().updateMenuCount(ClassGroupMenu.CLASS_NOTICE, 3L, "明天放假", -1L, 2);
        assertEquals(2, GroupMenuDao.getInstance().getNotificationCount(3L, false));
    }

    /**
     * Builds a system message in the PICTURE_BOOK category whose update time equals its create
     * time.
     */
    private static UserMessage message(long id, long createTime) {
        UserMessage message = new UserMessage();
        message.setId(id);
        message.setCreateTime(createTime);
        message.setUpdateTime(createTime);
        message.setType(UserMessage.UserMessageType.SYSTEM_MSG);
        message.setCategory(UserMessageCategory.PICTURE_BOOK);
        message.setContent("通知");
        return message;
    }
}
