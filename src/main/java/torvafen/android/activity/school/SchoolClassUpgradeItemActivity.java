/*
 * Shows a class's current name, type and status beside the proposed new values, and lets the user
 * change the new type and status through choice dialogs. fillViews fills all six fields from the
 * ClassProfile extra. Each dialog callback writes its choice into both the view and the profile.
 * The menu item with id 2 copies the edited new-name text into the profile and finishes with
 * RESULT_OK, returning the profile to the caller.
 */
package torvafen.android.activity.school;


import torvafen.android.activity.R;
import android.content.Intent;
import android.os.Parcelable;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

import torvafen.android.activity.base.BaseMobileActivity;
import torvafen.android.db.po.schoolmgmt.ClassNumber;
import torvafen.android.db.table.ClassProfile;
import torvafen.android.libary.view.ChoiceDialog;

@EActivity(resName = "activity_school_class_upgrade_item")
public class SchoolClassUpgradeItemActivity extends BaseMobileActivity {
    @ViewById
    TextView classNameView;
    @ViewById
    TextView classTypeView;
    @ViewById
    TextView statusView;
    @ViewById
    TextView newClassNameView;
    @ViewById
    TextView newClassTypeView;
    @ViewById
    TextView newStatusView;
    /**
     * Expected as an intent extra; fillViews, both dialog callbacks and the confirm branch all
     * dereference it directly.
     */
    @Extra
    ClassProfile classProfile;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Id 2 is the value onOptionsItemSelected checks to treat this item as the confirm action.
        MenuItem item = menu.add(Menu.NONE, 2, Menu.NONE, R.string.ok);
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == 2) {
            Intent data = new Intent();
            // Only the name is read from its view at confirm time, because type and status were
            // already stored in the profile when their dialogs were confirmed; all three new
            // values then travel in the result under the key "mClassProfile".
            classProfile.setNewClassName(newClassNameView.getText().toString());
            data.putExtra("mClassProfile", (Parcelable) classProfile);
            setResult(RESULT_OK, data);
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @AfterViews
    void fillViews() {
        classNameView.setText(classProfile.getClassName());
        classTypeView.setText(ClassNumber.getClassTypeName(classProfile.getType()));
        statusView.setText(ClassNumber.getClassStatusString(classProfile.getStatus()));

        newClassNameView.setText(classProfile.getNewClassName());
        newClassTypeView.setText(ClassNumber.getClassTypeName(classProfile.getNewType()));
        newStatusView.setText(ClassNumber.getClassStatusString(classProfile.getNewStatus()));
    }

    @Click
    void showClassTypeDialog() {
        // ChoiceDialog.item pairs a label with a long value, and confirm casts the chosen value to
        // int for the new type; the offered values are 1, 2, 3, 4 and 6, so 5 cannot be picked
        // here.
        String[] types = new String[]{ChoiceDialog.item("托班", 1L), ChoiceDialog.item("小班", 2L),
                ChoiceDialog.item("中班", 3L), ChoiceDialog.item("大班", 4L), ChoiceDialog.item("其他", 6L),};
        new ChoiceDialog(this, types, new ChoiceDialog.OnConfirmListener() {

            @Override
            public void confirm(int choose, long value) {
                // The view text comes from ClassNumber.getClassTypeName rather than the dialog
                // label, so it reads the same as fillViews shows for a stored type.
                newClassTypeView.setText(ClassNumber.getClassTypeName((int) value));
                classProfile.setNewType((int) value);
            }
        }, this.getString(R.string.desp_for_create_class_type));
    }

    @Click
    void showStatusDialog() {
        // Only the two values 1 and 2 are offered; whichever is confirmed is shown and stored as
        // the new status.
        String[] types = new String[]{ChoiceDialog.item("未毕业", 1L), ChoiceDialog.item("毕业", 2L),};
        new ChoiceDialog(this, types, new ChoiceDialog.OnConfirmListener() {

            @Override
            public void confirm(int choose, long value) {
                newStatusView.setText(ClassNumber.getClassStatusString((int) value));
                classProfile.setNewStatus((int)value);
            }
        }, "请选择班级状态");
    }
}
