package torvafen.android.activity.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;

import server.StandInServer;
import torvafen.android.activity.AppRunner;
import torvafen.android.activity.R;
import torvafen.android.activity.WebViewActivity;
import torvafen.android.fragment.MeFragment;
import torvafen.android.fragment.TopicFragment;
import torvafen.android.libary.application.ParentApplication;

/**
 * The discover tab (fragment.TopicFragment) of the main screen and the topic screens it opens,
 * against the server stand-in: the joined menus with their banners and posts, joining a menu, a
 * post's detail, replies, likes and favourites, writing a post, the user's own posts and the
 * search.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ParentApplication.class)
public class TopicFlowTest {

    private DiscoverHost host;
    /**
     * Id of the joined menu from setUp; the unjoined menu stored after it is expected at menuId +
     * 1.
     */
    private long menuId;

    @Before
    public void setUp() throws Exception {
        host = new DiscoverHost().start("赵妈妈", 1);
        menuId = StandInServer.add("topic/menu", "{\"name\":\"育儿\",\"joined\":true,\"showType\":1,"
                + "\"loopPictures\":[{\"imageUrl\":\"/p/banner.jpg\",\"location\":\"http://" + StandInServer.HOST + ":"
                + StandInServer.port() + "/topic/banner.html\"}]}");
        // Stored second so its id follows menuId; being unjoined, the discover pager leaves it out
        // and the menu editor offers it.
        StandInServer.add("topic/menu", "{\"name\":\"早教\",\"joined\":false,\"showType\":1}");
    }

    private TopicFragment discover() throws Exception {
        return host.tab("POSITION_DISCOVER", TopicFragment.class);
    }

    /** The menu's page of the discover tab, once its index came. */
    private TopicCustemListFragment menuPage() throws Exception {
        final TopicFragment discover = discover();
        final TopicCustemListFragment[] page = new TopicCustemListFragment[1];
        assertTrue(DiscoverHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Searched afresh on each poll, because the child page may not exist yet; it
                // counts as ready only once menuIndexResponse is set, not merely once it is found.
                page[0] = DiscoverHost.find(discover.getChildFragmentManager().getFragments(), TopicCustemListFragment.class);
                return page[0] != null && page[0].menuIndexResponse != null;
            }
        }));
        return page[0];
    }

    private long post(String title, String content) {
        // The JSON is built by concatenation with no escaping, so titles and contents must hold no
        // quotes or backslashes; every post goes under the joined menu with senderId 1.
        return StandInServer.add("topic/post", "{\"title\":\"" + title + "\",\"content\":\"" + content
                + "\",\"groupId\":" + menuId + ",\"senderId\":1}");
    }

    /** The post's detail, opened from its row on the discover tab. */
    private TopicCustemInfoActivity openPost(String title) throws Exception {
        TopicCustemListFragment page = menuPage();
        // Waits for the row holding the title in the menu page's list, then clicks its data
        // container, the part of the row that opens the detail.
        View row = DiscoverHost.waitForRow((android.widget.AdapterView<?>) page.getView().findViewById(R.id.mListView), title);
        row.findViewById(R.id.mDataContiner).performClick();
        return host.openNext(TopicCustemInfoActivity.class);
    }

    @Test
    public void discoverTabShowsTheJoinedMenusWithTheirBannersAndPosts() throws Exception {
        post("宝宝不爱吃饭", "两岁了");
        TopicCustemListFragment page = menuPage();
        ViewPager pager = (ViewPager) discover().getView().findViewById(R.id.mTopicViewPager);
        // Two menus are stored but only the joined one gets a pager page, so the count is 1.
        assertEquals(1, pager.getAdapter().getCount());
        assertEquals("育儿", pager.getAdapter().getPageTitle(0));
        assertEquals(1, page.topicAdapter.items.size());
        assertEquals("宝宝不爱吃饭", page.topicAdapter.items.get(0).title);
        // the line shows under the chosen tab only, and moves with a tap on another tab
        assertTrue(page.viewAll.isShown());
        assertFalse(page.viewBest.isShown() || page.viewNews.isShown());
        AppRunner.tap(page.textViewBest);
        assertTrue(page.viewBest.isShown());
        assertFalse(page.viewAll.isShown() || page.viewNews.isShown());

        assertEquals(View.VISIBLE, page.pagerContainer.getVisibility());
        // Builds the banner's page straight from the loop picture adapter instead of waiting for
        // the pager to lay it out; position 0 is the only picture.
        View banner = (View) page.loopPictureAdapter.instantiateItem(page.dashBoardPager, 0);
        banner.performClick();
        // The banner's location reaches WebViewActivity under EXTRA_KEY_URL.
        Intent web = host.nextStarted();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("EXTRA_KEY_URL").endsWith("/topic/banner.html"));
    }

    @Test
    public void menuEditorJoinsAMenu() throws Exception {
        final long other = menuId + 1;
        discover().getView().findViewById(R.id.mTopicMenuEdit).performClick();
        final TopicSelectActivity select = host.openNext(TopicSelectActivity.class);
        final View root = select.getWindow().getDecorView();
        assertTrue(DiscoverHost.waitForText(root, "早教"));
        // The unjoined menu is tapped first, and idle runs between the taps so the first tap's
        // work is done before the second.
        DiscoverHost.withText(root, "早教").performClick();
        DiscoverHost.idle();
        DiscoverHost.withText(root, "育儿").performClick();
        // The editor closes itself after the taps, and the stored menus are checked only after
        // that.
        assertTrue(DiscoverHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return select.isFinishing();
            }
        }));
        // The array is matched as [userId] with nothing else in it, so each menu must list exactly
        // this user as joined.
        assertTrue(StandInServer.get(other).contains("\"joinedUsers\":[" + host.userId + "]"));
        assertTrue(StandInServer.get(menuId).contains("\"joinedUsers\":[" + host.userId + "]"));
    }

    /** With no topic menus stored, back on the menu editor closes it without a crash. */
    @Test
    public void menuEditorWithNoMenusClosesOnBack() throws Exception {
        // A new host replaces the one setUp built, and this test uses only it.
        host = new DiscoverHost().start("赵妈妈", 1);
        AppRunner.tap(discover().getView().findViewById(R.id.mTopicMenuEdit));
        final TopicSelectActivity select = host.openNext(TopicSelectActivity.class);
        assertTrue(DiscoverHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // A gone loading view marks that the editor's load has finished, even with nothing
                // to list.
                return select.findViewById(R.id.mLoadingView).getVisibility() == View.GONE;
            }
        }));
        select.onBackPressed();
        assertTrue(select.isFinishing());
    }

    @Test
    public void postDetailShowsThePostAndItsReplies() throws Exception {
        long postId = post("宝宝不爱吃饭", "两岁了，挑食");
        // The reply has an empty replySimples list, so it carries no nested replies.
        StandInServer.add("topic/reply", "{\"postId\":" + postId + ",\"content\":\"多带去运动\",\"senderName\":\"李妈妈\",\"replySimples\":[]}");
        TopicCustemInfoActivity detail = openPost("宝宝不爱吃饭");
        assertEquals(postId, detail.postId);
        assertTrue(DiscoverHost.waitForText(detail.getWindow().getDecorView(), "两岁了，挑食"));
        assertTrue(DiscoverHost.waitForRow(detail.listView, "多带去运动") != null);
        // on the screen the reply's row shows no tags, and a tap on it quotes the reply
        final android.widget.ListView list = detail.listView;
        final View[] row = new View[1];
        assertTrue(DiscoverHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (int i = 0; i < list.getChildCount(); i++) {
                    // Keeps the last child whose text holds the reply and keeps an earlier match
                    // when a child has none; only laid-out children are searched, so the poll
                    // repeats until the list has drawn the row.
                    row[0] = DiscoverHost.withText(list.getChildAt(i), "多带去运动") != null ? list.getChildAt(i) : row[0];
                }
                return row[0] != null;
            }
        }));
        for (int tag : new int[] {R.id.topic_reply_tag_admin, R.id.topic_reply_tag_landlord, R.id.topic_reply_tag_manager, R.id.topic_reply_tag_top}) {
            assertFalse(row[0].findViewById(tag).isShown());
        }
        AppRunner.tap(row[0].findViewById(R.id.data_container));
        // getCompoundDrawables returns left, top, right and bottom in that order, so index 1
        // checks that quoting set a top drawable on the input.
        assertNotNull(detail.inputEdit.getCompoundDrawables()[1]);
    }

    @Test
    public void replyIsStoredUnderThePost() throws Exception {
        final long postId = post("宝宝不爱吃饭", "两岁了");
        final TopicCustemInfoActivity detail = openPost("宝宝不爱吃饭");
        DiscoverHost.waitForText(detail.getWindow().getDecorView(), "两岁了");
        detail.inputEdit.setText("试试换个做法");
        AppRunner.tap(detail.findViewById(R.id.sendButton));
        assertTrue(DiscoverHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The reply is expected as the next record after the post, at postId + 1; null
                // until it is stored.
                String reply = StandInServer.get(postId + 1);
                return reply != null && reply.contains("\"content\":\"试试换个做法\"") && reply.contains("\"postId\":" + postId);
            }
        }));
        // The sender is the logged-in host user, not the post's sender 1.
        assertTrue(StandInServer.get(postId + 1).contains("\"senderId\":" + host.userId));
        assertTrue(DiscoverHost.waitForRow(detail.listView, "试试换个做法") != null);
    }

    @Test
    public void emptyReplyIsRefusedAndNothingIsSent() throws Exception {
        long postId = post("宝宝不爱吃饭", "两岁了");
        TopicCustemInfoActivity detail = openPost("宝宝不爱吃饭");
        // Spaces only, which the test expects to be refused with the empty-reply prompt.
        detail.inputEdit.setText("   ");
        AppRunner.tap(detail.findViewById(R.id.sendButton));
        DiscoverHost.idle();
        assertEquals(detail.getString(R.string.prompt_topic_reply_empty), DiscoverHost.latestToast());
        // Nothing may sit at postId + 1, where a sent reply would have been stored.
        assertEquals(null, StandInServer.get(postId + 1));
    }

    @Test
    public void likeAndFavouriteAreStoredForTheUser() throws Exception {
        final long postId = post("宝宝不爱吃饭", "两岁了");
        final TopicCustemInfoActivity detail = openPost("宝宝不爱吃饭");
        assertTrue(DiscoverHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The like and favourite clicks need the loaded post, so they wait until the
                // detail holds it.
                return detail.post != null;
            }
        }));
        detail.likeView.performClick();
        assertTrue(DiscoverHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return StandInServer.get(postId).contains("\"likeUsers\":[" + host.userId + "]") && detail.post.liked;
            }
        }));
        detail.favView.performClick();
        assertTrue(DiscoverHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return StandInServer.get(postId).contains("\"favouriteUsers\":[" + host.userId + "]") && detail.post.favourite;
            }
        }));
        assertEquals(detail.getString(R.string.topic_post_favourited), detail.favView.getText().toString());
    }

    @Test
    public void postWrittenFromTheMenuIsStoredInItWithItsPicture() throws Exception {
        TopicCustemListFragment page = menuPage();
        android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) page.getView().findViewById(R.id.mListView);
        View publish = null;
        // Builds each adapter row with a null convertView until one holds the publish button; if
        // none does, publish stays null and the click below throws.
        for (int i = 0; publish == null && i < list.getAdapter().getCount(); i++) {
            publish = list.getAdapter().getView(i, null, list).findViewById(R.id.mPublishTopic);
        }
        publish.performClick();
        final TopicSenderActivity sender = host.openNext(TopicSenderActivity.class);
        ((EditText) sender.findViewById(R.id.mTitleField)).setText("周末去哪玩");
        ((EditText) sender.findViewById(R.id.mContentField)).setText("求推荐");
        // a photo, as the camera hands it back
        java.io.File photo = new java.io.File(sender.getCacheDir(), "park.jpg");
        // An 8 by 8 bitmap compressed as JPEG at quality 90 gives onPhotoTaken a real, readable
        // file in the sender's cache directory.
        java.io.FileOutputStream out = new java.io.FileOutputStream(photo);
        android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888)
                .compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        sender.onPhotoTaken(photo.getPath());
        // Selects the option item with id 2; the test then takes the sender finishing as the post
        // having been sent.
        sender.onOptionsItemSelected(new RoboMenuItem(2));
        assertTrue(DiscoverHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return sender.isFinishing();
            }
        }));
        // No post is added in this test, so after the two menus at menuId and menuId + 1 the new
        // post is expected at menuId + 2.
        String stored = StandInServer.get(menuId + 2);
        assertNotNull(stored);
        assertTrue(stored.contains("\"title\":\"周末去哪玩\""));
        assertTrue(stored.contains("\"groupId\":" + menuId));
        // The stored JSON is the failure message, so a missing picture shows what was stored
        // instead.
        assertTrue(stored, stored.contains("\"pictures\":[\""));
        assertTrue(stored.contains("\"completed\":true"));
    }

    @Test
    public void myTopicsListTheUsersOwnPosts() throws Exception {
        // Sent as the host user, whereas post() sends as sender 1, whose post must not show in
        // this user's list.
        StandInServer.add("topic/post", "{\"title\":\"我的第一帖\",\"groupId\":" + menuId + ",\"senderId\":" + host.userId + "}");
        post("别人的帖子", "内容");
        MeFragment me = host.tab("POSITION_ME", MeFragment.class);
        AppRunner.tap(me.getView().findViewById(R.id.me_topic_layout));
        MyTopicActivity mine = host.openNext(MyTopicActivity.class);
        android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) mine.findViewById(R.id.mGridView);
        assertNotNull(DiscoverHost.waitForRow(list, "我的第一帖"));
        assertEquals(null, DiscoverHost.row(list, "别人的帖子"));
    }

    @Test
    public void repliesAreDatedAndCountedOnTheListWithThePostsPicture() throws Exception {
        // One picture, so the list row should use its single-picture view.
        StandInServer.add("topic/post", "{\"title\":\"我的第一帖\",\"groupId\":" + menuId + ",\"senderId\":" + host.userId
                + ",\"pictures\":[\"/files/1.jpg\"]}");
        TopicCustemInfoActivity detail = openPost("我的第一帖");
        for (String reply : new String[] {"试试换个做法", "多带去运动"}) {
            detail.inputEdit.setText(reply);
            AppRunner.tap(detail.findViewById(R.id.sendButton));
            // Each reply is sent and its row awaited before the next is typed, so the two sends do
            // not overlap.
            TextView time = (TextView) DiscoverHost.waitForRow(detail.listView, reply).findViewById(R.id.topic_reply_send_time);
            // Two digits, a colon and two digits, for example 09:05; the shown text is the failure
            // message.
            assertTrue(time.getText().toString(), time.getText().toString().matches("\\d\\d:\\d\\d"));
        }
        assertNotNull(DiscoverHost.row(detail.listView, "试试换个做法"));
        MeFragment me = host.tab("POSITION_ME", MeFragment.class);
        AppRunner.tap(me.getView().findViewById(R.id.me_topic_layout));
        MyTopicActivity mine = host.openNext(MyTopicActivity.class);
        View row = DiscoverHost.waitForRow((android.widget.AdapterView<?>) mine.findViewById(R.id.mGridView), "我的第一帖");
        // Two replies were sent, so the row's bottom tip holds the count 2 after its label.
        assertTrue(((TextView) row.findViewById(R.id.mBottomTip)).getText().toString().contains("评论2"));
        assertEquals(View.VISIBLE, row.findViewById(R.id.mSinglePicture).getVisibility());
    }

    @Test
    public void searchFindsPostsByKeyword() throws Exception {
        post("宝宝不爱吃饭", "两岁了");
        post("周末去公园", "天气好");
        discover().getView().findViewById(R.id.mSearchBtn).performClick();
        final TopicSearchActivity search = host.openNext(TopicSearchActivity.class);
        assertEquals(View.GONE, search.noDataView.getVisibility());
        ((EditText) search.findViewById(R.id.mSearchEdittext)).setText("吃饭");
        search.findViewById(R.id.mSearchBook).performClick();
        assertTrue(DiscoverHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !search.adapter.mTopics.isEmpty();
            }
        }));
        // Only the first post holds the keyword.
        assertEquals(1, search.adapter.mTopics.size());
        assertEquals("宝宝不爱吃饭", search.adapter.mTopics.get(0).title);
        assertFalse(search.noDataView.getVisibility() == View.VISIBLE);
        // a word no post holds finds nothing: 没有找到相关内容 shows
        ((EditText) search.findViewById(R.id.mSearchEdittext)).setText("游泳");
        search.findViewById(R.id.mSearchBook).performClick();
        assertTrue(DiscoverHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return search.noDataView.isShown();
            }
        }));
    }

    @Test
    public void searchForAParenthesisMarksItInTheResultsAndInTheirMoreList() throws Exception {
        // the key is matched as typed, not as a pattern: "(" alone crashed both lists
        post("周末(公园)", "天气好");
        discover().getView().findViewById(R.id.mSearchBtn).performClick();
        TopicSearchActivity search = host.openNext(TopicSearchActivity.class);
        ((EditText) search.findViewById(R.id.mSearchEdittext)).setText("(");
        AppRunner.tap(search.findViewById(R.id.mSearchBook));
        // The row must be on screen, not just in the adapter, so its spans have been applied.
        View row = DiscoverHost.waitForShownRow(search.searchTopicList, "周末(公园)");
        assertMarksOnlyTheParenthesis(row);
        // The more button leads to a second list, which is searched again with the same key.
        AppRunner.tap(row.findViewById(R.id.item_topicsearch_more));
        TopicSearchMoreActivity more = host.openNext(TopicSearchMoreActivity.class);
        ((EditText) more.findViewById(R.id.mSearchEdittext)).setText("(");
        AppRunner.tap(more.findViewById(R.id.mSearchBook));
        assertMarksOnlyTheParenthesis(DiscoverHost.waitForShownRow(more.resultList, "周末(公园)"));
    }

    private static void assertMarksOnlyTheParenthesis(View row) {
        // Reads the title view's text as Spanned to get at its colour spans.
        Spanned text = (Spanned) DiscoverHost.withText(row, "周末(公园)").getText();
        ForegroundColorSpan[] marks = text.getSpans(0, text.length(), ForegroundColorSpan.class);
        // Exactly one span: the matched character is marked once and the closing parenthesis stays
        // plain.
        assertEquals(1, marks.length);
        // Two characters precede the opening parenthesis in the title, so it sits at index 2 and
        // its span runs from 2 to 3, with the end exclusive.
        assertEquals(2, text.getSpanStart(marks[0]));
        assertEquals(3, text.getSpanEnd(marks[0]));
    }
}
