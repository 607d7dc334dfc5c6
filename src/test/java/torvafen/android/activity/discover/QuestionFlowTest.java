package torvafen.android.activity.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import server.StandInServer;
import torvafen.android.activity.R;
import torvafen.android.activity.discover.questionandanswer.FastAskActivity;
import torvafen.android.activity.discover.questionandanswer.MyListenFragment;
import torvafen.android.activity.discover.questionandanswer.MyQuestionAndAnswerActivity;
import torvafen.android.activity.discover.questionandanswer.MyQustionAndAnswerFragment;
import torvafen.android.activity.discover.questionandanswer.QuestionAndAnswerActivity;
import torvafen.android.activity.discover.questionandanswer.QuestionDetailActivity;
import torvafen.android.activity.discover.questionandanswer.RecommendFragmentent;
import torvafen.android.fragment.TopicFragment;
import torvafen.android.libary.application.ParentApplication;

/**
 * The expert Q&A, opened from the Q&A entry of a discover menu, against the server stand-in: asking
 * and listening go through the pay choice, and with no pay service the order stays unpaid.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ParentApplication.class)
public class QuestionFlowTest {

    /**
     * Rebuilt by setUp before each test.
     */
    private DiscoverHost host;
    /**
     * Id of the seeded question; questionOf and orderOf search from here upward, so records the
     * tests create are looked for among the ids after it.
     */
    private long questionId;

    @Before
    public void setUp() throws Exception {
        host = new DiscoverHost().start("钱妈妈", 1);
        // questionLocation gives the menu its Q&A entry; openQuestions checks that the entry shows
        // and that its title is the one seeded here.
        StandInServer.add("topic/menu", "{\"name\":\"育儿\",\"joined\":true,\"showType\":1,"
                + "\"questionLocation\":{\"title\":\"专家问答\",\"subTitle\":\"名医在线\",\"isAnswer\":false}}");
        long menu = StandInServer.add("question/menus", "{\"name\":\"健康\"}");
        // answerMan's name is what listen waits for on the detail screen, and the content is the
        // text used to find this question's row.
        questionId = StandInServer.add("question", "{\"menuId\":" + menu + ",\"content\":\"宝宝发烧怎么办\","
                + "\"payStatus\":1,\"status\":1,\"answerMan\":{\"id\":77,\"name\":\"王医生\"}}");
    }

    /** The Q&A screen, as the Q&A entry of the discover tab's menu opens it. */
    private QuestionAndAnswerActivity openQuestions() throws Exception {
        final TopicFragment discover = host.tab("POSITION_DISCOVER", TopicFragment.class);
        // A one-element array passes the page out of the anonymous Callable.
        final TopicCustemListFragment[] page = new TopicCustemListFragment[1];
        assertTrue(DiscoverHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                page[0] = DiscoverHost.find(discover.getChildFragmentManager().getFragments(), TopicCustemListFragment.class);
                // A non-null menuIndexResponse means the page has loaded the seeded menu, so its
                // Q&A views are filled before they are checked.
                return page[0] != null && page[0].menuIndexResponse != null;
            }
        }));
        assertEquals(View.VISIBLE, page[0].questionAndAnswer.getVisibility());
        assertEquals("专家问答", page[0].mquestionTitle.getText().toString());
        torvafen.android.activity.AppRunner.tap(page[0].questionAndAnswer);
        return host.openNext(QuestionAndAnswerActivity.class);
    }

    /** Picks WeChat in the pay choice that the screen shows. */
    private static void payByWechat() throws Exception {
        assertTrue(DiscoverHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Dialog pay = ShadowDialog.getLatestDialog();
                // A height above zero means the dialog has been laid out, so the tap lands on a
                // sized view.
                return pay != null && pay.isShowing() && pay.findViewById(R.id.pay_wechat).getHeight() > 0;
            }
        }));
        torvafen.android.activity.AppRunner.tap(ShadowDialog.getLatestDialog().findViewById(R.id.pay_wechat));
    }

    /** The stored pay order of the question, or null. */
    private static String orderOf(long questionId) {
        // Looks at no more than 20 ids starting at the question's own id; a record counts as the
        // order if it names this questionId and has a paid field, and records outside that window
        // are not seen.
        for (long id = questionId; id < questionId + 20; id++) {
            String record = StandInServer.get(id);
            if (record != null && record.contains("\"questionId\":" + questionId) && record.contains("\"paid\"")) {
                return record;
            }
        }
        return null;
    }

    /** The id of the stored question of that content, or 0. */
    private long questionOf(String content) {
        // Uses the same 20-id window and matches the whole content field, closing quote included,
        // so a longer content that begins with this text is not taken.
        for (long id = questionId; id < questionId + 20; id++) {
            String record = StandInServer.get(id);
            if (record != null && record.contains("\"content\":\"" + content + "\"")) {
                return id;
            }
        }
        return 0;
    }

    /** Asks the question from the Q&A screen's quick ask and picks WeChat pay; waits for its order. */
    private FastAskActivity ask(QuestionAndAnswerActivity questions, final String content) throws Exception {
        torvafen.android.activity.AppRunner.tap(questions.findViewById(R.id.fast_question));
        FastAskActivity ask = host.openNext(FastAskActivity.class);
        ((EditText) ask.findViewById(R.id.question_content)).setText(content);
        // Submitting leads to the pay choice, which payByWechat answers.
        ask.findViewById(R.id.question_submit).performClick();
        payByWechat();
        assertTrue(DiscoverHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // questionOf must first find the new question (non-zero); its id is then used to
                // look for that question's order.
                return questionOf(content) > 0 && orderOf(questionOf(content)) != null;
            }
        }));
        return ask;
    }

    /** Listens to the stored question from its row on the Q&A screen and picks WeChat pay; waits for its order. */
    private QuestionDetailActivity listen(QuestionAndAnswerActivity questions) throws Exception {
        final RecommendFragmentent[] list = new RecommendFragmentent[1];
        assertTrue(DiscoverHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                list[0] = DiscoverHost.find(questions.getSupportFragmentManager().getFragments(), RecommendFragmentent.class);
                // The recommend fragment must have a view, because its list is looked up inside
                // that view next.
                return list[0] != null && list[0].getView() != null;
            }
        }));
        android.widget.AdapterView<?> rows = (android.widget.AdapterView<?>) list[0].getView().findViewById(R.id.mListView);
        DiscoverHost.waitForRow(rows, "宝宝发烧怎么办").performClick();
        QuestionDetailActivity detail = host.openNext(QuestionDetailActivity.class);
        assertTrue(DiscoverHost.waitForText(detail.getWindow().getDecorView(), "王医生"));
        // question_listen starts the listen payment on the detail screen.
        detail.findViewById(R.id.question_listen).performClick();
        payByWechat();
        assertTrue(DiscoverHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Listening stores an order for the seeded question itself, not for a new
                // question.
                return orderOf(questionId) != null;
            }
        }));
        return detail;
    }

    /** The rows of the list that show the text, once its footer says that all is loaded. */
    private static int rowsOnceAllLoaded(final android.widget.AdapterView<?> list, String text) throws Exception {
        assertTrue(DiscoverHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The footer row is found by its all-loaded text and must show nomore_state before
                // counting, so all pages are in the adapter.
                View footer = DiscoverHost.row(list, "已经全部加载完毕");
                return footer != null && footer.findViewById(R.id.nomore_state).getVisibility() == View.VISIBLE;
            }
        }));
        int rows = 0;
        // Each position gets a new row view from getView with no recycled view, so rows never laid
        // out are counted too.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows += DiscoverHost.withText(list.getAdapter().getView(i, null, list), text) != null ? 1 : 0;
        }
        return rows;
    }

    @Test
    public void askedQuestionIsStoredAndItsPaymentStaysUnpaid() throws Exception {
        final FastAskActivity ask = ask(openQuestions(), "两岁宝宝晚上不睡觉");
        // The test expects the asked question to be the first record after the seeded one, at
        // questionId + 1.
        String question = StandInServer.get(questionId + 1);
        assertTrue(question.contains("\"content\":\"两岁宝宝晚上不睡觉\""));
        assertTrue(question.contains("\"askerId\":" + host.userId));
        // The order is looked up by the new question's id, not the seeded one.
        assertTrue(orderOf(questionId + 1).contains("\"paid\":false"));
        final String unpaid = ask.getString(R.string.pay_not_finished);
        assertTrue(DiscoverHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return unpaid.equals(DiscoverHost.latestToast());
            }
        }));
        // The ask screen must stay open after the unpaid toast.
        assertFalse(ask.isFinishing());
    }

    @Test
    public void listeningToAPaidAnswerStaysUnpaid() throws Exception {
        QuestionDetailActivity detail = listen(openQuestions());
        assertTrue(orderOf(questionId).contains("\"paid\":false"));
        // The order names the listening user as its userId.
        assertTrue(orderOf(questionId).contains("\"userId\":" + host.userId));
        final String unpaid = detail.getString(R.string.pay_not_finished);
        assertTrue(DiscoverHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return unpaid.equals(DiscoverHost.latestToast());
            }
        }));
    }

    @Test
    public void myQuestionsListTheAskedAndTheListenedOnesEachOnce() throws Exception {
        QuestionAndAnswerActivity questions = openQuestions();
        // Two asks and one listen: the asked list should hold both new questions but not the
        // seeded one, which was only listened to.
        ask(questions, "两岁宝宝晚上不睡觉");
        ask(questions, "宝宝不爱吃蔬菜");
        listen(questions);
        torvafen.android.activity.AppRunner.tap(questions.findViewById(R.id.my_question_and_answer));
        MyQuestionAndAnswerActivity mine = host.openNext(MyQuestionAndAnswerActivity.class);
        android.widget.AdapterView<?> asked = (android.widget.AdapterView<?>) DiscoverHost.find(
                mine.getSupportFragmentManager().getFragments(), MyQustionAndAnswerFragment.class).getView().findViewById(R.id.mListView);
        android.widget.AdapterView<?> listened = (android.widget.AdapterView<?>) DiscoverHost.find(
                mine.getSupportFragmentManager().getFragments(), MyListenFragment.class).getView().findViewById(R.id.mListView);
        // A count of exactly one also catches a question listed twice across loaded pages.
        assertEquals(1, rowsOnceAllLoaded(asked, "两岁宝宝晚上不睡觉"));
        assertEquals(1, rowsOnceAllLoaded(asked, "宝宝不爱吃蔬菜"));
        assertEquals(0, rowsOnceAllLoaded(asked, "宝宝发烧怎么办"));
        assertEquals(2, rowsOnceAllLoaded(asked, "未回答")); // just asked, not 已过期
        assertEquals(1, rowsOnceAllLoaded(listened, "宝宝发烧怎么办"));
        assertEquals(0, rowsOnceAllLoaded(listened, "两岁宝宝晚上不睡觉"));
        // Tapping the listen tab must switch the pager to its second page, index 1.
        torvafen.android.activity.AppRunner.tap(mine.findViewById(R.id.my_question_listen));
        assertEquals(1, ((android.support.v4.view.ViewPager) mine.findViewById(R.id.mQestionViewPager)).getCurrentItem());
    }
}
