/*
 * Exercises ClassMembersForTeacherActivity against records put into StandInServer before the
 * screen opens: join requests and a teacher invitation, all tied to the class through the host's
 * classId. Each test starts a fresh ClassGroupHost first, because the seeded records and the
 * intent both need its classId and app. The screen is then driven through taps on its rendered
 * rows. The checks read both the screen's lists and adapters and what StandInServer still holds
 * afterwards. Every check on the screen goes through ClassGroupHost.waitFor, whose false result
 * fails the surrounding assertTrue.
 */
package torvafen.android.activity.classgroup.classmember;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import com.torvafen.http.model.ClassChildMember;

import server.StandInServer;
import torvafen.android.activity.AppRunner;
import torvafen.android.activity.R;
import torvafen.android.activity.classgroup.ClassGroupHost;
import torvafen.android.libary.application.TeacherApplication;

/**
 * The teacher's class members, as the class tab opens them: of two parents asking to join, the
 * one approved brings the child into the class, the one rejected is gone from the requests.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TeacherApplication.class)
public class ClassMembersForTeacherActivityTest {

    @Test
    public void approvedParentJoinsAndRejectedOneIsDropped() throws Exception {
        // The host must start before anything is seeded, since every seeded record carries
        // host.classId.
        ClassGroupHost host = new ClassGroupHost().start();
        // The returned user ids become the userId of the two join requests below.
        long father = StandInServer.addUser("13800000031", "abc123", "小明爸爸", 1);
        long other = StandInServer.addUser("13800000032", "abc123", "小红妈妈", 1);
        // The child is linked to the first user through fatherId. The final checks expect
        // approving that user's request to put host.classId on this record.
        final long child = StandInServer.add("child", "{\"displayName\":\"小明\",\"fatherId\":" + father + "}");
        // This request is added first, and the test relies on it being drawn as row 0, with the
        // later one as row 1.
        StandInServer.add("class/join", "{\"classId\":" + host.classId + ",\"status\":\"apply\",\"userId\":" + father + "}");
        final long rejected = StandInServer.add("class/join",
                "{\"classId\":" + host.classId + ",\"status\":\"apply\",\"userId\":" + other + "}");

        final ClassMembersForTeacherActivity screen = ClassGroupHost.open(ClassMembersForTeacherActivity.class,
                new Intent(host.app, ClassMembersForTeacherActivity.class));
        // getChildCount counts rows laid out in the ListView, so this waits until both requests
        // are actually drawn, not merely loaded.
        assertTrue(ClassGroupHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return screen.applyingList.getChildCount() == 2;
            }
        }));
        // Rejects row 1, which by insertion order is the second user's request.
        AppRunner.tap(screen.applyingList.getChildAt(1).findViewById(R.id.audit_no_btn));
        assertTrue(ClassGroupHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return screen.applyingList.getChildCount() == 1;
            }
        }));
        // A rejected request is expected to be deleted from StandInServer outright, so get returns
        // null rather than a record with a changed status.
        assertNull(StandInServer.get(rejected));

        // After the rejection only the first user's request remains, now at row 0.
        AppRunner.tap(screen.applyingList.getChildAt(0).findViewById(R.id.audit_yes_btn));
        assertTrue(ClassGroupHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Both conditions are checked in one wait because approval moves the entry from
                // one list to the other. The applying side is read through its adapter, since an
                // empty list has no child rows to count.
                return screen.applyingAdapter.getCount() == 0 && screen.memberList.getChildCount() == 1;
            }
        }));
        // the approved member's row offers no 拒绝/同意
        assertFalse(screen.memberList.getChildAt(0).findViewById(R.id.audit_yes_btn).isShown());
        // Approval is checked on the server side too: the child's stored JSON now contains the
        // class id.
        assertTrue(StandInServer.get(child).contains("\"classId\":" + host.classId));
        // The member list shows the child's displayName, not the approving parent's name.
        assertEquals("小明", ((ClassChildMember) screen.adapter.getItem(0)).displayName);
    }

    /**
     * An invited parent is listed, a tap on the phone dials it; a cancelled invitation (a long press
     * on the row) is gone from the stand-in and the list.
     */
    @Test
    public void cancelledInvitationIsDropped() throws Exception {
        ClassGroupHost host = new ClassGroupHost().start();
        final long invite = StandInServer.add("teacher/invite", "{\"classId\":" + host.classId
                + ",\"inviteeUserName\":\"小刚妈妈\",\"inviteePhone\":\"13800000033\"}");
        final ClassMembersForTeacherActivity screen = ClassGroupHost.open(ClassMembersForTeacherActivity.class,
                new Intent(host.app, ClassMembersForTeacherActivity.class));
        // Waits for the single invitation row to be laid out before reading its views.
        assertTrue(ClassGroupHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return screen.inviteeList.getChildCount() == 1;
            }
        }));
        View row = screen.inviteeList.getChildAt(0);
        assertEquals("小刚妈妈", ((TextView) row.findViewById(R.id.user_name)).getText().toString());
        // A tap on the phone view is expected to start an activity. nextStarted then returns that
        // intent.
        AppRunner.tap(row.findViewById(R.id.user_phone));
        Intent dial = host.nextStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The dial URI is built from the invitation's inviteePhone with a tel: scheme.
        assertEquals("tel:13800000033", dial.getDataString());
        // the row a finger presses long holds the name and the phone
        View container = row.findViewById(R.id.container_view);
        // The long-press target must be visible and at least as tall as the name and phone
        // together, so that a press anywhere on those texts lands on it.
        assertTrue(container.isShown() && container.getHeight() >= row.findViewById(R.id.user_name).getHeight()
                + row.findViewById(R.id.user_phone).getHeight());
        container.performLongClick();
        // Idling lets the long press bring up its dialog before the dialog is searched.
        ClassGroupHost.idle();
        ArrayList<View> found = new ArrayList<View>();
        // The latest dialog's decor view is searched for the option by its visible text. get(0)
        // below fails with an index error if the option is missing.
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(found, "删除邀请", View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        // Cancelling is checked through the adapter count, because a ListView with no items has no
        // child rows to inspect.
        assertTrue(ClassGroupHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return screen.inviteeAdapter.getCount() == 0;
            }
        }));
        assertNull(StandInServer.get(invite));
    }
}
