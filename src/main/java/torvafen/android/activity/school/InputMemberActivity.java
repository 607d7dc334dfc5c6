/*
 * Collects one member's name and phone number and returns them to the calling screen. The type
 * extra picks the name hint and title. The save action validates both inputs and wraps them in a
 * one-entry SimpleUserModel list. It then finishes with RESULT_OK, the classId it was given and
 * that list under "checked"; nothing is sent to a server here.
 */
package torvafen.android.activity.school;


import torvafen.android.activity.R;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import com.torvafen.http.model.SimpleUserModel;

import java.util.ArrayList;
import java.util.List;

import torvafen.android.activity.base.BaseActivity;
import torvafen.android.libary.utils.StringUtils;
import torvafen.android.libary.utils.ToastHelper;
import torvafen.android.libary.utils.device.DeviceUtils;

public class InputMemberActivity extends BaseActivity {

    long classId;
    /**
     * Read from the type extra with default 0; only 144, 136 and 137 change the hint and title,
     * and any other value keeps the layout defaults.
     */
    int memberType;
    EditText nameEdit;
    EditText phoneEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input_user_name_phone);

        classId = getIntent().getLongExtra("classId", 0);
        memberType = getIntent().getIntExtra("type", 0);
        nameEdit = (EditText) findViewById(R.id.mTeacherName);
        phoneEdit = (EditText) findViewById(R.id.mPhoneNumber);

        if(memberType == 144){
            nameEdit.setHint("家长姓名");
            setTitle("邀请家长");
        }
        else if(memberType == 136) {
            nameEdit.setHint("园长姓名");
            setTitle("添加园长");
        }
        else if(memberType == 137) {
            nameEdit.setHint("老师姓名");
            setTitle("添加老师");
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(Menu.NONE, 2, Menu.NONE, R.string.save).setIcon(R.drawable.action_item_save)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        // The keyboard is hidden whenever the menu is built, and again when save is tapped.
        DeviceUtils.hideKeyboard(this);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * These hold the last trimmed inputs and are overwritten on every save attempt.
     */
    private String inputName;
    private String inputPhone;
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case 2:
                DeviceUtils.hideKeyboard(this);
                inputName = nameEdit.getText().toString().trim();
                inputPhone = phoneEdit.getText().toString().trim();
                // An empty field shows one toast, and a phone that fails StringUtils.isValidPhone
                // shows another. Either way the screen stays open with the input kept.
                if(StringUtils.isEmpty(inputName) || StringUtils.isEmpty(inputPhone)) {
                    ToastHelper.showToast(R.string.title_class_members_peer_alert_toast);
                    return super.onOptionsItemSelected(item);
                }
                else if(!StringUtils.isValidPhone(inputPhone)) {
                    ToastHelper.showToast(getString(R.string.title_class_members_peer_cellnumber_error));
                    return super.onOptionsItemSelected(item);
                }
                // A one-item list gives the result the same "checked" list form a multi-select
                // result would have, and the cast below works because the list is created as an
                // ArrayList.
                List<SimpleUserModel> modelList = new ArrayList<SimpleUserModel>();
                SimpleUserModel model = new SimpleUserModel();
                model.userName = inputName;
                model.userPhone = inputPhone;
                modelList.add(model);
                Intent intent = new Intent();
                // classId is returned unchanged alongside the list of the new member.
                intent.putExtra("classId", classId);
                intent.putParcelableArrayListExtra("checked", (ArrayList<? extends Parcelable>) modelList);
                setResult(Activity.RESULT_OK, intent);
                finish();
                break;

            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
