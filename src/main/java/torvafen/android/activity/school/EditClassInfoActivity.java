/*
 * Lets the user edit a class passed in the "mClassProfile" extra and returns it under the same
 * key. Tapping the status or type view opens an ActionListDialog, except for trial classes. The
 * selected position is written straight into classProfile and shown through the ClassNumber
 * lookups. The name is copied from classNameView only when the menu item is pressed, and the
 * profile then goes back with RESULT_OK before the activity finishes.
 */
package torvafen.android.activity.school;


import torvafen.android.activity.R;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.torvafen.http.model.SchoolClassModel;

import torvafen.android.activity.base.BaseActivity;
import torvafen.android.db.po.schoolmgmt.ClassNumber;
import torvafen.android.libary.view.ActionListDialog;

public class EditClassInfoActivity extends BaseActivity {
    TextView classNameView;
    TextView classTypeView;
    TextView classStateView;
    /**
     * Read from the intent and edited in place. onCreate reads its fields right away, so the
     * caller must supply the extra.
     */
    SchoolClassModel classProfile;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_class);
        classProfile = getIntent().getParcelableExtra("mClassProfile");
        classNameView = findViewById(R.id.mClassName);
        classTypeView = findViewById(R.id.mClassType);
        classStateView = findViewById(R.id.mClassState);
        classStateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // For a trial class the tap does nothing, so its status and type stay as received.
                if (classProfile.classType != ClassNumber.ClassType.TRIAL.getValue()) {
                    String[] classStateItems = new String[] {
                            ActionListDialog.createItem("未毕业", 1L),
                            ActionListDialog.createItem("毕业", 2L),
                    };
                    // Will auto show
                    new ActionListDialog(EditClassInfoActivity.this, classStateItems, new ActionListDialog.ChildSelectListener() {
                        @Override
                        public final void onSelected(int position) {
                            // The dialog's position is stored as the status as is, and the label
                            // is looked up from that stored value.
                            classProfile.status = position;
                            classStateView.setText(ClassNumber.getClassStatusString(classProfile.status));
                        }
                    }, "请选择班级状态");
                }
            }
        });
        classTypeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (classProfile.classType != ClassNumber.ClassType.TRIAL.getValue()) {
                    String[] typeItems = new String[] {
                            ActionListDialog.createItem("托班", 1L),
                            ActionListDialog.createItem("小班", 2L),
                            ActionListDialog.createItem("中班", 3L),
                            ActionListDialog.createItem("大班", 4L),
                            ActionListDialog.createItem("后勤", 6L),
                    };
                    // Will auto show
                    new ActionListDialog(EditClassInfoActivity.this, typeItems, new ActionListDialog.ChildSelectListener() {
                        @Override
                        public final void onSelected(int position) {
                            // As with status, the position becomes classType directly, and the
                            // label shown is whatever getClassTypeName returns for it.
                            classProfile.classType = position;
                            String className = ClassNumber.getClassTypeName(classProfile.classType);
                            classTypeView.setText(className);
                        }
                    }, getString(R.string.desp_for_create_class_type));
                }
            }
        });
        // Initial texts come from the received profile, so an unchanged profile returns with the
        // same values.
        classNameView.setText(classProfile.className);
        classTypeView.setText(ClassNumber.getClassTypeName(classProfile.classType));
        classStateView.setText(ClassNumber.getClassStatusString(classProfile.status));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuItem item = menu.add(Menu.NONE, 2, Menu.NONE, R.string.ok);
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM
                | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == 2) {
            Intent data = new Intent();
            // The name is only taken from the view here, so a name change reaches the profile only
            // if the user confirms.
            classProfile.className = classNameView.getText().toString();
            // The cast picks the Parcelable overload of putExtra; the caller reads the result
            // under the same key it sent.
            data.putExtra("mClassProfile", (Parcelable) classProfile);
            setResult(RESULT_OK, data);
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

}
