package torvafen.android.activity.classgroup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import server.StandInServer;
import torvafen.android.activity.AppRunner;
import torvafen.android.activity.CreateChildActivity;
import torvafen.android.activity.MainActivity;
import torvafen.android.activity.R;
import torvafen.android.activity.classgroup.notice.ClassNoticeActivity;
import torvafen.android.activity.discover.DiscoverHost;
import torvafen.android.activity.me.SearchSchoolActivity;
import torvafen.android.db.dao.LoginDao;
import torvafen.android.db.po.classmoment.ClassGroupMenu;
import torvafen.android.db.po.login.LoginType;
import torvafen.android.db.table.GroupMenu;
import torvafen.android.libary.application.ParentApplication;
import torvafen.android.libary.application.TeacherApplication;

/**
 * The main screen's class tab: a teacher's class features open their screens; a parent with no
 * class is led to join a school, or first to add a child; a tap on the class title switches class.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TeacherApplication.class)
public class ClassGroupTabTest {

    /**
     * Opens MainActivity through its full lifecycle and switches its TabHost to the class-group
     * tab by its tag. The idle afterwards lets the tab build its views and send its first requests
     * before the caller starts polling.
     */
    private static MainActivity classTab(ClassGroupHost host) {
        MainActivity main = ClassGroupHost.open(MainActivity.class, new Intent(host.app, MainActivity.class));
        ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTabByTag("POSITION_CLASSGROUP");
        ClassGroupHost.idle();
        return main;
    }

    @Test
    public void classTabMenuOpensTheNotices() throws Exception {
        ClassGroupHost host = new ClassGroupHost().start();
        MainActivity main = classTab(host);
        // The menu list is empty until the class's menus come back from the server, so it is only
        // read inside the wait below.
        final ListView list = (ListView) main.findViewById(R.id.group_list);
        // A one-slot array lets the anonymous Callable record the notice row's position. It stays
        // -1 until a GroupMenu of type CLASS_NOTICE appears, and if several rows match, the last
        // one wins.
        final int[] notice = {-1};
        // The adapter is read afresh on each pass of waitFor. A null adapter counts as no rows
        // yet, so the loop simply runs zero times.
        assertTrue(ClassGroupHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                ListAdapter menus = list.getAdapter();
                for (int i = 0; menus != null && i < menus.getCount(); i++) {
                    Object item = menus.getItem(i);
                    if (item instanceof GroupMenu && ((GroupMenu) item).getMenuType() == ClassGroupMenu.CLASS_NOTICE) {
                        notice[0] = i;
                    }
                }
                return notice[0] >= 0;
            }
        }));
        // A teacher who has a class must not see the no-child view that parents without a class
        // get.
        assertFalse(main.findViewById(R.id.no_child_to_find).isShown());
        // The row view is built straight from the adapter and clicked, not tapped on screen, so
        // its place in the visible list does not matter.
        list.getAdapter().getView(notice[0], null, list).performClick();
        // The click itself must have started ClassNoticeActivity; only the class name of the
        // started component is compared.
        Intent opened = host.nextStarted();
        assertEquals(ClassNoticeActivity.class.getName(), opened.getComponent().getClassName());
    }

    @Test
    @Config(application = ParentApplication.class)
    public void findSchoolTakesTheParentsChildToTheSchoolSearch() throws Exception {
        // A parent with one child and no class, so the tab shows the no-child view with its
        // find-school button.
        final ClassGroupHost host = new ClassGroupHost().startParent("小明");
        MainActivity main = classTab(host);
        tapFindSchool(main);
        // Holds the intent caught inside the Callable. The start may follow a server round trip,
        // so nextStarted is polled rather than read once.
        final Intent[] opened = new Intent[1];
        assertTrue(ClassGroupHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                opened[0] = host.nextStarted();
                return opened[0] != null;
            }
        }));
        assertEquals(SearchSchoolActivity.class.getName(), opened[0].getComponent().getClassName());
        // The child's display name must arrive at the search screen under the mChildName extra.
        assertEquals("小明", opened[0].getStringExtra("mChildName"));
    }

    @Test
    @Config(application = ParentApplication.class)
    public void findSchoolWithoutChildAsksToAddOneFirst() throws Exception {
        // With no child named, startParent waits until the login has synced zero children (a null
        // list also counts as zero). The tap therefore meets the add-a-child prompt rather than
        // the school search.
        ClassGroupHost host = new ClassGroupHost().startParent(null);
        MainActivity main = classTab(host);
        tapFindSchool(main);
        // Idling lets the prompt show, so getLatestDialog returns it. Its positive button is
        // expected to lead to CreateChildActivity.
        ClassGroupHost.idle();
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ClassGroupHost.idle();
        assertEquals(CreateChildActivity.class.getName(), host.nextStarted().getComponent().getClassName());
    }

    @Test
    public void aTapOnTheClassTitleSwitchesTheTeachersClass() throws Exception {
        ClassGroupHost host = new ClassGroupHost().start();
        // The second class is added only after start has logged in, so the app learns of it only
        // through the login that switchesByTheTitle runs again.
        long second = StandInServer.add("school/class", "{\"className\":\"大二班\",\"schoolId\":1,\"teacherId\":" + host.userId + "}");
        switchesByTheTitle(host, "13800000021", second);
    }

    @Test
    @Config(application = ParentApplication.class)
    public void aTapOnTheClassTitleSwitchesTheParentsClass() throws Exception {
        ClassGroupHost host = new ClassGroupHost().startParentInClass();
        // The second class shares the first class's teacher, whose id startParentInClass kept in
        // teacherId.
        long second = StandInServer.add("school/class", "{\"className\":\"大二班\",\"schoolId\":1,\"teacherId\":" + host.teacherId + "}");
        // A second child of the same parent is placed in the second class. After logging in again
        // the parent should then have two classes, which switchesByTheTitle waits for.
        StandInServer.add("child", "{\"displayName\":\"小红\",\"fatherId\":" + host.userId + ",\"classId\":" + second + "}");
        switchesByTheTitle(host, "13800000022", second);
    }

    /** After 全部已读 in the class picker, one new line in the other class shows 1 by the class title. */
    @Test
    public void oneNewLineAfterMarkAllReadShowsOneByTheTitle() throws Exception {
        ClassGroupHost host = new ClassGroupHost().start();
        long second = StandInServer.add("school/class", "{\"className\":\"大二班\",\"schoolId\":1,\"teacherId\":" + host.userId + "}");
        long parent = StandInServer.addUser("13800000022", "abc123", "李妈妈", 1);
        // A format string for one chat line from a parent to the second class, with receiverId set
        // to that class's id. The %s takes the text and the %d takes the send time in
        // milliseconds.
        String line = "{\"contentType\":1,\"receiverType\":1,\"receiverId\":" + second + ",\"content\":\"%s\",\"sendTime\":%d,\"senderId\":"
                + parent + ",\"sender\":{\"userId\":" + parent + ",\"userName\":\"李妈妈\",\"userType\":1}}";
        // Two lines are stored before logging in again, so they arrive unread with the sync and
        // raise the badge by the title.
        StandInServer.add("chat", String.format(line, "老师好", System.currentTimeMillis()));
        StandInServer.add("chat", String.format(line, "明天见", System.currentTimeMillis()));
        // Logging in again pulls the new class and its lines. The tab is opened afterwards, and
        // the waits below cover any sync still in flight.
        host.binder.login("13800000021", "abc123", null, LoginType.USER_LOGIN, null, null);
        MainActivity main = classTab(host);
        final TextView title = (TextView) main.findViewById(R.id.mTitleField);
        // The badge is looked up in the title's own parent view, the view that holds the title.
        final TextView tip = (TextView) ((View) title.getParent()).findViewById(R.id.text_msg_tip);
        // Waits until the badge shows for the unread lines and the title has been laid out with a
        // height, before it is tapped.
        assertTrue(DiscoverHost.waitFor(() -> tip.isShown() && title.getHeight() > 0));
        AppRunner.tap(title);
        ClassGroupHost.idle();
        // The class picker opened by the title tap is the latest dialog, and its decor view is
        // searched by text for the 全部已读 entry.
        final View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(DiscoverHost.waitFor(() -> DiscoverHost.withText(dialog, "全部已读") != null && DiscoverHost.withText(dialog, "全部已读").getHeight() > 0));
        AppRunner.tap(DiscoverHost.withText(dialog, "全部已读"));
        // Marking all as read must hide the badge before the third line is added, so the later
        // count starts from zero.
        assertTrue(DiscoverHost.waitFor(() -> !tip.isShown()));
        // one new line to 大二班, brought by the sync of the next login
        StandInServer.add("chat", String.format(line, "下午好", System.currentTimeMillis()));
        // This login brings in only the new line. A badge of 1, not 3, shows that the two earlier
        // lines stayed read.
        host.binder.login("13800000021", "abc123", null, LoginType.USER_LOGIN, null, null);
        boolean one = DiscoverHost.waitFor(() -> tip.isShown() && "1".equals(tip.getText().toString()));
        // On failure, the message tells whether the badge showed some other number or was hidden.
        assertTrue(tip.isShown() ? "badge " + tip.getText() : "no badge", one);
    }

    /** Waits for the no-child view's 加入幼儿园 to show, and taps it. */
    private static void tapFindSchool(MainActivity main) throws Exception {
        // The find-school button belongs to the no-child view, which shows only once the login
        // data has reached the tab. It is therefore polled until it is shown and laid out with a
        // nonzero height.
        final View button = main.findViewById(R.id.btn_group_find_school);
        assertTrue(ClassGroupHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return button.isShown() && button.getHeight() > 0;
            }
        }));
        AppRunner.tap(button);
    }

    /** Logs in again (the second class joins the user's classes), taps the title 大一班 and picks 大二班 in 切换班级. */
    private static void switchesByTheTitle(ClassGroupHost host, String account, final long second) throws Exception {
        // Logging in again with the same account puts the class added after start into LoginDao's
        // class list. Waiting for exactly two classes confirms the sync before the tab opens.
        host.binder.login(account, "abc123", null, LoginType.USER_LOGIN, null, null);
        assertTrue(ClassGroupHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return LoginDao.getInstance().getClasses() != null && LoginDao.getInstance().getClasses().size() == 2;
            }
        }));
        MainActivity main = classTab(host);
        final TextView title = (TextView) main.findViewById(R.id.mTitleField);
        final ListView list = (ListView) main.findViewById(R.id.group_list);
        // The title must first read the starting class. The assertion message carries whatever
        // title text was seen when the wait gave up.
        assertTrue(title.getText().toString(), ClassGroupHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "大一班".equals(title.getText().toString()) && title.isShown() && title.getHeight() > 0;
            }
        }));
        AppRunner.tap(title);
        ClassGroupHost.idle();
        // The picker opened by the title tap is taken as an AlertDialog, and its rows are found by
        // their text inside its decor view.
        final AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(ClassGroupHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                TextView row = DiscoverHost.withText(picker.getWindow().getDecorView(), "大二班");
                return row != null && row.getHeight() > 0;
            }
        }));
        // The row is looked up again by text, since the row found during the wait is not kept
        // outside the Callable.
        AppRunner.tap(DiscoverHost.withText(picker.getWindow().getDecorView(), "大二班"));
        assertTrue(title.getText().toString(), ClassGroupHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // the class's own menus (the school's have no class) are those of 大二班
                ListAdapter menus = list.getAdapter();
                // ofSecond turns true once any menu belongs to the second class. ofOther turns
                // true for any menu with a positive class id of another class, so menus left over
                // from the first class keep the wait going.
                boolean ofSecond = false;
                boolean ofOther = false;
                for (int i = 0; menus != null && i < menus.getCount(); i++) {
                    Object item = menus.getItem(i);
                    // Rows that are not a GroupMenu count as -1, and like menus whose class id is
                    // 0 or less they set neither flag. For example, class ids {0, second} pass
                    // once the title reads 大二班, while {first, second} do not.
                    long of = item instanceof GroupMenu ? ((GroupMenu) item).getClassId() : -1;
                    ofSecond |= of == second;
                    ofOther |= of > 0 && of != second;
                }
                return "大二班".equals(title.getText().toString()) && ofSecond && !ofOther;
            }
        }));
    }
}
