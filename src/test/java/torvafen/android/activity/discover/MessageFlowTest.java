package torvafen.android.activity.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import com.syrerix.scroll.LoadMoreAdapter;
import com.syrerix.widget.LoadMoreFooterView;

import server.StandInServer;
import torvafen.android.activity.AppRunner;
import torvafen.android.activity.R;
import torvafen.android.activity.school.InviteActivity;
import torvafen.android.db.dao.UserMessageDao;
import torvafen.android.db.table.UserMessage;
import torvafen.android.fragment.MeFragment;
import torvafen.android.libary.application.ParentApplication;

/** The message inbox, opened from the me tab, against the server stand-in: system messages and a school's invite. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ParentApplication.class)
public class MessageFlowTest {

    /**
     * Set by each test itself, since some tests must seed before login and others after it.
     */
    private DiscoverHost host;

    /** The inbox as the me tab opens it, once it shows the message. */
    private UserMessageActivity openInbox(String shown) throws Exception {
        MeFragment me = host.tab("POSITION_ME", MeFragment.class);
        // The notification entry on the me tab opens the inbox; the assert below fails the test if
        // the awaited row never appears.
        AppRunner.tap(me.getView().findViewById(R.id.mNotificationMsg));
        UserMessageActivity inbox = host.openNext(UserMessageActivity.class);
        assertNotNull(row(inbox, shown));
        return inbox;
    }

    /** The inbox's row that shows the text, drawn by the list's adapter. */
    private static View row(UserMessageActivity inbox, final String text) throws Exception {
        final RecyclerView list = (RecyclerView) inbox.findViewById(R.id.mRecyclerView);
        // A one-element array lets the anonymous Callable hand the found row back out.
        final View[] found = new View[1];
        DiscoverHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The adapter is read inside the poll, so each try sees its current item count.
                RecyclerView.Adapter adapter = list.getAdapter();
                for (int i = 0; i < adapter.getItemCount(); i++) {
                    // Each position gets its own holder, created for that position's view type and
                    // then bound, so every kind of row is rendered; the holder is not attached to
                    // the list.
                    RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
                    adapter.bindViewHolder(holder, i);
                    if (DiscoverHost.withText(holder.itemView, text) != null) {
                        found[0] = holder.itemView;
                    }
                }
                // found keeps the last matching row of the pass; the poll ends as soon as any pass
                // has found one.
                return found[0] != null;
            }
        });
        // Null if waitFor gave up, since its result is not checked here; callers assert on the
        // returned view.
        return found[0];
    }

    @Test
    public void inboxListsTheUsersMessagesAndAnInviteOpensItsSchool() throws Exception {
        host = new DiscoverHost().prepare("郑妈妈", 1);
        // A child of this user is seeded here; the no-child test below shows that without one,
        // tapping the invite asks to create a child instead of opening the school.
        StandInServer.add("child", "{\"displayName\":\"小宝\",\"motherId\":" + host.userId + "}");
        // synced at login: a message from before it counts as read, two sent just after it are unread, and the inbox opens on those
        long after = System.currentTimeMillis() + 60000;
        StandInServer.add("user/message", "{\"receiverId\":" + host.userId + ",\"type\":\"SYSTEM_MSG\",\"content\":\"上周的通知\"}");
        StandInServer.add("user/message", "{\"receiverId\":" + host.userId + ",\"type\":\"SYSTEM_MSG\",\"content\":\"欢迎使用\",\"createTime\":" + after + "}");
        long invite = StandInServer.add("user/message", "{\"receiverId\":" + host.userId + ",\"type\":\"SCHOOL_INVITE\","
                + "\"content\":\"阳光幼儿园邀请您加入\",\"dataContent\":\"阳光幼儿园\",\"dataId\":9,\"createTime\":" + after + "}");
        host.login();
        // Waits until sync has written the messages locally before the inbox opens, so the inbox
        // starts on the two unread ones.
        assertTrue(DiscoverHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return UserMessageDao.getInstance().getUnreadMessages().size() == 2;
            }
        }));
        UserMessageActivity inbox = openInbox("欢迎使用");
        AppRunner.tap(DiscoverHost.waitForShownRow((RecyclerView) inbox.findViewById(R.id.mRecyclerView), "阳光幼儿园邀请您加入").findViewById(R.id.record_container));
        Intent opened = host.nextStarted();
        assertEquals(InviteActivity.class.getName(), opened.getComponent().getClassName());
        UserMessage message = opened.getParcelableExtra("message");
        assertEquals(invite, message.getId());

        // 拒绝 closes the invite; the inbox, which opened on the unread messages, loads its whole list afresh
        final InviteActivity answer = host.open(InviteActivity.class, opened);
        AppRunner.tap(answer.findViewById(R.id.mInviteRefuse));
        assertTrue(DiscoverHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return answer.isFinishing();
            }
        }));
        // The finished invite screen's result code is handed to the inbox as its activity result;
        // the old read message can show only after the reload this triggers, because the inbox
        // first opened on unread messages alone.
        shadowOf(inbox).receiveResult(opened, shadowOf(answer).getResultCode(), null);
        assertNotNull(row(inbox, "上周的通知"));
    }

    @Test
    public void agreedMergeRequestMakesTheAskingUserTheChildsOtherParent() throws Exception {
        host = new DiscoverHost().prepare("郑妈妈", 1);
        final long childId = StandInServer.add("child", "{\"displayName\":\"小宝\",\"motherId\":" + host.userId + "}");
        host.login();
        long asking = StandInServer.addUser("13800000034", "abc123", "王爸爸", 1);
        // addition is a JSON string nested in the JSON record, hence the escaped quotes; it
        // carries the asking user's id and names, which the merge screen shows.
        StandInServer.add("user/message", "{\"receiverId\":" + host.userId + ",\"type\":\"FAMILY_INVITE\","
                + "\"content\":\"王爸爸请求合并家庭\",\"dataContent\":\"小宝\",\"addition\":\"{\\\"userId\\\":" + asking
                + ",\\\"userName\\\":\\\"王爸爸\\\",\\\"childName\\\":\\\"小宝\\\"}\"}");
        UserMessageActivity inbox = openInbox("王爸爸请求合并家庭");
        AppRunner.tap(DiscoverHost.waitForShownRow((RecyclerView) inbox.findViewById(R.id.mRecyclerView), "王爸爸请求合并家庭").findViewById(R.id.record_container));
        final HandleMergeActivity merge = host.openNext(HandleMergeActivity.class);
        assertTrue(DiscoverHost.waitForText(merge.getWindow().getDecorView(), "王爸爸"));
        merge.findViewById(R.id.merge_agree).performClick();
        assertTrue(DiscoverHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return merge.isFinishing();
            }
        }));
        assertTrue(StandInServer.get(childId).contains("\"fatherId\":" + asking));
    }

    @Test
    public void replyWrittenAcrossARotationIsSent() throws Exception {
        // start signs in before the message is seeded, so the inbox has to fetch it when it loads.
        host = new DiscoverHost().start("郑妈妈", 1);
        StandInServer.add("user/message", "{\"receiverId\":" + host.userId + ",\"type\":\"SYSTEM_MSG\","
                + "\"content\":\"明天交作业\",\"senderName\":\"王老师\",\"replyable\":true}");
        AppRunner.tap(host.tab("POSITION_ME", MeFragment.class).getView().findViewById(R.id.mNotificationMsg));
        // The inbox is built with a controller instead of host.openNext, so the test can recreate
        // it; the intent is the one the me tab started.
        ActivityController<UserMessageActivity> inbox = Robolectric.buildActivity(UserMessageActivity.class, host.nextStarted()).setup();
        // record_reply opens the reply dialog, and idling lets its fragment be committed before
        // the recreate.
        AppRunner.tap(DiscoverHost.waitForShownRow((RecyclerView) inbox.get().findViewById(R.id.mRecyclerView), "明天交作业").findViewById(R.id.record_reply));
        DiscoverHost.idle();
        // Recreating destroys and rebuilds the inbox, as a rotation does; the dialog is then
        // looked up by tag in the new instance, so it must have been restored there with its
        // state.
        inbox.recreate();
        DiscoverHost.idle();
        final DialogFragment reply = (DialogFragment) inbox.get().getSupportFragmentManager().findFragmentByTag("InputReplyDialog");
        ((EditText) reply.getDialog().findViewById(R.id.textCommentContent)).setText("收到");
        reply.getDialog().findViewById(R.id.btnSendComment).performClick();
        assertTrue(DiscoverHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The only message seeded is the replyable one, so the first locally stored entry
                // is taken as it; the send has finished once that entry is marked replied.
                return UserMessageDao.getInstance().getMessagesBefore(0).get(0).isReplyed();
            }
        }));
        // Either state counts as closed, since a dismissal may still be pending when the check
        // runs.
        assertTrue(reply.isRemoving() || !reply.isAdded());
    }

    @Test
    public void inviteWithoutAChildAsksToCreateOneFirst() throws Exception {
        host = new DiscoverHost().start("郑妈妈", 1);
        StandInServer.add("user/message", "{\"receiverId\":" + host.userId + ",\"type\":\"SCHOOL_INVITE\","
                + "\"content\":\"阳光幼儿园邀请您加入\",\"dataContent\":\"阳光幼儿园\",\"dataId\":9}");
        UserMessageActivity inbox = openInbox("阳光幼儿园邀请您加入");
        AppRunner.tap(DiscoverHost.waitForShownRow((RecyclerView) inbox.findViewById(R.id.mRecyclerView), "阳光幼儿园邀请您加入").findViewById(R.id.record_container));
        DiscoverHost.idle();
        // With no child seeded, tapping the invite must start no screen, so nextStarted returns
        // null.
        assertEquals(null, host.nextStarted());
        // A fragment is expected to be shown instead; this check looks in the platform fragment
        // manager, not the support one.
        assertTrue(inbox.getFragmentManager().getFragments().size() > 0);
    }

    @Test
    public void failedSyncKeepsTheRetryFooterWhoseTapLoadsTheMessages() throws Exception {
        host = new DiscoverHost().start("郑妈妈", 1);
        MeFragment me = host.tab("POSITION_ME", MeFragment.class);
        int port = StandInServer.port();
        // Stopped before the inbox opens, so its first load fails and the footer reaches the
        // NetWorkError state.
        StandInServer.stop();
        AppRunner.tap(me.getView().findViewById(R.id.mNotificationMsg));
        UserMessageActivity inbox = host.openNext(UserMessageActivity.class);
        // The list's adapter is a LoadMoreAdapter whose footer view holds the load state.
        final LoadMoreFooterView footer = (LoadMoreFooterView) ((LoadMoreAdapter) ((RecyclerView) inbox.findViewById(R.id.mRecyclerView)).getAdapter()).getFooterView();
        assertTrue(DiscoverHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return footer.getState() == LoadMoreFooterView.FooterState.NetWorkError;
            }
        }));
        StandInServer.start(port);
        // Seeded after the restart; tapping the footer retries the load, and the new message must
        // then appear.
        StandInServer.add("user/message", "{\"receiverId\":" + host.userId + ",\"type\":\"SYSTEM_MSG\",\"content\":\"明天交作业\"}");
        AppRunner.tap(footer);
        assertNotNull(row(inbox, "明天交作业"));
    }
}
