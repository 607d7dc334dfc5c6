package torvafen.android.activity.classgroup.classmember;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.Callable;

import com.torvafen.http.model.ClassChildMember;

import server.StandInServer;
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
        ClassGroupHost host = new ClassGroupHost().start();
        long father = StandInServer.addUser("13800000031", "abc123", "小明爸爸", 1);
        long other = StandInServer.addUser("13800000032", "abc123", "小红妈妈", 1);
        final long child = StandInServer.add("child", "{\"displayName\":\"小明\",\"fatherId\":" + father + "}");
        StandInServer.add("class/join", "{\"classId\":" + host.classId + ",\"status\":\"apply\",\"userId\":" + father + "}");
        final long rejected = StandInServer.add("class/join",
                "{\"classId\":" + host.classId + ",\"status\":\"apply\",\"userId\":" + other + "}");

        final ClassMembersForTeacherActivity screen = ClassGroupHost.open(ClassMembersForTeacherActivity.class,
                new Intent(host.app, ClassMembersForTeacherActivity.class));
        assertTrue(ClassGroupHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return screen.applyingAdapter.getCount() == 2;
            }
        }));
        screen.applyingAdapter.getView(1, null, screen.applyingList).findViewById(R.id.audit_no_btn).performClick();
        assertTrue(ClassGroupHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return screen.applyingAdapter.getCount() == 1;
            }
        }));
        assertNull(StandInServer.get(rejected));

        screen.applyingAdapter.getView(0, null, screen.applyingList).findViewById(R.id.audit_yes_btn).performClick();
        assertTrue(ClassGroupHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return screen.applyingAdapter.getCount() == 0 && screen.adapter.getCount() == 1;
            }
        }));
        assertTrue(StandInServer.get(child).contains("\"classId\":" + host.classId));
        assertEquals("小明", ((ClassChildMember) screen.adapter.getItem(0)).displayName);
    }
}
