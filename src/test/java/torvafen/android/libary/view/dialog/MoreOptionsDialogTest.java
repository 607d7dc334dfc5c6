/*
 * Checks which choices MoreOptionsDialog offers for each pair of flags, and that picking a row
 * reaches the matching listener. items returns labels in the form "label::number". A dialog built
 * on an activity sends each selected position to the listener set for that choice.
 */
package torvafen.android.libary.view.dialog;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/** Who may edit, delete or report a post, and which listener each choice reaches. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MoreOptionsDialogTest {

    @Test
    public void senderEditsAndDeletesOthersReport() {
        // Across these three calls, edit appears only when the first flag is true, report only
        // when the first flag is false, and delete whenever either flag is true.
        assertEquals(Arrays.asList("编辑::1", "删除::2"), MoreOptionsDialog.items(true, false));
        assertEquals(Arrays.asList("删除::2", "举报::3"), MoreOptionsDialog.items(false, true));
        assertEquals(Arrays.asList("举报::3"), MoreOptionsDialog.items(false, false));

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final StringBuilder calls = new StringBuilder();
        MoreOptionsDialog dialog = new MoreOptionsDialog(activity, false, true, false, true);
        dialog.setDeleteListener(new MoreOptionsDialog.DeleteListener() {
            @Override
            public void onDelete() {
                calls.append("delete;");
            }
        });
        dialog.setReportListener(new MoreOptionsDialog.ReportListener() {
            @Override
            public void onReport() {
                calls.append("report;");
            }
        });
        // Positions index the shown rows, so here 0 is delete and 1 is report, the same set as
        // items(false, true). The appended order shows each listener fired once, in selection
        // order.
        dialog.select(0);
        dialog.select(1);
        assertEquals("delete;report;", calls.toString());
    }
}
