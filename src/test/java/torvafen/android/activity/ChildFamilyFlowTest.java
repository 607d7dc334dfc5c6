/*
 * Covers the child family screen and the interest editor against StandInServer. setUp stores two
 * parents, a child whose interesting field names one tag, and three interest tags, then logs the
 * father in. The main test goes from the home page to the family screen to the interest editor,
 * changes two tags, saves, and reopens the family screen to find only the new tag. The other tests
 * stop the server or ask for an unknown child, then check the loading dialog and the not-found
 * path. Every test reads public fields of the activities (childDetail, adapter, loadingDialog) to
 * tell when loading has finished.
 */
package torvafen.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.Callable;

import server.StandInServer;
import torvafen.android.activity.babyshow.BabyShowHomePageActivity;
import torvafen.android.libary.application.ParentApplication;
import torvafen.android.libary.types.Intents;

/**
 * A father opens his child's home page, then its family screen, which lists both parents as the
 * stand-in stores them, and edits the child's interests from the tags the stand-in keeps.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ParentApplication.class)
public class ChildFamilyFlowTest {

    private AppRunner runner;
    private long childId;

    @Before
    public void setUp() throws Exception {
        StandInServer.reset();
        runner = new AppRunner().start();
        long father = StandInServer.addUser("13800000011", "abc123", "王爸爸", 1);
        long mother = StandInServer.addUser("13800000012", "abc123", "王妈妈", 1);
        // interesting is a comma-ended list, so "画画," marks the first of the three tags as already
        // chosen. The save check below expects the same form, "足球,".
        childId = StandInServer.add("child", "{\"displayName\":\"王小宝\",\"gender\":1,\"interesting\":\"画画,\",\"fatherId\":"
                + father + ",\"motherId\":" + mother + "}");
        // Three tags give the editor's adapter a count of 3, which the tests wait for before
        // acting.
        for (String tag : new String[] {"画画", "唱歌", "足球"}) {
            StandInServer.add("child/interesting", "{\"name\":\"" + tag + "\"}");
        }
        Activity login = runner.open(Intents.getLoginIntent());
        ((EditText) login.findViewById(R.id.login_account)).setText("13800000011");
        ((EditText) login.findViewById(R.id.login_password)).setText("abc123");
        login.findViewById(R.id.login_button).performClick();
        assertNotNull(runner.nextStarted(10000));
    }

    @Test
    public void familyListsBothParentsAndEditedInterestsAreStoredAndShown() throws Exception {
        final Activity home = runner.open(BabyShowHomePageActivity.newIntent(runner.app, childId, "王小宝"));
        assertTrue(runner.waitFor(10000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The header view appears only after the home page has loaded the child, so its
                // presence serves as the load signal.
                return home.findViewById(R.id.header_child_capture) != null;
            }
        }));
        home.findViewById(R.id.header_child_capture).performClick();
        Intent toFamily = runner.nextStarted(10000);
        assertEquals(ChildFamilyActivity.class.getName(), toFamily.getComponent().getClassName());
        final ChildFamilyActivity family = (ChildFamilyActivity) runner.open(toFamily);
        assertTrue(runner.waitFor(10000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // childDetail is set once the detail response arrives, and the name views are
                // filled only after that.
                return family.childDetail != null;
            }
        }));
        assertEquals("王爸爸", family.fatherName.getText().toString());
        assertEquals("王妈妈", family.motherName.getText().toString());
        assertEquals(View.VISIBLE, family.familyLayout.getVisibility());
        AppRunner.tap(family.findViewById(R.id.mChildInfoLayout));
        Intent edit = runner.nextStarted(3000);
        assertEquals(CreateChildActivity.class.getName(), edit.getComponent().getClassName());
        // 0 is the default when the extra is missing, so a missing or wrong child id fails this
        // check.
        assertEquals(childId, edit.getLongExtra("mChildId", 0));
        AppRunner.tap(family.findViewById(R.id.mChildSchool));
        assertEquals(torvafen.android.activity.me.SearchSchoolActivity.class.getName(), runner.nextStarted(3000).getComponent().getClassName());


        // The interests row is scrolled into view before the tap.
        AppRunner.scrollTo(family.findViewById(R.id.mChildIntesLayout));
        AppRunner.tap(family.findViewById(R.id.mChildIntesLayout));
        final ChildInterestingActivity interests = (ChildInterestingActivity) runner.open(runner.nextStarted(10000));
        assertTrue(runner.waitFor(10000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return interests.adapter.getCount() == 3;
            }
        }));
        // Item 0 starts out selected because the stored interesting field already names it.
        assertTrue(interests.adapter.items.get(0).selected);
        // the father takes 画画 off and picks 足球
        interests.adapter.getView(0, null, interests.interestingGrid).findViewById(R.id.text_field).performClick();
        interests.adapter.getView(2, null, interests.interestingGrid).findViewById(R.id.text_field).performClick();
        // Menu item 1 is the save action, which sends the update.
        shadowOf(interests).clickMenuItem(1);
        assertTrue(runner.waitFor(10000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waits on the stored child record rather than the screen, which proves the update
                // reached the server.
                return StandInServer.get(childId).contains("\"interesting\":\"足球,\"");
            }
        }));
        assertTrue(runner.waitFor(10000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return interests.isFinishing();
            }
        }));
        assertEquals(interests.getString(R.string.update_child_interes_succeed), AppRunner.latestToast());

        // Reopening with the same intent loads the child again, so a one-item interest adapter
        // shows the stored value and not the editor's state.
        final ChildFamilyActivity again = (ChildFamilyActivity) runner.open(toFamily);
        assertTrue(runner.waitFor(10000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return again.interestAdapter.getCount() == 1;
            }
        }));
        assertEquals("足球", again.interestAdapter.items.get(0).text);
    }

    /** With the server out of reach the child's detail can't load, and the loading dialog goes away. */
    @Test
    public void failedDetailLoadTakesTheLoadingDialogAway() throws Exception {
        // Stopping the server before the screen opens makes the detail request fail.
        StandInServer.stop();
        final ChildFamilyActivity family = (ChildFamilyActivity) runner.open(
                new Intent(runner.app, ChildFamilyActivity.class).putExtra("mChildId", childId));
        assertTrue(runner.waitFor(10000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // A null progressDialog is the sign that the dialog was taken down.
                return family.loadingDialog.progressDialog == null;
            }
        }));
    }

    /** Saving a child's interests while the server is out of reach takes the loading dialog away. */
    @Test
    public void failedInterestSaveTakesTheLoadingDialogAway() throws Exception {
        final ChildInterestingActivity interests = (ChildInterestingActivity) runner.open(
                new Intent(runner.app, ChildInterestingActivity.class).putExtra("mUpdatedChildId", childId));
        assertTrue(runner.waitFor(10000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return interests.adapter.getCount() == 3;
            }
        }));
        StandInServer.stop();
        shadowOf(interests).clickMenuItem(1);
        // Checked right after the click, before the failed request returns, to show the dialog
        // really did go up.
        assertNotNull(interests.loadingDialog.progressDialog);
        assertTrue(runner.waitFor(10000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return interests.loadingDialog.progressDialog == null;
            }
        }));
    }

    /** A child that no record holds gets the not-found toast and its page closes, without a crash. */
    @Test
    public void unknownChildPageShowsNotFoundAndCloses() throws Exception {
        // 987654 is an id that no record was added under.
        final Activity home = runner.open(BabyShowHomePageActivity.newIntent(runner.app, 987654, "无此宝宝"));
        assertTrue(runner.waitFor(10000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Either state counts, because the page may already be destroyed by the time the
                // poll runs.
                return home.isFinishing() || home.isDestroyed();
            }
        }));
        assertEquals(home.getString(R.string.bs_home_toast_not_found), AppRunner.latestToast());
    }
}
