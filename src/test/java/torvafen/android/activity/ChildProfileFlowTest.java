/*
 * Tests child creation through CreateChildActivity with a logged-in parent. The first test fills
 * in name, gender and relation and saves from the menu. It then checks that StandInServer stored
 * the child under the id the guide screen receives, and steps through the guide's two stages. The
 * second test saves with no name and expects only a toast. findText locates the relation dialog's
 * entry by its shown text.
 */
package torvafen.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import server.StandInServer;
import torvafen.android.libary.application.ParentApplication;

/**
 * A parent creates a child through the app's own screen, against the server stand-in; a child
 * that is in no class goes on to the join-school guide.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ParentApplication.class)
public class ChildProfileFlowTest {

    private AppRunner runner;

    @Before
    public void setUp() throws Exception {
        StandInServer.reset();
        runner = new AppRunner().start();
        StandInServer.addUser("13800000003", "abc123", "张家长", 1);
        Activity login = runner.open(torvafen.android.libary.types.Intents.getLoginIntent());
        ((EditText) login.findViewById(R.id.login_account)).setText("13800000003");
        ((EditText) login.findViewById(R.id.login_password)).setText("abc123");
        login.findViewById(R.id.login_button).performClick();
        assertNotNull(runner.nextStarted(10000));
    }

    /**
     * Searches depth-first from root for the first TextView whose text equals the given string,
     * and returns null when none matches. A null result makes the caller's performClick throw.
     */
    private static TextView findText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void newChildIsStoredAndLeadsToTheJoinSchoolGuide() throws Exception {
        Activity create = runner.open(new Intent(runner.app, CreateChildActivity.class));
        assertTrue(create.findViewById(R.id.text_input_name).isShown());
        ((TextView) create.findViewById(R.id.text_input_name)).setText("张小宝");
        ((RadioButton) create.findViewById(R.id.radioButton_female)).setChecked(true);
        create.findViewById(R.id.relation_select).performClick();
        Dialog relations = ShadowDialog.getLatestDialog();
        // The mother entry is found by its localized label, looked up through getString, inside
        // the dialog's decor view.
        findText(relations.getWindow().getDecorView(), create.getString(R.string.mother)).performClick();

        // Menu item 1 is this screen's save action.
        shadowOf(create).clickMenuItem(1);
        Intent next = runner.nextStarted(10000);
        assertNotNull(next);
        assertEquals(ChildJoinSchoolGuideActivity.class.getName(), next.getComponent().getClassName());
        // childId from the guide intent is the key the child was stored under. A missing extra
        // gives 0, which finds no matching record and fails the contains check.
        String child = StandInServer.get(next.getLongExtra("childId", 0));
        // The record text is the failure message, so a mismatch shows what was actually stored.
        assertTrue(child, child.contains("\"displayName\":\"张小宝\""));
        assertTrue(create.isFinishing());

        // 以后再说 leaves the join step for the second one, whose 关闭 leads home
        Activity guide = runner.open(next);
        AppRunner.tap(guide.findViewById(R.id.mNotNow));
        runner.idle();
        // After 以后再说 the join button is no longer shown, which marks the move to the second stage.
        assertFalse(guide.findViewById(R.id.mBtnJoin).isShown());
        AppRunner.tap(guide.findViewById(R.id.mBtnClose));
        assertTrue(guide.isFinishing());
    }

    @Test
    public void childWithoutNameIsNotSent() throws Exception {
        Activity create = runner.open(new Intent(runner.app, CreateChildActivity.class));
        shadowOf(create).clickMenuItem(1);
        assertEquals(create.getString(R.string.please_input_name), AppRunner.latestToast());
        // No screen starts within the 1000 limit, which shows nothing went on for the nameless
        // child.
        assertNull(runner.nextStarted(1000));
    }
}
