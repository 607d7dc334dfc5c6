package torvafen.android.activity.discover.topic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import server.StandInServer;
import torvafen.android.activity.classgroup.ClassGroupHost;
import torvafen.android.activity.discover.TopicCustemInfoActivity;
import torvafen.android.db.po.topic.TopicPost;
import torvafen.android.libary.application.TeacherApplication;

/** A topic group's screen, opened as TopicGroupListActivity opens it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TeacherApplication.class)
public class TopicGroupIndexActivityTest {

    @Test
    public void tappedPostOpensItsDetail() throws Exception {
        ClassGroupHost host = new ClassGroupHost().start();
        // The index holds one general post with id 77, the id the opened detail must carry.
        long groupId = StandInServer.add("topic/group/index", "{\"postCount\":1,\"memberCount\":3,"
                + "\"topicGroup\":{\"id\":1,\"title\":\"育儿\",\"joined\":true},"
                + "\"generalPosts\":[{\"id\":77,\"title\":\"第一帖\",\"updateTime\":10}]}");
        Intent intent = new Intent(host.app, TopicGroupIndexActivity.class).putExtra(TopicGroupIndexActivity.GROUP_ID_EXTRA, groupId);
        TopicGroupIndexActivity screen = ClassGroupHost.open(TopicGroupIndexActivity.class, intent);
        screen.onRefresh(screen.refreshView);
        final ListView list = screen.refreshView.getRefreshableView();
        assertTrue(ClassGroupHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return postRow(list) >= 0;
            }
        }));
        // Clicks a freshly built view of the post's row, taken from the adapter instead of the
        // laid-out list.
        list.getAdapter().getView(postRow(list), null, list).performClick();
        Intent opened = host.nextStarted();
        assertEquals(TopicCustemInfoActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(77L, opened.getLongExtra(TopicCustemInfoActivity.KEY_POST_ID, 0));
    }

    /** The list row that holds a post (the list also has header and footer rows), or -1. */
    static int postRow(ListView list) {
        // Scans by item type, not by position, because header and footer rows sit around the
        // posts; the first TopicPost found wins.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) instanceof TopicPost) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void missingGroupClosesTheScreen() throws Exception {
        ClassGroupHost host = new ClassGroupHost().start();
        // No GROUP_ID_EXTRA is put on this intent.
        TopicGroupIndexActivity screen = ClassGroupHost.open(TopicGroupIndexActivity.class,
                new Intent(host.app, TopicGroupIndexActivity.class));
        assertTrue(screen.isFinishing());
    }
}
