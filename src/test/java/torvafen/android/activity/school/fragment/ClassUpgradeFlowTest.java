/*
 * Drives the head's class-upgrade fragment end to end against StandInServer. In the first test the
 * host's class is upgraded through the edit screen and then appears in the finished list. In the
 * second, a status change on the server plus the service's upgrade message reloads the lists. Each
 * wait polls the fragment's adapters, since the lists fill from server calls after the screen
 * opens.
 */
package torvafen.android.activity.school.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.Callable;

import server.StandInServer;
import torvafen.android.activity.R;
import torvafen.android.activity.classgroup.ClassGroupHost;
import torvafen.android.activity.school.ClassUpgradeEditActivity;
import torvafen.android.activity.school.SchoolGraduateActivity;
import torvafen.android.libary.application.TeacherApplication;
import torvafen.android.libary.types.Msg;

/** The head's class upgrade, opened as the dashboard's 升班毕业 tile opens it, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TeacherApplication.class)
public class ClassUpgradeFlowTest {

    /**
     * Opens the graduate screen in master view, as the dashboard tile does, and returns the
     * upgrade fragment placed in mFrameContent; each call opens a new screen, so a second call
     * loads the lists afresh from the server.
     */
    private static ClassUpgradeFragment upgrade(ClassGroupHost host) throws Exception {
        SchoolGraduateActivity screen = ClassGroupHost.open(SchoolGraduateActivity.class,
                new Intent(host.app, SchoolGraduateActivity.class).putExtra("isMasterView", true));
        return (ClassUpgradeFragment) screen.getSupportFragmentManager().findFragmentById(R.id.mFrameContent);
    }

    @Test
    public void aClassIsUpgradedAndThenListedAsDone() throws Exception {
        ClassGroupHost host = new ClassGroupHost().start();
        final ClassUpgradeFragment fragment = upgrade(host);
        assertTrue(ClassGroupHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The host's one class starts out not yet upgraded.
                return fragment.unfinishedAdapter.getCount() == 1;
            }
        }));
        // The row view is built straight from the adapter and its confirm button clicked, which
        // starts the edit screen carrying the class's current name.
        fragment.unfinishedAdapter.getView(0, null, fragment.otherClassListView)
                .findViewById(R.id.item_classupgrade_confirm).performClick();
        Intent edit = host.nextStarted();
        assertEquals("大一班", edit.getStringExtra("mClassName"));
        ClassUpgradeEditActivity editor = ClassGroupHost.open(ClassUpgradeEditActivity.class, edit);
        ((EditText) editor.findViewById(R.id.mClassName)).setText("大二班");
        shadowOf(editor).clickMenuItem(2);
        assertTrue(ClassGroupHost.waitUntilFinishing(editor));
        // The new name has reached the server record of the host's class.
        assertTrue(StandInServer.get(host.classId).contains("\"className\":\"大二班\""));

        // A new fragment loads again and must now show the class as finished, with none left
        // unfinished.
        final ClassUpgradeFragment again = upgrade(host);
        assertTrue(ClassGroupHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return again.finishedAdapter.getCount() == 1 && again.unfinishedAdapter.getCount() == 0;
            }
        }));
    }

    @Test
    public void aReloadWithNoUpgradedClassLeftEmptiesTheDoneList() throws Exception {
        ClassGroupHost host = new ClassGroupHost().start();
        // Giving the class an old name and type before the fragment loads makes it count as
        // already upgraded, so the finished list starts with one entry.
        StandInServer.update(host.classId, "{\"oldClassName\":\"中一班\",\"oldClassType\":2}");
        final ClassUpgradeFragment fragment = upgrade(host);
        assertTrue(ClassGroupHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return fragment.finishedAdapter.getCount() == 1;
            }
        }));
        // the class graduates meanwhile; the service's upgrade message reloads the lists
        StandInServer.update(host.classId, "{\"classStatus\":2}");
        // The message goes out through the host's binder to open screens, and the wait then sees
        // the finished list emptied by the reload it triggers.
        host.binder.sendMsgToOtherActivity(Msg.BL.BL_UPGRADECLASS_NITIFY);
        assertTrue(ClassGroupHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return fragment.finishedAdapter.getCount() == 0;
            }
        }));
    }
}
