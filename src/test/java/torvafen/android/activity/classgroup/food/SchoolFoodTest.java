/*
 * Covers the school food menu's edit path: the view screen's menu opens the edit screen, a click
 * on a row there opens the single-meal editor, and results flow back up by hand. setUp starts a
 * fresh ClassGroupHost before each test. openFirstMeal walks view, edit and first meal in that
 * order. It also stores the edit screen and the meal intent in fields, which the save test needs
 * so it can deliver the meal's result to the edit screen. One test saves a meal and reads it back
 * in a newly opened view screen. The other shows that an empty meal name keeps the editor open
 * with a toast.
 */
package torvafen.android.activity.classgroup.food;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.Menu;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.Callable;

import torvafen.android.activity.R;
import torvafen.android.activity.classgroup.ClassGroupHost;
import torvafen.android.libary.application.TeacherApplication;

/** A teacher writes one meal of the week's food menu; the menu screen reads it back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TeacherApplication.class)
public class SchoolFoodTest {

    private ClassGroupHost host;

    @Before
    public void setUp() throws Exception {
        host = new ClassGroupHost().start();
    }

    /**
     * Besides returning the meal editor, this sets edit and itemIntent. A test must call it before
     * touching either field.
     */
    private SchoolFoodEditItemActivity_ openFirstMeal() throws Exception {
        SchoolFoodViewActivity view = ClassGroupHost.open(SchoolFoodViewActivity.class,
                new Intent(host.app, SchoolFoodViewActivity.class));
        // Menu.FIRST on the view screen starts the edit screen, and the started intent's component
        // is checked before it is opened.
        shadowOf(view).clickMenuItem(Menu.FIRST);
        Intent editIntent = host.nextStarted();
        assertEquals(SchoolFoodEditActivity.class.getName(), editIntent.getComponent().getClassName());
        edit = ClassGroupHost.open(SchoolFoodEditActivity.class, editIntent);
        ListView rows = (ListView) edit.findViewById(R.id.mFoodList);
        // Clicks the first row of the food list, which starts the meal editor for the first meal.
        shadowOf(rows).performItemClick(0);
        itemIntent = host.nextStarted();
        assertNotNull(itemIntent);
        return ClassGroupHost.open(SchoolFoodEditItemActivity_.class, itemIntent);
    }

    /**
     * Both fields are set only by openFirstMeal, and stay null in a test that does not call it.
     */
    private SchoolFoodEditActivity edit;
    private Intent itemIntent;

    @Test
    public void savedMealIsShownInTheMenu() throws Exception {
        SchoolFoodEditItemActivity_ item = openFirstMeal();
        // The first meal's title is already filled in when the editor opens.
        assertEquals("早餐", ((EditText) item.findViewById(R.id.mTitleField)).getText().toString());
        ((EditText) item.findViewById(R.id.mContentField)).setText("牛奶面包");
        shadowOf(item).clickMenuItem(Menu.FIRST);
        // Saving a meal finishes the editor at once, with no wait, since nothing is sent from this
        // screen.
        assertTrue(item.isFinishing());
        // The meal's result code and intent are relayed to the edit screen exactly as recorded, as
        // the system would deliver them.
        shadowOf(edit).receiveResult(itemIntent,
                shadowOf(item).getResultCode(), shadowOf(item).getResultIntent());
        // The edit screen's own save sends the whole menu. Only after it finishes can a new view
        // screen read the meal back.
        shadowOf(edit).clickMenuItem(Menu.FIRST);
        assertTrue(ClassGroupHost.waitUntilFinishing(edit));
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());

        final SchoolFoodViewActivity again = ClassGroupHost.open(SchoolFoodViewActivity.class,
                new Intent(host.app, SchoolFoodViewActivity.class));
        assertTrue(ClassGroupHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The reloaded menu is ready once its days list holds five entries.
                return again.days.size() == 5;
            }
        }));
        // The first entry must begin with the first weekday and contain the meal as title, a
        // full-width colon, then content. The entry is the failure message.
        assertTrue(again.days.get(0), again.days.get(0).startsWith("星期一") && again.days.get(0).contains("早餐：牛奶面包"));
    }

    @Test
    public void mealWithoutNameIsRefused() throws Exception {
        SchoolFoodEditItemActivity_ item = openFirstMeal();
        ((EditText) item.findViewById(R.id.mTitleField)).setText("");
        shadowOf(item).clickMenuItem(Menu.FIRST);
        // A refused save leaves the editor open.
        assertFalse(item.isFinishing());
        assertEquals(item.getString(R.string.school_food_item_empty), ClassGroupHost.latestToast());
    }
}
