/*
 * Checks the pick menus ActionListDialog and PopupUpSelect: each row shows only its label, and a
 * click or select hands the listener the id after "::", or the row index when there is no id.
 * findRow searches the window's view tree for the row to click.
 */
package torvafen.android.libary.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Pick menus: each row shows its label and hands its "::id" (or its index) to the listener. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ActionListDialogTest {

    /**
     * A depth-first search that checks the root before its children and returns the first TextView
     * whose text matches exactly, or null.
     */
    private static TextView findRow(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = findRow(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void pickedRowHandsItsIdToTheListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<Integer> picked = new ArrayList<Integer>();
        // buildItem attaches ids 1 and 6; the third item has no id.
        ActionListDialog dialog = new ActionListDialog(activity,
                new String[]{ActionListDialog.buildItem("托班", 1L), ActionListDialog.buildItem("后勤", 6L), "无编号"},
                new ActionListDialog.ChildSelectListener() {
                    @Override
                    public void onActionSelected(int id) {
                        picked.add(id);
                    }
                }, "班级类型");
        View root = dialog.getWindow().getDecorView();
        // Clicking the row hands the listener 6 and dismisses the dialog.
        findRow(root, "后勤").performClick();
        assertFalse(dialog.isShowing());
        // Built from a list, with onSelect as the listener. select(2) picks the item that has no
        // id, so its index 2 is passed.
        new ActionListDialog(activity, Arrays.asList("甲", "乙", "无编号"), new ActionListDialog.ChildSelectListener() {
            @Override
            public void onSelect(int id) {
                picked.add(id);
            }
        }).select(2);
        assertEquals(Arrays.asList(6, 2), picked);
    }

    @Test
    public void popupSelectUsesTheSameItems() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final int[] picked = {-1};
        // Labels are shown without their "::id" suffix, so the row is found by "删除" alone and
        // yields 3.
        PopupUpSelect popup = new PopupUpSelect(activity, new String[]{"复制::1", "删除::3"},
                new PopupUpSelect.PopupSelectListener() {
                    @Override
                    public void onSelect(int id) {
                        picked[0] = id;
                    }
                });
        findRow(popup.getWindow().getDecorView(), "删除").performClick();
        assertEquals(3, picked[0]);
    }
}
