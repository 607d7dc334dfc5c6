/*
 * Logs a teacher in as head of school 1 against StandInServer and waits for
 * SchoolMasterDashboardFragment's tile grid inside MainActivity. The tests then follow the tiles
 * into attendance, the school card, class management, graduation and the member pickers. The
 * helpers build on each other: dashboard() starts the host and sets the head flags,
 * dashboard(account) logs in and polls for a filled grid, tap() clicks a tile by title and returns
 * the intent it started, and management(), choose(), classActions() and inputMember() drive the
 * management screen and its dialogs. Child screens started for a result have their results handed
 * back by hand with receiveResult, and each test waits on asynchronous server work by polling.
 */
package torvafen.android.activity.school;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.torvafen.http.model.SchoolClassModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import server.StandInServer;
import torvafen.android.activity.AppRunner;
import torvafen.android.activity.MainActivity;
import torvafen.android.activity.R;
import torvafen.android.activity.classgroup.ClassGroupHost;
import torvafen.android.activity.classgroup.attendance.AttendanceEntranceActivity;
import torvafen.android.activity.school.adapter.GraduatedClassAdapter;
import torvafen.android.adapter.MasterDashAdapter;
import torvafen.android.db.dao.LoginDao;
import torvafen.android.db.po.login.LoginType;
import torvafen.android.fragment.SchoolMasterDashboardFragment;
import torvafen.android.helper.ContactReaderTest;
import torvafen.android.libary.application.TeacherApplication;
import torvafen.android.libary.view.ActionListDialog;

/**
 * The head of a school on the main screen's dashboard tab, and the school screens its tiles open,
 * against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TeacherApplication.class)
public class SchoolMasterDashboardTest {

    /**
     * Set either by dashboard() or at the start of a test. The helpers read host.binder, host.app
     * and host.nextStarted(), so host must be set before they are called.
     */
    private ClassGroupHost host;

    /** Logs in the host's teacher as the head of school 1 and returns the dashboard's grid. */
    private GridView dashboard() throws Exception {
        // Each call starts a new host, so dashboard() is called once per test; calling it again
        // would replace the host that the other helpers use.
        host = new ClassGroupHost().start();
        // The flags are written before login, so the profile fetched at login already carries head
        // status and school 1.
        StandInServer.update(host.userId, "{\"schoolMaster\":true,\"schoolId\":1}");
        return dashboard("13800000021");
    }

    /** Logs in that account (a head) and returns the dashboard's grid. */
    private GridView dashboard(String account) throws Exception {
        // Login finishes later on its own, so the poll below waits until LoginDao's stored profile
        // says the user is head.
        host.binder.login(account, "abc123", null, LoginType.USER_LOGIN, null, null);
        assertTrue(ClassGroupHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return LoginDao.getInstance().getUserProfile().isSchoolMaster();
            }
        }));
        // MainActivity picks its dashboard tab from the stored profile, which is why it is opened
        // only after the head flag is in place.
        final MainActivity main = ClassGroupHost.open(MainActivity.class, new Intent(host.app, MainActivity.class));
        // A one-element array lets the anonymous Callable hand the grid it found back to this
        // method.
        final GridView[] grid = new GridView[1];
        assertTrue(ClassGroupHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The fragment may be added or given its view late, so every poll scans all
                // fragments again. The last SchoolMasterDashboardFragment that has a view wins.
                for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                    if (f instanceof SchoolMasterDashboardFragment && f.getView() != null) {
                        grid[0] = (GridView) f.getView().findViewById(R.id.mFunctionsGrid);
                    }
                }
                // A grid with an adapter but no items is still loading tiles, so polling goes on
                // until at least one tile exists.
                return grid[0] != null && grid[0].getAdapter() != null && grid[0].getAdapter().getCount() > 0;
            }
        }));
        return grid[0];
    }

    /** Taps the dashboard's tile of that label and returns the screen it starts. */
    private Intent tap(GridView grid, String label) {
        ListAdapter adapter = grid.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Tiles are matched by the DashItem title held in the adapter, not by text on screen.
            // The first match is clicked and the loop ends there.
            if (label.equals(((MasterDashAdapter.DashItem) adapter.getItem(i)).title)) {
                // Building the row through getView with no recycled view and clicking it runs the
                // row's own click listener. The test relies on that click to start a screen,
                // without the tile having to be laid out in the grid.
                adapter.getView(i, null, grid).performClick();
                return host.nextStarted();
            }
        }
        // A missing label fails the test at once instead of returning a null intent.
        throw new AssertionError("no tile " + label);
    }

    /** Opens school management from the dashboard and waits for the school's classes (that many). */
    private SchoolManagementActivity management(GridView grid, final int classes) throws Exception {
        // Each call taps the tile again and opens a new screen, so calling it later reopens
        // management and reads the data again from the server.
        final SchoolManagementActivity screen = ClassGroupHost.open(SchoolManagementActivity.class, tap(grid, "班级管理"));
        assertTrue(ClassGroupHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The size must equal the expected count exactly. A null or shorter list means the
                // load or an addition has not arrived yet.
                return screen.classAdapter.classes != null && screen.classAdapter.classes.size() == classes;
            }
        }));
        return screen;
    }

    /** Taps the row of that index in the choice list the app shows last. */
    private static void choose(int index) {
        ((ActionListDialog) ShadowDialog.getLatestDialog()).select(index);
        // Runs the main-looper work that the selection posted, so the next dialog or started
        // activity exists before the caller goes on.
        ClassGroupHost.idle();
    }

    /** Taps the "+" of the class of that name (add a teacher, edit, delete). */
    private static void classActions(SchoolManagementActivity screen, String className) {
        // Every class with that name gets its button clicked; in these tests the class names are
        // unique.
        for (int i = 0; i < screen.classAdapter.classes.size(); i++) {
            if (className.equals(screen.classAdapter.classes.get(i).className)) {
                // The group row is built straight from the adapter, so the class does not need to
                // be laid out on screen for its button to be clicked.
                screen.classAdapter.getGroupView(i, false, null, screen.classList).findViewById(R.id.mAddTeacher).performClick();
            }
        }
    }

    /** Types a name and phone into the member screen that school management started, and hands the result back. */
    private static void inputMember(SchoolManagementActivity screen, String name, String phone) {
        // Takes the member screen that the preceding choices started for a result, so this must
        // follow the choose() calls that open it.
        ShadowActivity.IntentForResult input = shadowOf(screen).getNextStartedActivityForResult();
        InputMemberActivity member = ClassGroupHost.open(InputMemberActivity.class, input.intent);
        ((EditText) member.findViewById(R.id.mTeacherName)).setText(name);
        ((EditText) member.findViewById(R.id.mPhoneNumber)).setText(phone);
        // Menu item 2 submits the member form.
        shadowOf(member).clickMenuItem(2);
        // Both the result code and the result intent go back, since the management screen reads
        // the name and phone from the intent.
        shadowOf(screen).receiveResult(input.intent, shadowOf(member).getResultCode(), shadowOf(member).getResultIntent());
    }

    @Test
    public void theHeadsDashboardOpensTheSchoolScreens() throws Exception {
        GridView grid = dashboard();
        // Tiles whose screens are not imported here are checked by class-name string; attendance
        // uses the generated SchoolAttendanceMainActivity_ class.
        assertEquals(SchoolAttendanceMainActivity_.class.getName(), tap(grid, "学生考勤").getComponent().getClassName());
        assertEquals("torvafen.android.activity.teacherattendance.CheckAttendanceMainActivity",
                tap(grid, "老师考勤").getComponent().getClassName());
        assertEquals("torvafen.android.activity.healthscore.HealthScoreMainActivity",
                tap(grid, "健康").getComponent().getClassName());
        Intent card = tap(grid, "园区官网");
        assertEquals(SchoolCardActivity.class.getName(), card.getComponent().getClassName());
        // The card intent must carry school 1 from the profile; a missing extra reads as 0 and
        // fails.
        assertEquals(1L, card.getLongExtra("mSchoolId", 0));
        // Both extras default to false here, so these assertions fail if the tile leaves them out.
        assertTrue(tap(grid, "班级管理").getBooleanExtra("finishWhenEnd", false));
        assertTrue(tap(grid, "升班毕业").getBooleanExtra("isMasterView", false));
    }

    @Test
    public void aClassNamedAcrossARotationIsAdded() throws Exception {
        GridView grid = dashboard();
        // Built through an ActivityController instead of ClassGroupHost.open, so the test can
        // recreate the activity later.
        final ActivityController<SchoolManagementActivity> screen = Robolectric.buildActivity(SchoolManagementActivity.class,
                tap(grid, "班级管理")).setup();
        assertTrue(ClassGroupHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return screen.get().classAdapter.classes != null;
            }
        }));
        // Row 3 of the add-class list is chosen; the last test shows that row creates a class with
        // classType 4.
        screen.get().findViewById(R.id.mMasterAddClassButton).performClick();
        choose(3);
        // as on a device, the screen that rotates away keeps its service link when it unbinds
        shadowOf(host.app).setUnbindServiceCallsOnServiceDisconnected(false);
        // recreate tears the activity down and builds a new one, as a rotation does. The name
        // dialog is then looked up by its fragment tag in the new instance, so the test passes
        // only if that dialog survives.
        screen.recreate();
        ClassGroupHost.idle();
        AlertDialog name = (AlertDialog) ((DialogFragment) screen.get().getFragmentManager().findFragmentByTag("dialog_input")).getDialog();
        ((EditText) name.findViewById(R.id.input_dialog_text)).setText("大二班");
        // The name is confirmed in the rebuilt activity, which must still know the class type
        // chosen before the rotation.
        name.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(ClassGroupHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The addition goes through the server asynchronously, so the test polls for the
                // success toast.
                return "添加班级成功".equals(ClassGroupHost.latestToast());
            }
        }));
        // A freshly opened management screen must list two classes: the host's 大一班 and the newly
        // added one.
        management(grid, 2);
    }

    /** 健康's number and two badges (健康, 娃娃秀) leave every tile one height, so all 13 are laid out; 娃娃秀 is scrolled to and tapped. */
    @Test
    public void everyTileOfTheHeadsDashboardIsLaidOut() throws Exception {
        host = new ClassGroupHost().start();
        StandInServer.update(host.userId, "{\"schoolMaster\":true,\"schoolId\":1}");
        // The homepage statuses are seeded before login, so the dashboard's first load already
        // carries the number and the two badges the method comment names.
        StandInServer.add("school/homepage", "{\"schoolId\":1,\"itemStatuses\":[{\"item\":9,\"value\":25,\"status\":2},{\"item\":11,\"status\":3}]}");
        GridView grid = dashboard("13800000021");
        // getChildCount counts only laid-out children, so 13 means every tile got a view without
        // any scrolling.
        assertEquals(13, grid.getChildCount());
        int badges = 0;
        for (int i = 0; i < 13; i++) {
            // Every tile's height must be positive and equal to the first tile's, which catches a
            // badge or number line that stretches its tile.
            assertTrue(grid.getChildAt(i).getHeight() > 0 && grid.getChildAt(i).getHeight() == grid.getChildAt(0).getHeight());
            badges += grid.getChildAt(i).findViewById(R.id.mNewTip).isShown() ? 1 : 0;
        }
        // Exactly two mNewTip views are shown among the 13 tiles.
        assertEquals(2, badges);
        // Index 12 is the last tile, 娃娃秀, which is scrolled into view before the tap.
        AppRunner.scrollTo(grid.getChildAt(12));
        AppRunner.tap(grid.getChildAt(12));
        assertEquals("torvafen.android.activity.babyshow.TeacherBabyShowActivity", host.nextStarted().getComponent().getClassName());
    }

    @Test
    public void schoolAttendanceCountsTheChildrenCheckedInToday() throws Exception {
        // The tap only records the intent. The children and the check-in are added afterward, and
        // the screen reads them when it opens.
        Intent attendance = tap(dashboard(), "学生考勤");
        // StandInServer.add returns the new record's id, which is used so the check-in below names
        // 小明.
        long in = StandInServer.add("child", "{\"displayName\":\"小明\",\"classId\":" + host.classId + "}");
        StandInServer.add("child", "{\"displayName\":\"小红\",\"classId\":" + host.classId + "}");
        // The check time is now, so it counts as today. 小红 gets no check, which gives one checked
        // in and one not.
        StandInServer.add("child/check", "{\"classId\":" + host.classId + ",\"childId\":" + in
                + ",\"type\":\"YES\",\"checkTime\":" + System.currentTimeMillis() + "}");
        final SchoolAttendanceMainActivity_ screen = ClassGroupHost.open(SchoolAttendanceMainActivity_.class, attendance);
        assertTrue(ClassGroupHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // One section for the school's single class means the attendance data has loaded.
                return screen.adapter.getSectionCount() == 1;
            }
        }));
        // The subtitle counts 小明 as checked in and 小红 as not, so it reads 1 and 1.
        assertEquals("已签到1人 未签到1人", String.valueOf(screen.getActionBar().getSubtitle()));
        // the class's row opens its roll call, read-only
        torvafen.android.activity.AppRunner.tap(screen.findViewById(R.id.mContainerLayout));
        Intent roll = host.nextStarted();
        assertEquals(AttendanceEntranceActivity.class.getName(), roll.getComponent().getClassName());
        // disableEdit defaults to false here, so the roll call must be opened with it set to true.
        assertTrue(roll.getBooleanExtra("disableEdit", false));
    }

    @Test
    public void theHeadEditsTheSchoolCardsDescription() throws Exception {
        final SchoolCardActivity card = ClassGroupHost.open(SchoolCardActivity.class, tap(dashboard(), "园区官网"));
        final View edit = card.findViewById(R.id.mEditSchoolInfoButton);
        assertTrue(ClassGroupHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Both the edit button and mSchoolNoEdit must become visible; the poll waits for
                // the card to finish loading for a head.
                return edit.getVisibility() == View.VISIBLE && card.findViewById(R.id.mSchoolNoEdit).getVisibility() == View.VISIBLE;
            }
        }));
        // The join buttons sit in their container, which the head of the school doesn't see.
        assertFalse(card.findViewById(R.id.mJoinSchoolBtn).isShown());
        // The edit button starts CommonSchoolEditActivity for a result, and that intent is taken
        // next.
        edit.performClick();
        Intent editing = shadowOf(card).getNextStartedActivityForResult().intent;
        CommonSchoolEditActivity editor = ClassGroupHost.open(CommonSchoolEditActivity.class, editing);
        ((EditText) editor.findViewById(R.id.mSchoolEditContent)).setText("我们的幼儿园");
        // Menu item 1 saves the new description.
        shadowOf(editor).clickMenuItem(1);
        assertTrue(ClassGroupHost.waitUntilFinishing(editor));
        // Only the result code is returned; the card then reloads the school and shows the
        // description.
        shadowOf(card).receiveResult(editing, shadowOf(editor).getResultCode(), null);
        final TextView description = (TextView) card.findViewById(R.id.mExpandableTextView);
        assertTrue(ClassGroupHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The description view becomes visible once the reload brings back non-empty text.
                return description.getVisibility() == View.VISIBLE;
            }
        }));
    }

    @Test
    public void schoolManagementListsTheSchoolsClassesTeachersAndHead() throws Exception {
        Intent management = tap(dashboard(), "班级管理");
        final SchoolManagementActivity screen = ClassGroupHost.open(SchoolManagementActivity.class, management);
        assertTrue(ClassGroupHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return screen.classAdapter.classes != null && screen.classAdapter.classes.size() == 1;
            }
        }));
        // 大一班 and its teacher 王老师 come from the host's setup, and the first head listed is the
        // host's own user.
        assertEquals("大一班", screen.classAdapter.classes.get(0).className);
        assertEquals("王老师", screen.classAdapter.classes.get(0).teachers.get(0).userName);
        assertEquals(host.userId, screen.masterAdapter.items.get(0).userId);
    }

    @Test
    public void theHeadAddsATeacherToTheClassAndASecondHead() throws Exception {
        GridView grid = dashboard();
        final SchoolManagementActivity screen = management(grid, 1);
        classActions(screen, "大一班");
        // Two choose(0) calls in a row: the first picks from the class's action list, the second
        // from the list that choice opens, which leads to the member input screen.
        choose(0);
        choose(0);
        inputMember(screen, "李老师", "13800000024");
        // The head-add button opens its own list, whose row 0 likewise leads to member input.
        screen.findViewById(R.id.mMasterAddButton).performClick();
        choose(0);
        inputMember(screen, "张园长", "13800000025");
        assertTrue(ClassGroupHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Both additions are waited for on this screen before management is opened again.
                return screen.classAdapter.classes.get(0).teachers.size() == 2 && screen.masterAdapter.items.size() == 2;
            }
        }));
        // Opened again, the screen reads both from the school's members.
        SchoolManagementActivity again = management(grid, 1);
        // New members are listed after the existing ones, so each appears at index 1.
        assertEquals("李老师", again.classAdapter.classes.get(0).teachers.get(1).userName);
        assertEquals("张园长", again.masterAdapter.items.get(1).userName);
    }

    /** 从老师列表添加: the school's teachers are offered, its heads left out; the teacher picked joins the class. */
    @Test
    public void theHeadAddsATeacherFromTheSchoolsTeachers() throws Exception {
        GridView grid = dashboard();
        // addUser's returned id goes straight to update, which attaches the user to school 1. The
        // second user is also made a head.
        StandInServer.update(StandInServer.addUser("13800000024", "abc123", "李老师", 2), "{\"schoolId\":1}");
        StandInServer.update(StandInServer.addUser("13800000025", "abc123", "张园长", 2), "{\"schoolId\":1,\"schoolMaster\":true}");
        final SchoolManagementActivity screen = management(grid, 1);
        classActions(screen, "大一班");
        choose(0);
        // Row 2 of the second list opens SelectPhoneContactActivity with the school's teachers
        // instead of the member form.
        choose(2);
        ShadowActivity.IntentForResult picking = shadowOf(screen).getNextStartedActivityForResult();
        SelectPhoneContactActivity teachers = ClassGroupHost.open(SelectPhoneContactActivity.class, picking.intent);
        final ListView rows = (ListView) teachers.findViewById(R.id.mDataList);
        assertTrue(ClassGroupHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The list gets no layout pass on its own here, so each poll measures it and lays
                // it out at 480 by 800 to create its row views.
                rows.measure(0, 0);
                rows.layout(0, 0, 480, 800);
                // A single row is expected, 李老师; per the method comment heads are left out, and
                // both 张园长 and the logged-in head are heads.
                return rows.getChildCount() == 1;
            }
        }));
        assertEquals("李老师", ((TextView) rows.getChildAt(0).findViewById(R.id.mPersonName)).getText().toString());
        AppRunner.tap(rows.getChildAt(0));
        // Menu item 2 confirms the picked teacher, and the result intent carries the choice back.
        shadowOf(teachers).clickMenuItem(2);
        shadowOf(screen).receiveResult(picking.intent, shadowOf(teachers).getResultCode(), shadowOf(teachers).getResultIntent());
        assertTrue(ClassGroupHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return screen.classAdapter.classes.get(0).teachers.size() == 2;
            }
        }));
        assertEquals("李老师", screen.classAdapter.classes.get(0).teachers.get(1).userName);
    }

    /** 从老师列表添加 for a head who teaches no class: the teachers of the school's class are offered. */
    @Test
    public void aHeadWithoutAClassIsOfferedTheSchoolsTeachers() throws Exception {
        // The host's own teacher gets no head flag in this test; only 张园长 is a head, and the login
        // uses that account.
        host = new ClassGroupHost().start();
        StandInServer.update(StandInServer.addUser("13800000024", "abc123", "李老师", 2), "{\"schoolId\":1}");
        StandInServer.update(StandInServer.addUser("13800000025", "abc123", "张园长", 2), "{\"schoolId\":1,\"schoolMaster\":true}");
        // dashboard(account) is called directly because dashboard() would start a second host and
        // flag its teacher as head.
        final SchoolManagementActivity screen = management(dashboard("13800000025"), 1);
        classActions(screen, "大一班");
        choose(0);
        choose(2);
        SelectPhoneContactActivity teachers = ClassGroupHost.open(SelectPhoneContactActivity.class,
                shadowOf(screen).getNextStartedActivityForResult().intent);
        final ListView rows = (ListView) teachers.findViewById(R.id.mDataList);
        assertTrue(ClassGroupHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                rows.measure(0, 0);
                rows.layout(0, 0, 480, 800);
                // Two rows are expected: 李老师 and the host's 王老师, who is not a head here, listed in
                // that order.
                return rows.getChildCount() == 2;
            }
        }));
        assertEquals("李老师 王老师", ((TextView) rows.getChildAt(0).findViewById(R.id.mPersonName)).getText() + " "
                + ((TextView) rows.getChildAt(1).findViewById(R.id.mPersonName)).getText());
    }

    @Test
    public void theHeadPicksASecondHeadFromThePhoneBooksRows() throws Exception {
        // Registers ContactReaderTest.PhoneBook under the contacts authority, so the picker's
        // phone-book rows come from that provider.
        Robolectric.setupContentProvider(ContactReaderTest.PhoneBook.class, ContactsContract.AUTHORITY);
        SchoolManagementActivity screen = management(dashboard(), 1);
        AppRunner.tap(screen.findViewById(R.id.mMasterAddButton));
        // Row 1 of the head-add list opens the phone-book picker instead of member input.
        choose(1);
        SelectPhoneContactActivity picker = ClassGroupHost.open(SelectPhoneContactActivity.class,
                shadowOf(screen).getNextStartedActivityForResult().intent);
        final ListView list = (ListView) picker.findViewById(R.id.mDataList);
        assertTrue(ClassGroupHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The test also waits for the second row to have a height, so the list is laid out
                // and not just filled.
                return list.getChildCount() == 2 && list.getChildAt(1).getHeight() > 0;
            }
        }));
        AppRunner.tap(list.getChildAt(0));
        ClassGroupHost.idle();
        // Tapping a row toggles its mCheckBox, and the idle above lets the change land.
        assertTrue(((CheckBox) list.getChildAt(0).findViewById(R.id.mCheckBox)).isChecked());
        // the search field shows its clear icon once a name is typed, and a tap on it empties it
        EditText search = picker.clearEditText;
        search.requestFocus();
        // Typing gives the field text, and the assertion below needs its right compound drawable,
        // the clear icon, to be present.
        search.setText("张");
        Drawable icon = search.getCompoundDrawables()[2];
        assertNotNull(icon);
        // The touch lands at the center of the icon, which sits just inside the right padding. For
        // example, width 200, padding 10 and icon width 40 give x = 200 - 10 - 20 = 170, with y at
        // half the height.
        float x = search.getWidth() - search.getPaddingRight() - icon.getIntrinsicWidth() / 2f, y = search.getHeight() / 2f;
        // A down followed by an up at the same point, with the field focused, is the tap that
        // clears it.
        search.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        search.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        assertEquals("", search.getText().toString());
    }

    @Test
    public void aClassGraduatedInItsEditShowsAmongTheGraduatedClasses() throws Exception {
        GridView grid = dashboard();
        // A class with classType 2 is added straight on the server before management opens, so two
        // classes are expected.
        StandInServer.add("school/class", "{\"className\":\"小一班\",\"schoolId\":1,\"classType\":2}");
        final SchoolManagementActivity screen = management(grid, 2);
        classActions(screen, "大一班");
        // Row 1 of the class's action list opens EditClassInfoActivity for a result.
        choose(1);
        ShadowActivity.IntentForResult edit = shadowOf(screen).getNextStartedActivityForResult();
        EditClassInfoActivity editor = ClassGroupHost.open(EditClassInfoActivity.class, edit.intent);
        editor.findViewById(R.id.mClassState).performClick();
        // Row 1 of the state choice list is picked; the poll below then finds a class whose status
        // is 2.
        choose(1);
        shadowOf(editor).clickMenuItem(2);
        // RESULT_OK is passed explicitly, with the editor's result intent, so the management
        // screen applies the edit.
        shadowOf(screen).receiveResult(edit.intent, Activity.RESULT_OK, shadowOf(editor).getResultIntent());
        assertTrue(ClassGroupHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (SchoolClassModel model : screen.classAdapter.classes) {
                    // The poll ends once any class in the refreshed list has status 2.
                    if (model.status == 2) {
                        return true;
                    }
                }
                return false;
            }
        }));

        SchoolGraduateActivity graduate = ClassGroupHost.open(SchoolGraduateActivity.class, tap(grid, "升班毕业"));
        // Switches the graduation screen to its graduated segment, and the idle lets the fragment
        // in mFrameContent replace its view.
        graduate.findViewById(SchoolGraduateActivity.SEGMENT_GRADUATED).performClick();
        ClassGroupHost.idle();
        final ExpandableListView graduated = (ExpandableListView) graduate.getSupportFragmentManager()
                .findFragmentById(R.id.mFrameContent).getView().findViewById(R.id.mExpandableListView);
        assertTrue(ClassGroupHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                ExpandableListAdapter classes = graduated.getExpandableListAdapter();
                // Only 大一班 was graduated, so exactly one group is expected, and it must be that
                // class.
                return classes.getGroupCount() == 1
                        && "大一班".equals(((GraduatedClassAdapter.GraduatedGroup) classes.getGroup(0)).classInfo.className);
            }
        }));
        // the class's 班级孩子 row lists its children
        graduated.expandGroup(0);
        ClassGroupHost.idle();
        torvafen.android.activity.AppRunner.tap(graduated.findViewById(R.id.mChildContainer));
        Intent members = host.nextStarted();
        assertEquals(GraduatedMembersActivity.class.getName(), members.getComponent().getClassName());
        // mTeacherOrChild defaults to true here, so the children's list must be opened with it set
        // to false.
        assertFalse(members.getBooleanExtra("mTeacherOrChild", true));
    }

    @Test
    public void twoNewClassesShowTheirTypesAndCountOnceTheScreenOpensAgain() throws Exception {
        GridView grid = dashboard();
        final SchoolManagementActivity screen = management(grid, 1);
        // Each pair holds the add-class list row to choose and the name to type.
        String[][] added = {{"3", "大二班"}, {"1", "小二班"}};
        for (int i = 0; i < added.length; i++) {
            screen.findViewById(R.id.mMasterAddClassButton).performClick();
            choose(Integer.parseInt(added[i][0]));
            AlertDialog name = (AlertDialog) ShadowDialog.getLatestDialog();
            ((EditText) name.findViewById(R.id.input_dialog_text)).setText(added[i][1]);
            name.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // After the i-th addition the list holds the one seeded class plus i + 1 new ones, for
            // example 2 after the first.
            final int count = i + 2;
            assertTrue(ClassGroupHost.waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return screen.classAdapter.classes.size() == count;
                }
            }));
        }
        SchoolManagementActivity again = management(grid, 3);
        // The summary counts all three classes once the screen is opened again.
        assertEquals("3个班级", ((TextView) again.findViewById(R.id.summaryText)).getText().toString());
        for (SchoolClassModel model : again.classAdapter.classes) {
            if (!model.className.equals("大一班")) {
                // The 大二班 pair chose row 3 and must read classType 4; 小二班 chose row 1 and must
                // read classType 2.
                assertEquals(model.className.equals("大二班") ? 4 : 2, model.classType);
            }
        }
    }
}
