package torvafen.android.activity.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import server.StandInServer;
import torvafen.android.activity.AppRunner;
import torvafen.android.activity.R;
import torvafen.android.activity.common.UserCardActivity;
import torvafen.android.fragment.MeFragment;
import torvafen.android.libary.application.ParentApplication;

/**
 * Following a user from the user card that a baby show's sender opens, and the me tab's lists of
 * whom the user follows and who follows the user, against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ParentApplication.class)
public class FollowFlowTest {

    /**
     * Rebuilt by setUp before each test.
     */
    private DiscoverHost host;
    private long otherId;

    @Before
    public void setUp() throws Exception {
        host = new DiscoverHost().start("孙妈妈", 1);
        otherId = StandInServer.addUser("13800000032", "abc123", "周爸爸", 1);
    }

    @Test
    public void userCardOfAShowsSenderListsTheirPostsAndFollowsThem() throws Exception {
        // The show's senderId ties it to the other user, so its head row leads to that user's
        // card; both posts are that user's too, and the second post's id is kept to check the
        // intent the card starts.
        StandInServer.add("wawa/show", "{\"content\":\"第一次画画\",\"senderId\":" + otherId + ",\"senderName\":\"周爸爸\"}");
        StandInServer.add("topic/post", "{\"title\":\"宝宝不爱吃饭\",\"senderId\":" + otherId + "}");
        long postId = StandInServer.add("topic/post", "{\"title\":\"周末去公园\",\"senderId\":" + otherId + "}");
        torvafen.android.activity.babyshow.ChoiceShowFragment choice = host.tab("POSITION_INDEX",
                torvafen.android.activity.babyshow.ChoiceShowFragment.class);
        android.widget.AdapterView<?> stream = (android.widget.AdapterView<?>) choice.getView()
                .findViewById(R.id.id_stickynavlayout_innerscrollview);
        // The tap goes to the row's head layout, the part of a show row that opens its sender's
        // card.
        torvafen.android.activity.AppRunner.tap(DiscoverHost.waitForShownRow(stream, "第一次画画").findViewById(R.id.item_choiceShow_headLay));
        final UserCardActivity card = host.openNext(UserCardActivity.class);
        assertTrue(DiscoverHost.waitForText(card.getWindow().getDecorView(), "周爸爸"));
        android.widget.AdapterView<?> posts = (android.widget.AdapterView<?>) DiscoverHost.waitForView(card, R.id.mSendTopicsList);
        assertNotNull(DiscoverHost.waitForRow(posts, "宝宝不爱吃饭"));
        // After the click the test reads the started intent with nextStarted instead of opening
        // the post screen; the post id must arrive under key_postId.
        DiscoverHost.waitForRow(posts, "周末去公园").findViewById(R.id.container_layout).performClick();
        Intent post = host.nextStarted();
        assertEquals(TopicCustemInfoActivity.class.getName(), post.getComponent().getClassName());
        assertEquals(postId, post.getLongExtra("key_postId", 0));

        // Before the follow, the not-followed view must show; after the click the test waits until
        // it hides, then checks the toast, the followed button's label and the stored record.
        final View follow = DiscoverHost.waitForView(card, R.id.mUnFollowState);
        assertEquals(View.VISIBLE, follow.getVisibility());
        follow.performClick();
        assertTrue(DiscoverHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return follow.getVisibility() != View.VISIBLE;
            }
        }));
        assertEquals(card.getString(R.string.toast_attention_succeed), DiscoverHost.latestToast());
        Button followed = (Button) card.findViewById(R.id.mFollowedState);
        assertEquals(View.VISIBLE, followed.getVisibility());
        assertEquals("已关注", followed.getText().toString());
        // The record is read by an id offset from the other user's, and the test counts on it
        // holding the follow, with the signed-in user's id as userId.
        String attention = StandInServer.get(otherId + 4);
        assertTrue(attention.contains("\"userId\":" + host.userId));

        // The card's follow-me layout opens the fans of the card's owner, so the intent must carry
        // otherId, not the signed-in user's id.
        torvafen.android.activity.AppRunner.tap(card.findViewById(R.id.mFollowMeLayout));
        UserAttentionActivity fansOf = host.openNext(UserAttentionActivity.class);
        assertEquals(otherId, fansOf.getIntent().getLongExtra("mUserId", 0));
        UserAttentionFragment fans = null;
        // The attention screen holds its lists as support fragments, and the one with
        // showAttention false is the fans list; the loop keeps the last such fragment it meets.
        for (Fragment f : fansOf.getSupportFragmentManager().getFragments()) {
            fans = f instanceof UserAttentionFragment && !((UserAttentionFragment) f).showAttention ? (UserAttentionFragment) f : fans;
        }
        // The signed-in user followed the card's owner above, so the signed-in user's name must
        // now be among that owner's fans.
        assertNotNull(DiscoverHost.waitForRow(fans.gridView, "孙妈妈"));
    }

    @Test
    public void meTabListsWhomTheUserFollowsAndTheirFans() throws Exception {
        // A third user makes the two directions differ: the signed-in user follows otherId, and
        // the third user follows the signed-in user.
        long thirdId = StandInServer.addUser("13800000033", "abc123", "吴妈妈", 1);
        follow(host.userId, otherId);
        follow(thirdId, host.userId);
        MeFragment me = host.tab("POSITION_ME", MeFragment.class);
        AppRunner.tap(me.getView().findViewById(R.id.mFollowLayout));
        UserAttentionActivity attention = host.openNext(UserAttentionActivity.class);
        UserAttentionFragment follows = null;
        UserAttentionFragment fans = null;
        // showAttention true marks the list of whom the user follows; false marks the list of the
        // user's fans.
        for (Fragment f : attention.getSupportFragmentManager().getFragments()) {
            if (f instanceof UserAttentionFragment) {
                if (((UserAttentionFragment) f).showAttention) {
                    follows = (UserAttentionFragment) f;
                } else {
                    fans = (UserAttentionFragment) f;
                }
            }
        }
        assertNotNull(DiscoverHost.waitForRow(follows.gridView, "周爸爸"));
        // The absence checks run only after the matching list has shown its expected name, so a
        // missing row means the name was left out, not that loading was unfinished.
        assertEquals(null, DiscoverHost.row(follows.gridView, "吴妈妈"));
        assertNotNull(DiscoverHost.waitForRow(fans.gridView, "吴妈妈"));
        assertEquals(null, DiscoverHost.row(fans.gridView, "周爸爸"));
    }

    /** A stored attention: the follower follows the followed user, as the app's follow makes it. */
    private static void follow(long follower, long followed) {
        // Same record shape that the follow test checks for: userId is the follower,
        // attentionUserId the followed user.
        StandInServer.add("user/attention", "{\"userId\":" + follower + ",\"attentionUserId\":" + followed + "}");
    }
}
