package torvafen.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import server.StandInServer;
import torvafen.android.activity.childteacher.ConfirmPayActivity_;
import torvafen.android.activity.childteacher.CurriculumInfoActivity_;
import torvafen.android.activity.childteacher.MoreCityActivity;
import torvafen.android.activity.childteacher.MoreCityActivity_;
import torvafen.android.activity.childteacher.SupplementInvoiceActivity_;
import torvafen.android.db.po.childteacher.TeacherTrainMenu;
import torvafen.android.libary.application.TeacherApplication;
import torvafen.android.libary.view.ExpandGridView;
import torvafen.android.libary.types.Intents;

/**
 * A bought training course (我的课堂): its order detail as the server keeps it, and the invoice form
 * it opens, which refuses an empty invoice title.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TeacherApplication.class)
public class TrainOrderFlowTest {

    private AppRunner runner;

    @Before
    public void setUp() throws Exception {
        StandInServer.reset();
        runner = new AppRunner().start();
        StandInServer.addUser("13800000034", "abc123", "李老师", 2);
        Activity login = runner.open(Intents.getLoginIntent());
        ((EditText) login.findViewById(R.id.login_account)).setText("13800000034");
        ((EditText) login.findViewById(R.id.login_password)).setText("abc123");
        login.findViewById(R.id.login_button).performClick();
        assertNotNull(runner.nextStarted(10000));
    }

    @Test
    public void orderDetailShowsTheOrderKeptByTheServer() throws Exception {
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
        detail.findViewById(R.id.mClassFillIvoice).performClick();
        assertEquals(SupplementInvoiceActivity_.class.getName(), runner.nextStarted(1000).getComponent().getClassName());
    }

    @Test
    public void invoiceWithoutTitleIsRefused() throws Exception {
        Activity form = runner.open(SupplementInvoiceActivity_.intent(runner.app).extra("mOrderID", 7L).get());
        ((EditText) form.findViewById(R.id.mSupplementBillName)).setText("李老师");
        ((EditText) form.findViewById(R.id.mSupplementBillPhone)).setText("13800000034");
        ((EditText) form.findViewById(R.id.mSupplementBillAddress)).setText("人民路1号");
        form.findViewById(R.id.mSupplementCommit).performClick();
        runner.idle();
        assertEquals("发票抬头不能为空", AppRunner.latestToast());
        assertFalse(form.isFinishing());
    }

    @Test
    public void cityPickerMarksTheCurrentCityAndReturnsTheTappedOne() throws Exception {
        ArrayList<TeacherTrainMenu> cities = new ArrayList<TeacherTrainMenu>();
        for (String name : new String[] { "北京", "上海", "广州" }) {
            TeacherTrainMenu city = new TeacherTrainMenu();
            city.code = name;
            city.name = name;
            cities.add(city);
        }
        Activity picker = runner.open(MoreCityActivity_.intent(runner.app).parcelableArrayListExtra("mMoreMenu", cities)
                .extra("mSelectPosition", 1).get());
        ExpandGridView grid = (ExpandGridView) picker.findViewById(R.id.mMoreCityGridView);
        assertEquals(3, grid.getAdapter().getCount());
        TextView current = (TextView) grid.getAdapter().getView(1, null, grid).findViewById(R.id.mMoreCityItemTitle);
        assertEquals("上海", current.getText().toString());
        assertEquals(picker.getResources().getColor(R.color.main_color), current.getCurrentTextColor());
        grid.performItemClick(null, 2, 2);
        assertEquals(MoreCityActivity.MORE_CITY_SELECT_POSITION, shadowOf(picker).getResultCode());
        assertEquals(2, shadowOf(picker).getResultIntent().getIntExtra("position", -1));
        assertTrue(picker.isFinishing());
    }

    @Test
    public void confirmPayCountsUpToTheMostThatMayBeBought() throws Exception {
        long trainId = StandInServer.add("teacher/train/order",
                "{\"trainName\":\"幼儿美术培训\",\"commpany\":\"美术学校\",\"price\":19.9,\"maxBuyCount\":3}");
        final Activity confirm = runner.open(ConfirmPayActivity_.intent(runner.app).extra("mTrainId", trainId).get());
        assertTrue(runner.waitFor(10000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "幼儿美术培训".equals(((TextView) confirm.findViewById(R.id.mConfirmPayName)).getText().toString());
            }
        }));
        confirm.findViewById(R.id.mConfirmPayClassAdd).performClick();
        confirm.findViewById(R.id.mConfirmPayClassAdd).performClick();
        assertEquals("3", ((TextView) confirm.findViewById(R.id.mConfirmPayClassCount)).getText().toString());
        assertEquals("59.7", ((TextView) confirm.findViewById(R.id.mBottomPayCount)).getText().toString());
        confirm.findViewById(R.id.mConfirmPayClassAdd).performClick();
        runner.idle();
        assertEquals("已达到最大购买数量", AppRunner.latestToast());
        assertEquals("3", ((TextView) confirm.findViewById(R.id.mConfirmPayClassCount)).getText().toString());
    }
}
