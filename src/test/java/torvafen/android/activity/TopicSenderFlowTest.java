/*
 * Exercises TopicSenderActivity, the topic post screen, as a parent under Robolectric against
 * StandInServer. setUp resets the server, logs the parent in through the login screen and adds one
 * joined group. That group's id, groupId, is the base from which postTitled searches upward for a
 * stored post. openSender fills the form for that group and publishes it. The second test instead
 * picks a group with the picker behind the group row and hands the picker's result back to the
 * sender.
 */
package torvafen.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;


import server.StandInServer;
import torvafen.android.activity.discover.DiscoverHost;
import torvafen.android.activity.discover.TopicSenderActivity;
import torvafen.android.libary.application.ParentApplication;

/**
 * Writing a topic post (discover), logged in through the app's own login screen, against the
 * server stand-in: a post without a title is refused, a group picked from the group row gets the
 * post (the post written from the discover tab is discover.TopicFlowTest's).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ParentApplication.class)
public class TopicSenderFlowTest {

    private AppRunner runner;
    private long groupId;

    @Before
    public void setUp() throws Exception {
        StandInServer.reset();
        runner = new AppRunner().start();
        StandInServer.addUser("13800000004", "abc123", "赵妈妈", 1);
        Activity login = runner.open(torvafen.android.libary.types.Intents.getLoginIntent());
        ((EditText) login.findViewById(R.id.login_account)).setText("13800000004");
        ((EditText) login.findViewById(R.id.login_password)).setText("abc123");
        login.findViewById(R.id.login_button).performClick();
        // A started screen after the login tap is what the tests take as a successful login.
        assertNotNull(runner.nextStarted(10000));
        // The group is added after login. Its id is the starting point for postTitled's search.
        groupId = StandInServer.add("topic/menu", "{\"name\":\"育儿经验\",\"joined\":true,\"showType\":1}");
    }

    private Activity openSender(String title, String content) throws Exception {
        Activity sender = runner.open(new Intent(runner.app, TopicSenderActivity.class)
                .putExtra("topicGroupId", groupId).putExtra("topicGroupName", "育儿经验"));
        ((EditText) sender.findViewById(R.id.mTitleField)).setText(title);
        ((EditText) sender.findViewById(R.id.mContentField)).setText(content);
        // Menu item id 2 is the publish action in these tests, so the title and content must be
        // set before it is selected.
        sender.onOptionsItemSelected(new RoboMenuItem(2));
        return sender;
    }

    /** The stored post with that title, among the records made after the group, or null. */
    private String postTitled(String title) {
        // Only ids groupId+1 through groupId+49 are read. A post stored outside that range, or one
        // whose JSON spaces the title key differently, is not found.
        for (long id = groupId + 1; id < groupId + 50; id++) {
            String record = StandInServer.get(id);
            if (record != null && record.contains("\"title\":\"" + title + "\"")) {
                return record;
            }
        }
        return null;
    }

    @Test
    public void postWithoutTitleIsRefusedAndNothingIsSent() throws Exception {
        // A title of only spaces counts as no title. The screen shows the missing-title toast and
        // stays open.
        Activity sender = openSender("  ", "只有内容");
        runner.idle();
        assertEquals(sender.getString(R.string.publish_notice_title_null), AppRunner.latestToast());
        assertFalse(sender.isFinishing());
        assertNull(postTitled(""));
        // Besides the title search, the record right after the group must not exist.
        assertNull(StandInServer.get(groupId + 1));
    }

    @Test
    public void groupPickedFromTheGroupRowGetsThePost() throws Exception {
        long otherId = StandInServer.add("topic/menu", "{\"name\":\"早教\",\"joined\":true,\"showType\":1}");
        // Opened without group extras, so the post's group can come only from the picker.
        Activity sender = runner.open(new Intent(runner.app, TopicSenderActivity.class));
        ((EditText) sender.findViewById(R.id.mTitleField)).setText("换个圈子");
        AppRunner.tap(sender.findViewById(R.id.mSelectGroup));
        Intent pick = runner.nextStarted(3000);
        final Activity groups = runner.open(pick);
        final GridView grid = (GridView) groups.findViewById(R.id.mEditingGridView);
        // The picker fills its grid after it opens; a count of two means both joined groups have
        // loaded.
        assertTrue(runner.waitFor(10000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return grid.getAdapter() != null && grid.getAdapter().getCount() == 2;
            }
        }));
        for (int i = 0; i < 2; i++) {
            // Each row is built from the adapter and searched for the second group's name, and
            // only the matching position is clicked.
            if (DiscoverHost.withText(grid.getAdapter().getView(i, null, grid), "早教") != null) {
                grid.performItemClick(null, i, i);
            }
        }
        // Menu item 2 on the picker confirms the choice and leaves a result intent on it.
        groups.onOptionsItemSelected(new RoboMenuItem(2));
        // Robolectric does not carry a result from one activity to another, so the picker's result
        // is handed to the sender as the reply to the intent that opened the picker.
        shadowOf(sender).receiveResult(pick, Activity.RESULT_OK, shadowOf(groups).getResultIntent());
        assertTrue(runner.waitFor(10000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return postTitled("换个圈子") != null;
            }
        }));
        // The stored post must carry the id of the group picked, not groupId from setUp.
        assertTrue(postTitled("换个圈子").contains("\"groupId\":" + otherId));
    }
}
