/*
 * Tests the teacher's training-course purchase screens under Robolectric against StandInServer,
 * with AppRunner opening each activity the app starts. setUp resets the server and logs in a
 * teacher through the login screen. Each test then seeds server records and walks one screen or
 * chain of screens. The chain runs from the training list through course info, confirm-and-pay, my
 * courses, order detail, the invoice form, refund, the city picker and the count limit. Each test
 * checks what the screens show and what the server then holds. rows and shows are the shared
 * helpers: one unwraps a header/footer grid to its data rows, the other waits for a text.
 */
package torvafen.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.support.v4.app.FragmentActivity;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListAdapter;
import android.widget.RadioButton;
import android.widget.RatingBar;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import server.StandInServer;
import torvafen.android.activity.childteacher.ChildTeacherTrainInfoActivity_;
import torvafen.android.activity.childteacher.ChildTeacherTrainVpView;
import torvafen.android.activity.childteacher.ChildTeacherTrainVpView_;
import torvafen.android.activity.childteacher.ConfirmPayActivity_;
import torvafen.android.activity.childteacher.CurriculumInfoActivity_;
import torvafen.android.activity.childteacher.MoreCityActivity;
import torvafen.android.activity.childteacher.MoreCityActivity_;
import torvafen.android.activity.childteacher.MyCommentActivity_;
import torvafen.android.activity.childteacher.MyTrainActivity_;
import torvafen.android.activity.childteacher.SuccessPayActivity_;
import torvafen.android.db.po.childteacher.TeacherTrainReplyResponse;
import torvafen.android.activity.childteacher.SupplementInvoiceActivity_;
import torvafen.android.db.po.childteacher.TeacherTrainMenu;
import torvafen.android.libary.application.TeacherApplication;
import torvafen.android.libary.view.ExpandGridView;
import torvafen.android.libary.view.HeaderFooterGridView;
import torvafen.android.libary.types.Intents;
import torvafen.android.rest.client.ChildTeacherSummaryRestClient_;

/**
 * Buying a training course: from the training list (ChildTeacherTrainVpView, which no screen of
 * this version places) to the course, its confirm-and-pay screen (支付宝 and an invoice chosen there
 * go out with the order; the pay stand-in leaves it unpaid, and its detail shows no consumption
 * code), my courses and a comment on a finished one.
 * And a bought training course (我的课堂): its order detail as the server keeps it, and the invoice
 * form it opens, which refuses an empty invoice title and keeps a filled one on the order; 申请退费
 * and both pay choices can be tapped below an invoice on a small screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TeacherApplication.class)
public class TrainOrderFlowTest {

    private AppRunner runner;
    /**
     * The id addUser returns is written into seeded orders as their userId, so the orders belong
     * to the logged-in teacher.
     */
    private long teacherId;

    @Before
    public void setUp() throws Exception {
        StandInServer.reset();
        runner = new AppRunner().start();
        teacherId = StandInServer.addUser("13800000034", "abc123", "李老师", 2);
        Activity login = runner.open(Intents.getLoginIntent());
        ((EditText) login.findViewById(R.id.login_account)).setText("13800000034");
        ((EditText) login.findViewById(R.id.login_password)).setText("abc123");
        login.findViewById(R.id.login_button).performClick();
        assertNotNull(runner.nextStarted(10000));
    }

    /**
     * HeaderFooterGridView wraps its data adapter, so counts and positions here leave out the
     * header and footer views. The result is null while the grid or its adapter is missing, and
     * callers treat null as not loaded yet.
     */
    private static ListAdapter rows(HeaderFooterGridView grid) {
        return grid == null || grid.getAdapter() == null ? null
                : ((HeaderFooterGridView.HeaderFooterAdapter) grid.getAdapter()).getWrappedAdapter();
    }

    /**
     * Passes when the view with that id shows exactly text within the wait. The view is found
     * again on each check and must be a TextView.
     */
    private boolean shows(final Activity activity, final int id, final String text) throws Exception {
        return runner.waitFor(10000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(((TextView) activity.findViewById(id)).getText().toString());
            }
        });
    }

    @Test
    public void aCourseFromTheListIsOrderedButStaysUnpaidAndAFinishedOneIsCommented() throws Exception {
        // The menu code "21" and the course's menuId 21 put the course on that city's page of the
        // list. The finished order seeded next is why my courses later shows two rows.
        StandInServer.add("teacher/train/menu", "{\"code\":\"21\",\"name\":\"北京\"}");
        long trainId = StandInServer.add("teacher/train", "{\"menuId\":21,\"trainName\":\"幼儿美术培训\",\"commpany\":\"美术学校\","
                + "\"price\":300,\"priceDesp\":\"300元\",\"maxBuyCount\":2,\"trainDate\":\"5月1日\",\"address\":\"人民路1号\","
                + "\"canApply\":true,\"fee\":400,\"discountPrice\":300,\"channelName\":\"美术学校\",\"city\":\"北京\"}");
        StandInServer.add("teacher/train/order", "{\"userId\":" + teacherId + ",\"trainId\":" + trainId
                + ",\"title\":\"幼儿美术培训\",\"status\":\"已完成\",\"canReply\":true}");

        // No screen places the training list, so a bare FragmentActivity hosts it.
        // initWithFragmentManager must come after setContentView so the pager's fragments have a
        // manager to attach to.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ChildTeacherTrainVpView trainList = ChildTeacherTrainVpView_.build(host, null);
        host.setContentView(trainList);
        trainList.initWithFragmentManager(host.getSupportFragmentManager());
        final Activity listHost = host;
        assertTrue(runner.waitFor(10000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS); // the pager lays out its pages on a frame
                // Exactly one data row means the single seeded course has loaded into the list.
                ListAdapter rows = rows((HeaderFooterGridView) listHost.findViewById(R.id.mListView));
                return rows != null && rows.getCount() == 1;
            }
        }));
        HeaderFooterGridView grid = (HeaderFooterGridView) host.findViewById(R.id.mListView);
        // Row views come straight from the wrapped adapter, so position 0 is the course and not a
        // header.
        rows(grid).getView(0, null, grid).performClick();
        final Activity course = runner.open(runner.nextStarted(1000));
        assertEquals(ChildTeacherTrainInfoActivity_.class, course.getClass());
        // the web page in the header finishes loading; then the course is read from the server
        HeaderFooterGridView courseGrid = (HeaderFooterGridView) course.findViewById(R.id.mGridView);
        // The course screen loads a web page in its grid header. Robolectric's WebView loads
        // nothing, so onPageFinished is called by hand with the last requested URL, and only then
        // does the course data arrive.
        WebView page = (WebView) courseGrid.headerViews.get(0).view.findViewById(R.id.webView);
        shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl());
        assertTrue(shows(course, R.id.mCompanyName, "美术学校"));
        assertEquals(View.VISIBLE, course.findViewById(R.id.enroll_layout).getVisibility());

        course.findViewById(R.id.mEnroll).performClick();
        final Activity confirm = runner.open(runner.nextStarted(1000));
        assertTrue(shows(confirm, R.id.mConfirmPayName, "幼儿美术培训"));
        AppRunner.tap(confirm.findViewById(R.id.mConfirmAliPayLay));
        AppRunner.tap(confirm.findViewById(R.id.mConfirmPayBillLay));
        // Tapping the invoice choice must reveal the invoice form before it can be filled.
        assertTrue(confirm.findViewById(R.id.mBillTitle).isShown());
        // below the invoice form (the screen scrolls) 微信 can be chosen again, then 支付宝 once more
        View weixin = confirm.findViewById(R.id.mConfirmWeinXinPayLay);
        // With the invoice form open, the WeChat choice sits below the visible area. Requesting
        // its rectangle scrolls to it, and the next check proves it is on screen before the tap.
        weixin.requestRectangleOnScreen(new Rect(0, 0, weixin.getWidth(), weixin.getHeight()), true); // a finger scrolls down to it
        assertTrue(weixin.getGlobalVisibleRect(new Rect()));
        AppRunner.tap(weixin);
        assertTrue(((RadioButton) confirm.findViewById(R.id.mWeinXinPayRb)).isChecked());
        AppRunner.scrollTo(confirm.findViewById(R.id.mConfirmAliPayLay));
        // Switches back to Alipay, so the order must go out with ALIPAY even after WeChat was
        // checked.
        AppRunner.tap(confirm.findViewById(R.id.mConfirmAliPayLay));
        ((EditText) confirm.findViewById(R.id.mBillTitle)).setText("阳光幼儿园");
        ((EditText) confirm.findViewById(R.id.mBillPhone)).setText("13800000034");
        AppRunner.tap(confirm.findViewById(R.id.mConfirmPayCommmit));
        Intent next = runner.nextStarted(3000);
        // Paying is not completed here: either no screen starts, or the one that starts is not the
        // success screen. The confirm screen stays open.
        assertTrue(next == null || !SuccessPayActivity_.class.getName().equals(next.getComponent().getClassName()));
        assertFalse(confirm.isFinishing());

        trainList.findViewById(R.id.mMyTrain).performClick();
        final Activity mine = runner.open(runner.nextStarted(1000));
        assertEquals(MyTrainActivity_.class, mine.getClass());
        // Opened from the list's my-courses button, the grid should hold the new unpaid order and
        // the seeded finished one.
        final HeaderFooterGridView orders = (HeaderFooterGridView) mine.findViewById(R.id.mGridView);
        assertTrue(runner.waitFor(10000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rows(orders) != null && rows(orders).getCount() == 2;
            }
        }));
        // Row 0 is the unpaid order: status 待支付, course name and no comment area, since only a
        // finished order may be commented.
        View unpaid = rows(orders).getView(0, null, orders);
        assertEquals("待支付", ((TextView) unpaid.findViewById(R.id.mTrainItemStatus)).getText().toString());
        assertEquals("幼儿美术培训", ((TextView) unpaid.findViewById(R.id.mTrainItemName)).getText().toString());
        assertEquals(View.GONE, unpaid.findViewById(R.id.mTrainItemCommentRl).getVisibility());
        orders.performItemClick(unpaid, 0, 0);
        Intent detailOfUnpaid = runner.nextStarted(1000);
        // The order id in the detail intent keys the server record. That record must carry the
        // payment platform and the invoice title chosen on the confirm screen.
        String order = StandInServer.get(detailOfUnpaid.getLongExtra("orderID", 0));
        assertTrue(order, order.contains("\"paymentPlatform\":\"ALIPAY\"") && order.contains("\"invoice\":\"阳光幼儿园\""));
        Activity unpaidDetail = runner.open(detailOfUnpaid);
        assertTrue(shows(unpaidDetail, R.id.mClassStatus, "待支付"));
        assertFalse(unpaidDetail.findViewById(R.id.mClassRefuseMoney).isShown());
        // An unpaid order has no refund button and no consumption code views.
        assertEquals(0, ((ViewGroup) unpaidDetail.findViewById(R.id.mClassDetailMeetingCode)).getChildCount());

        final View[] commentOfFinished = new View[1];
        assertTrue(runner.waitFor(10000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Unlike the adapter views above, these are the grid's laid-out children, so
                // isShown reflects the screen. The last child with a visible comment area is kept,
                // and the wait ends once one is found.
                for (int i = 0; i < orders.getChildCount(); i++) {
                    View area = orders.getChildAt(i).findViewById(R.id.mTrainItemCommentRl);
                    commentOfFinished[0] = area != null && area.isShown() ? area : commentOfFinished[0];
                }
                return commentOfFinished[0] != null;
            }
        }));
        AppRunner.tap(commentOfFinished[0]);
        final Activity comment = runner.open(runner.nextStarted(1000));
        assertEquals(MyCommentActivity_.class, comment.getClass());
        ((EditText) comment.findViewById(R.id.mContent)).setText("很实用");
        ((RatingBar) comment.findViewById(R.id.mRatingBar)).setRating(4);
        // Menu item Menu.FIRST + 1 sends the comment. The first text is shorter than five
        // characters, so the screen refuses it with the minimum-length toast.
        shadowOf(comment).clickMenuItem(Menu.FIRST + 1);
        assertEquals("最少输入五个字", AppRunner.latestToast());
        ((EditText) comment.findViewById(R.id.mContent)).setText("课程很实用，收获很多");
        shadowOf(comment).clickMenuItem(Menu.FIRST + 1);
        assertTrue(runner.waitFor(10000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return comment.isFinishing();
            }
        }));
        // The reply is read back through the app's own REST client for the course. Exactly one
        // reply must exist, with the text, a score of 4 and the name given to addUser.
        List<TeacherTrainReplyResponse> replies = new ChildTeacherSummaryRestClient_(runner.app).getTrainDetailData(trainId).replys;
        assertEquals(1, replies.size());
        assertEquals("课程很实用，收获很多", replies.get(0).content);
        assertEquals(4, replies.get(0).score);
        assertEquals("李老师", replies.get(0).senderName);
    }

    @Test
    public void orderDetailShowsTheOrderKeptByTheServer() throws Exception {
        // A paid order that can be refunded, has an invoice flag, a phone and one consumption
        // code; the detail screen must render each of these.
        long orderId = StandInServer.add("teacher/train/order",
                "{\"title\":\"幼儿美术培训\",\"status\":\"待参加\",\"priceDesp\":\"300元\",\"trainDate\":\"5月1日\","
                + "\"address\":\"人民路1号\",\"cellphone\":\"01012345678\",\"payTime\":0,\"canRefund\":true,\"invoiced\":true,"
                + "\"consumptionCodes\":[{\"code\":\"A1\",\"status\":1}]}");
        final Activity detail = runner.open(CurriculumInfoActivity_.intent(runner.app).extra("orderID", orderId).get());
        assertTrue(runner.waitFor(10000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "幼儿美术培训".equals(((TextView) detail.findViewById(R.id.mClassName)).getText().toString());
            }
        }));
        assertEquals("人民路1号", ((TextView) detail.findViewById(R.id.mClassDetailAddress)).getText().toString());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.mClassRefuseMoney).getVisibility());
        AppRunner.tap(detail.findViewById(R.id.mClassDetailPhone));
        // Tapping the phone starts an intent whose data is a tel: URI of the stored phone.
        assertEquals("tel:01012345678", runner.nextStarted(1000).getDataString());
        AppRunner.tap(detail.findViewById(R.id.mClassFillIvoice));
        final Activity form = runner.open(runner.nextStarted(1000));
        assertEquals(SupplementInvoiceActivity_.class, form.getClass());
        ((EditText) form.findViewById(R.id.mSupplementBillTitle)).setText("阳光幼儿园");
        ((EditText) form.findViewById(R.id.mSupplementBillName)).setText("李老师");
        ((EditText) form.findViewById(R.id.mSupplementBillPhone)).setText("13800000034");
        ((EditText) form.findViewById(R.id.mSupplementBillAddress)).setText("人民路1号");
        form.findViewById(R.id.mSupplementCommit).performClick();
        assertTrue(runner.waitFor(10000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return form.isFinishing();
            }
        }));
        // The form closes and shows the success toast. Reopening the detail then proves the
        // invoice was kept on the order by the server, not only on screen.
        assertEquals("提交信息成功", AppRunner.latestToast());
        Activity again = runner.open(CurriculumInfoActivity_.intent(runner.app).extra("orderID", orderId).get());
        assertTrue(shows(again, R.id.mClassDetailBillTitle, "阳光幼儿园"));
        assertEquals("李老师", ((TextView) again.findViewById(R.id.mClassDetailBillName)).getText().toString());
        // with the invoice shown, 申请退费 still has its size and asks to confirm
        AppRunner.scrollTo(again.findViewById(R.id.mClassRefuseMoney));
        AppRunner.tap(again.findViewById(R.id.mClassRefuseMoney));
        runner.idle();
        // The refund tap opens a confirm dialog; its prompt text is read from the dialog's own
        // view.
        assertEquals("是否确定要申请退费？", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.input_dialog_prompt_content)).getText().toString());
    }

    @Test
    public void aRefundableOrderIsRefundedAndOneNotRefundableOffersNoRefund() throws Exception {
        long refundable = StandInServer.add("teacher/train/order", "{\"title\":\"幼儿美术培训\",\"status\":\"待参加\",\"canRefund\":true}");
        long other = StandInServer.add("teacher/train/order", "{\"title\":\"儿歌律动培训\",\"status\":\"待参加\",\"canRefund\":false}");
        final Activity detail = runner.open(CurriculumInfoActivity_.intent(runner.app).extra("orderID", refundable).get());
        assertTrue(shows(detail, R.id.mClassName, "幼儿美术培训"));
        AppRunner.tap(detail.findViewById(R.id.mClassRefuseMoney));
        runner.idle();
        // Confirming the dialog sends the refund; the wait ends on the success toast.
        AppRunner.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(runner.waitFor(10000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "申请退费成功".equals(AppRunner.latestToast());
            }
        }));
        // After the refund the button hides on the open screen, and a fresh detail shows the
        // status 已退款 without it.
        assertFalse(detail.findViewById(R.id.mClassRefuseMoney).isShown());
        Activity again = runner.open(CurriculumInfoActivity_.intent(runner.app).extra("orderID", refundable).get());
        assertTrue(shows(again, R.id.mClassStatus, "已退款"));
        assertFalse(again.findViewById(R.id.mClassRefuseMoney).isShown());
        Activity notRefundable = runner.open(CurriculumInfoActivity_.intent(runner.app).extra("orderID", other).get());
        assertTrue(shows(notRefundable, R.id.mClassName, "儿歌律动培训"));
        // An order with canRefund false never shows the refund button.
        assertFalse(notRefundable.findViewById(R.id.mClassRefuseMoney).isShown());
    }

    @Test
    public void anOrderBoughtWithAnInvoiceShowsItAndOneWithoutOffersToFillItIn() throws Exception {
        // the orders as ConfirmPayActivity sends them: the buyer's choice (invoiced) and the invoice, empty when none
        long with = StandInServer.add("teacher/train/order", "{\"title\":\"幼儿美术培训\",\"status\":\"待支付\",\"invoiced\":true,"
                + "\"invoiceInfo\":{\"invoice\":\"阳光幼儿园\",\"cellphone\":\"13800000034\"}}");
        // invoiced decides whether the bill block shows. The order without one hides the block and
        // offers the fill-in action instead.
        long without = StandInServer.add("teacher/train/order", "{\"title\":\"儿歌律动培训\",\"status\":\"待支付\",\"invoiced\":false,\"invoiceInfo\":{}}");
        Activity invoiced = runner.open(CurriculumInfoActivity_.intent(runner.app).extra("orderID", with).get());
        assertTrue(shows(invoiced, R.id.mClassDetailBillTitle, "阳光幼儿园"));
        assertEquals(View.VISIBLE, invoiced.findViewById(R.id.mClassDetailBillLay).getVisibility());
        Activity none = runner.open(CurriculumInfoActivity_.intent(runner.app).extra("orderID", without).get());
        assertTrue(shows(none, R.id.mClassName, "儿歌律动培训"));
        assertEquals(View.GONE, none.findViewById(R.id.mClassDetailBillLay).getVisibility());
        assertTrue(none.findViewById(R.id.mClassFillIvoice).isShown());
    }

    @Test
    public void invoiceWithoutTitleIsRefused() throws Exception {
        // Order id 7 is never seeded here; the title check runs before anything is sent, so the
        // form refuses without a server record.
        Activity form = runner.open(SupplementInvoiceActivity_.intent(runner.app).extra("mOrderID", 7L).get());
        ((EditText) form.findViewById(R.id.mSupplementBillName)).setText("李老师");
        ((EditText) form.findViewById(R.id.mSupplementBillPhone)).setText("13800000034");
        ((EditText) form.findViewById(R.id.mSupplementBillAddress)).setText("人民路1号");
        form.findViewById(R.id.mSupplementCommit).performClick();
        runner.idle();
        // Name, phone and address are filled but the title is empty, so the title toast shows and
        // the form stays open.
        assertEquals("发票抬头不能为空", AppRunner.latestToast());
        assertFalse(form.isFinishing());
    }

    @Test
    public void cityPickerMarksTheCurrentCityAndReturnsTheTappedOne() throws Exception {
        // Each city's code equals its name; only names and positions matter to the picker.
        ArrayList<TeacherTrainMenu> cities = new ArrayList<TeacherTrainMenu>();
        for (String name : new String[] { "北京", "上海", "广州" }) {
            TeacherTrainMenu city = new TeacherTrainMenu();
            city.code = name;
            city.name = name;
            cities.add(city);
        }
        // mSelectPosition 1 marks 上海 as the current city.
        Activity picker = runner.open(MoreCityActivity_.intent(runner.app).parcelableArrayListExtra("mMoreMenu", cities)
                .extra("mSelectPosition", 1).get());
        ExpandGridView grid = (ExpandGridView) picker.findViewById(R.id.mMoreCityGridView);
        assertEquals(3, grid.getAdapter().getCount());
        TextView current = (TextView) grid.getAdapter().getView(1, null, grid).findViewById(R.id.mMoreCityItemTitle);
        assertEquals("上海", current.getText().toString());
        // The current city's title is drawn in main_color.
        assertEquals(picker.getResources().getColor(R.color.main_color), current.getCurrentTextColor());
        // Tapping position 2 returns it in the position extra, under result code
        // MORE_CITY_SELECT_POSITION, and closes the picker. The -1 default would expose a missing
        // extra.
        grid.performItemClick(null, 2, 2);
        assertEquals(MoreCityActivity.MORE_CITY_SELECT_POSITION, shadowOf(picker).getResultCode());
        assertEquals(2, shadowOf(picker).getResultIntent().getIntExtra("position", -1));
        assertTrue(picker.isFinishing());
    }

    @Test
    public void confirmPayCountsUpToTheMostThatMayBeBought() throws Exception {
        // The confirm screen reads the record by the id passed as mTrainId. The price 19.9 and
        // maxBuyCount 3 drive the counting below.
        long trainId = StandInServer.add("teacher/train/order",
                "{\"trainName\":\"幼儿美术培训\",\"commpany\":\"美术学校\",\"price\":19.9,\"maxBuyCount\":3}");
        final Activity confirm = runner.open(ConfirmPayActivity_.intent(runner.app).extra("mTrainId", trainId).get());
        assertTrue(runner.waitFor(10000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "幼儿美术培训".equals(((TextView) confirm.findViewById(R.id.mConfirmPayName)).getText().toString());
            }
        }));
        AppRunner.tap(confirm.findViewById(R.id.mConfirmPayClassAdd));
        AppRunner.tap(confirm.findViewById(R.id.mConfirmPayClassAdd));
        // The count starts at 1, so two taps reach 3. The total is 3 × 19.9 = 59.7, shown without
        // trailing digits.
        assertEquals("3", ((TextView) confirm.findViewById(R.id.mConfirmPayClassCount)).getText().toString());
        assertEquals("59.7", ((TextView) confirm.findViewById(R.id.mBottomPayCount)).getText().toString());
        AppRunner.tap(confirm.findViewById(R.id.mConfirmPayClassAdd));
        runner.idle();
        // A third tap at the maximum is refused with the limit toast, and the count stays at 3.
        assertEquals("已达到最大购买数量", AppRunner.latestToast());
        assertEquals("3", ((TextView) confirm.findViewById(R.id.mConfirmPayClassCount)).getText().toString());
    }
}
