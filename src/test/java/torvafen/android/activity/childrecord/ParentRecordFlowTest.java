/*
 * Walks a parent through publishing a child record in the parent app: after login with one child,
 * the baby show tab's record button opens the publisher, a photo comes back from a gallery pick,
 * and the sent record is looked up in StandInServer. The same record is then checked on the
 * child's home page, which can open its detail or start a new record, and in the refreshed stream,
 * whose share action names the child. The steps depend on their order. The child has to exist
 * before login, the photo has to be returned before the second send, and the record id is found by
 * scanning ids just above the child's id.
 */
package torvafen.android.activity.childrecord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import server.StandInServer;
import torvafen.android.activity.AppRunner;
import torvafen.android.activity.PublishChildRecordActivityForParent;
import torvafen.android.activity.R;
import torvafen.android.activity.babyshow.BabyShowHomePageActivity;
import torvafen.android.activity.babyshow.ChildBabyShowFragment;
import torvafen.android.activity.babyshow.ChoiceShowFragment;
import torvafen.android.activity.discover.DiscoverHost;
import torvafen.android.db.dao.LoginDao;
import torvafen.android.libary.application.ParentApplication;

/**
 * A parent's child record, as the baby show tab's record button opens the publisher: a record
 * with a photo picked from the gallery is stored for the child, and the child's home page lists it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ParentApplication.class)
public class ParentRecordFlowTest {

    @Test
    public void recordWithPickedPhotoIsStoredAndListedOnTheChildsHomePage() throws Exception {
        // The name given here is what the stream later shows as the record's sender.
        final DiscoverHost host = new DiscoverHost().prepare("张妈妈", 1);
        // The returned id is reused as the childId the record must carry and as the lower bound of
        // the record-id scan below.
        final long child = StandInServer.add("child", "{\"displayName\":\"小明\",\"motherId\":" + host.userId + "}");
        // Login loads the children on its own schedule, so LoginDao is polled until it holds
        // exactly the one child added above.
        host.login();
        assertTrue(DiscoverHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return LoginDao.getInstance().getChildren() != null && LoginDao.getInstance().getChildren().size() == 1;
            }
        }));
        final ChildBabyShowFragment babyShow = host.tab("POSITION_INDEX", ChildBabyShowFragment.class);
        final View header = babyShow.getView().findViewById(R.id.mChildHeaderBHlv);
        // The header gets one view per child. Waiting for exactly one makes getChildAt(0) valid
        // later and matches the single child.
        assertTrue(DiscoverHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((android.view.ViewGroup) header).getChildCount() == 1;
            }
        }));
        // The tab's record button starts the parent publisher, which host.openNext picks up and
        // opens.
        babyShow.getView().findViewById(R.id.mCaptureChildRecord).performClick();
        final PublishChildRecordActivityForParent publish = host.openNext(PublishChildRecordActivityForParent.class);
        ((EditText) publish.findViewById(R.id.mDespInputView)).setText("今天学会了骑车");

        // no photo yet: nothing is sent
        shadowOf(publish).clickMenuItem(Menu.FIRST);
        // Lets queued work run so that any send or toast caused by the first menu click has
        // happened before the checks.
        DiscoverHost.idle();
        assertFalse(publish.isFinishing());
        // Without a photo the publisher stays open and shows the take-a-picture toast instead of
        // sending.
        assertEquals(publish.getString(R.string.child_record_toast_take_pic_for_child), DiscoverHost.latestToast());

        // the photo button -> 从相册选择; the gallery answers with a small local JPEG
        publish.findViewById(R.id.mCaptureChildRecord).performClick();
        // The photo button shows a popup window, and its gallery button starts an activity for a
        // result.
        PopupWindow popup = shadowOf(host.app).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.button_select_from_gallery).performClick();
        // The pending request is kept so its result can be delivered back to the publisher below.
        Intent pick = shadowOf(publish).getNextStartedActivityForResult().intent;
        File photo = new File(host.app.getFilesDir(), "parent-record.jpg");
        FileOutputStream out = new FileOutputStream(photo);
        // Writes a 40x30 ARGB bitmap as JPEG at quality 90 into the app's files directory, giving
        // the publisher a real, decodable image file.
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        // Returns the file Uri as the gallery's answer, with RESULT_OK, to the request captured
        // above.
        shadowOf(publish).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

        shadowOf(publish).clickMenuItem(Menu.FIRST);
        // The second send has a photo, so the publisher finishes once sending is done, and it is
        // polled because that happens asynchronously.
        assertTrue(DiscoverHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return publish.isFinishing();
            }
        }));
        assertEquals(Activity.RESULT_OK, shadowOf(publish).getResultCode());
        final long[] recordId = new long[1];
        assertTrue(DiscoverHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Scans the 49 ids after the child's, for example 8 to 56 when the child is 7, for
                // a stored entry holding the record's text. This relies on later entries getting
                // higher ids within that range.
                for (long id = child + 1; id < child + 50; id++) {
                    String stored = StandInServer.get(id);
                    if (stored != null && stored.contains("今天学会了骑车")) {
                        recordId[0] = id;
                        return true;
                    }
                }
                return false;
            }
        }));
        String stored = StandInServer.get(recordId[0]);
        // The stored JSON must name the child and hold a non-empty pictures array, since a quote
        // opens its first element.
        assertTrue(stored, stored.contains("\"childId\":" + child) && stored.contains("\"pictures\":[\""));

        // the header's photos -> the child's home page, which lists the record
        ((android.view.ViewGroup) header).getChildAt(0).findViewById(R.id.header_contentLay).performClick();
        BabyShowHomePageActivity home = host.openNext(BabyShowHomePageActivity.class);
        assertTrue(DiscoverHost.waitForRow((android.widget.AdapterView<?>) home.findViewById(R.id.child_record_list), "今天学会了骑车") != null);

        // the record's row opens its detail, and 记录 a new record of the child
        View record = DiscoverHost.withText(home.findViewById(R.id.child_record_list), "今天学会了骑车");
        while (record.getId() != R.id.rd_layout_clickable) {
            record = (View) record.getParent();
        }
        torvafen.android.activity.AppRunner.scrollTo(record);
        torvafen.android.activity.AppRunner.tap(record);
        assertEquals(torvafen.android.activity.babyshow.BabyShowDetailActivity.class.getName(), host.nextStarted().getComponent().getClassName());
        // The home page's record button starts a new publisher for this child, passing its id as
        // the childId extra.
        torvafen.android.activity.AppRunner.tap(home.findViewById(R.id.mCaptureChildRecord));
        Intent next = host.nextStarted();
        assertEquals(PublishChildRecordActivityForParent.class.getName(), next.getComponent().getClassName());
        // The default of 0 makes a missing childId extra fail the comparison.
        assertEquals(child, next.getLongExtra("childId", 0));

        // the stream, refreshed, names the record's sender, and shares it as the child's record
        AppRunner.tap(babyShow.getView().findViewById(R.id.mActionButton));
        ChoiceShowFragment choice = DiscoverHost.find(babyShow.getFragmentManager().getFragments(), ChoiceShowFragment.class);
        View row = DiscoverHost.waitForRow((android.widget.AdapterView<?>) choice.getView().findViewById(R.id.id_stickynavlayout_innerscrollview), "今天学会了骑车");
        assertEquals("张妈妈", ((TextView) row.findViewById(R.id.item_choiceshow_parentName)).getText().toString());
        // The row's more button opens a share dialog, and its inside-share channel starts an
        // activity whose shareTitle is built from the child's name.
        row.findViewById(R.id.item_choiceShow_more).performClick();
        android.widget.GridView channels = (android.widget.GridView) ShadowDialog.getLatestDialog().findViewById(R.id.shareGridView);
        DiscoverHost.row(channels, host.app.getString(R.string.capture_share_inside)).findViewById(R.id.share_content).performClick();
        assertEquals("小明的成长记", host.nextStarted().getStringExtra("shareTitle"));
    }
}
